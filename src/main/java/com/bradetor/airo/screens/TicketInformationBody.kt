/*
 * Main content of the ticket screen, laid out in a column inside the scaffold's inner padding. It
 * reads view model state on each recomposition: openDialog decides whether the delete dialog
 * appears, the ticket's e-ticket flag decides whether a malformed-ticket warning appears, and the
 * ticket and flight data feed the main view.
 */
package com.bradetor.airo.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.viewmodel.TicketViewModel

class TicketInformationBody(
    private val innerPadding: PaddingValues,
    private val viewModel: TicketViewModel,
    private val navController: NavController,
    private val flightDataDao: FlightDataDao,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar delete action sets this flag to true and the dialog's buttons set it to
            // false; DeleteTicketDialog is composed only while it is true.
            if (viewModel.openDialog.value) {
                DeleteTicketDialog(
                    viewModel.openDialog,
                    navController,
                    viewModel,
                    flightDataDao
                )
            }

            // The warning card animates in and out as the flag changes and is visible only when
            // eTicketIndicator is false.
            AnimatedVisibility(visible = !viewModel.ticketData.eTicketIndicator) {
                MalformedTicketCard()
            }

            // flightData.value must hold a FlightData here, because the cast throws if it is null
            // or of another type.
            MainTicketView(
                viewModel.ticketData,
                viewModel.flightData.value as FlightData,
                viewModel
            )
        }
    }
}
