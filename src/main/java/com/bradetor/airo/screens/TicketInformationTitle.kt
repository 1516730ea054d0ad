/*
 * Top bar title that shows the flight's call sign; it casts flightData.value to FlightData, so
 * that value must be a non-null FlightData whenever the title composes.
 */
package com.bradetor.airo.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.viewmodel.TicketViewModel

class TicketInformationTitle(
    private val viewModel: TicketViewModel,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        Text(text = (viewModel.flightData.value as FlightData).callSign)
    }
}
