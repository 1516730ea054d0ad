/*
 * Sets viewModel.progress to the share of the flight that has elapsed, or to 0 before departure.
 * After departure it suspends for 10 seconds, which paces any caller that loops on it.
 */
package com.bradetor.airo.screens

import com.bradetor.airo.viewmodel.DetailsViewModel
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Updates the progress
 */
suspend fun updateFlightProgress(viewModel: DetailsViewModel) {
    // The difference is negative once departure has passed, and abs flips it. For example, 30
    // minutes after departure on a 2-hour flight, 1,800,000 / 7,200,000 gives 0.25.
    val timeDifference =
        Duration.between(LocalDateTime.now(), viewModel.flightData.value.departDate).toMillis()

    if (LocalDateTime.now() >= viewModel.flightData.value.departDate) {
        viewModel.progress.floatValue =
            abs(((timeDifference.toFloat()) / viewModel.flightData.value.duration.toMillis()))
        delay(10000)
    } else {
        viewModel.progress.floatValue = 0.0f
    }
}
