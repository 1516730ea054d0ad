/*
 * Fetches fresh data for the flight in the view model through getData and replaces the stored row
 * with the result, keeping the old ticket data. Whether or not the fetch succeeds, it ends with
 * isRefreshing false and isRefreshingFinished true.
 */
package com.bradetor.airo.screens

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.data.getData
import com.bradetor.airo.viewmodel.DetailsViewModel
import java.time.format.DateTimeFormatter

/**
 * Refreshes the flight data
 */
suspend fun refreshFlightData(
    viewModel: DetailsViewModel,
    dao: FlightDataDao,
    settings: ApiSettings,
    context: Context,
    isRefreshing: MutableState<Boolean>,
    isRefreshingFinished: MutableState<Boolean>
) {

    // Spaces are stripped before the lookup, so "AB 123" is sent as "AB123".
    val callSign = viewModel.flightData.value.callSign.replace(" ", "")

    val departDate =
        viewModel.flightData.value.departDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))

    // On failure, the branch below leaves the stored row as it was.
    val data = getData(callSign, dao, departDate, settings, context, true)
    if (data.isSuccess) {
        val fD = data.getOrThrow()
        Log.d("FlightUpdate", fD.toString())
        // The old row is removed using the view model's current value, and then the fetched copy
        // is inserted in its place.
        dao.deleteFlight(viewModel.flightData.value) // Delete old data
        val newFD = fD.copy(
            ticketData = viewModel.flightData.value.ticketData // Set ticket data (if it exists)
        )
        dao.addFlight(newFD)
        isRefreshing.value = false
        isRefreshingFinished.value = true
    } else {
        isRefreshing.value = false
        isRefreshingFinished.value = true
    }

}
