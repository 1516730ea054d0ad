/*
 * Adds a progress state to the flight holder used by the details screen.
 */
package com.bradetor.airo.viewmodel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import com.bradetor.airo.data.FlightDataDao

/**
 * The flight of the details screen and its progress, from 0 at departure to 1 at arrival.
 */
class DetailsViewModel(flightDataDao: FlightDataDao, id: String) : StandardDataViewModel(flightDataDao, id) {
    /**
     * Starts at 0, which the details loop reads as not yet departed.
     */
    val progress: MutableFloatState = mutableFloatStateOf(0f)
}
