/*
 * Details screen for one stored flight, looked up by the id in its route. DetailsViewModel
 * supplies the flight and a progress value. A loop launched with the screen keeps progress current
 * through updateFlightProgress. Pull-to-refresh runs refreshFlightData and then reloads the row
 * from the DAO, so the screen shows what was stored. The delete action in the top bar opens a
 * dialog whose content gets the dialog flag, the flight state, the navigator and the DAO.
 */
package com.bradetor.airo.screens

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.AssistChip
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.composables.BoldDepartureAndDestinationText
import com.bradetor.airo.composables.LargeTopSmallBottom
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.viewmodel.DetailsViewModel
import com.bradetor.airo.viewmodel.readApiSettings
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One flight: route, times, gate and progress; pull down to refresh it from the API.
 */
@Composable
fun FlightDetailsView(navController: NavController, id: String, flightDataDao: FlightDataDao) {
    val context = LocalContext.current
    // The factory lambda runs only when no DetailsViewModel exists yet for this destination, so
    // the flight is read once and kept across recomposition and rotation.
    val viewModel: DetailsViewModel = viewModel { DetailsViewModel(flightDataDao, id) }
    // Reading .value here makes the screen recompose whenever flightData is replaced, as it is
    // after a refresh.
    val flight = viewModel.flightData.value
    val openDialog = remember { mutableStateOf(false) }
    // Both refresh flags are handed to refreshFlightData. isRefreshing also drives the pull
    // indicator.
    val isRefreshing = remember { mutableStateOf(false) }
    val isRefreshingFinished = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Hours and minutes, then the day and short month name, in the default locale.
    val time = DateTimeFormatter.ofPattern("HH:mm, dd MMM")

    // Keyed on the view model, so the loop starts once and is cancelled when the screen leaves
    // composition.
    LaunchedEffect(viewModel) {
        // updateFlightProgress waits only after departure; before it, look again every ten seconds.
        while (true) {
            updateFlightProgress(viewModel)
            if (viewModel.progress.floatValue == 0f) delay(10000)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(flight.callSign) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }, content = `ComposableSingletons$FlightDetailsScreenKt`.backIcon)
                },
                actions = {
                    IconButton(onClick = { openDialog.value = true }, content = `ComposableSingletons$FlightDetailsScreenKt`.deleteIcon)
                }
            )
        }
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing.value,
            onRefresh = {
                isRefreshing.value = true
                scope.launch {
                    // isRefreshing was set to true before the launch, so the indicator shows at
                    // once. refreshFlightData is handed both flags.
                    refreshFlightData(viewModel, flightDataDao, readApiSettings(context), context, isRefreshing, isRefreshingFinished)
                    // Runs only after refreshFlightData returns. It rereads the row on IO and
                    // replaces the state the screen reads, so the stored update is what shows.
                    viewModel.flightData.value = withContext(Dispatchers.IO) { flightDataDao.readSingle(id) }
                }
            },
            modifier = Modifier.padding(innerPadding)
        ) {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Passing "" leaves out the third line at both ends.
                    BoldDepartureAndDestinationText(flight.from, flight.fromName, "", flight.fromCountryCode, Alignment.Start)
                    Icon(Icons.AutoMirrored.Filled.ArrowForward, stringResource(R.string.to))
                    BoldDepartureAndDestinationText(flight.to, flight.toName, "", flight.toCountryCode, Alignment.End)
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    LargeTopSmallBottom(stringResource(R.string.departure), flight.departDate.format(time))
                    // Arrival is derived rather than stored: departure plus duration. So 10:00
                    // plus 2 h 30 min shows 12:30, and a flight that passes midnight shows the
                    // next day.
                    LargeTopSmallBottom(stringResource(R.string.arrival), flight.departDate.plus(flight.duration).format(time))
                    LargeTopSmallBottom(stringResource(R.string.gate), flight.gate)
                }
                // Passing a lambda defers the read to drawing, so the bar follows progress changes
                // without recomposing the whole screen.
                LinearProgressIndicator(progress = { viewModel.progress.floatValue }, modifier = Modifier.fillMaxWidth())
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // The id is encoded again because it is a call sign placed inside a route,
                    // where a character such as '/' would split the path.
                    AssistChip(
                        onClick = { navController.navigate("ticket/${Uri.encode(id)}") },
                        label = `ComposableSingletons$FlightDetailsScreenKt`.ticketText
                    )
                    AssistChip(
                        onClick = { navController.navigate("aircraft/${Uri.encode(id)}") },
                        label = `ComposableSingletons$FlightDetailsScreenKt`.aircraftText
                    )
                }
            }
        }
    }

    // The dialog belongs to this screen, not to a route. Dismissing it clears openDialog, and the
    // same flag is handed to its content.
    if (openDialog.value) {
        BasicAlertDialog(onDismissRequest = { openDialog.value = false }) {
            Surface(shape = MaterialTheme.shapes.large, tonalElevation = AlertDialogDefaults.TonalElevation) {
                DeleteDialogContent(openDialog, context, viewModel.flightData, navController, flightDataDao)
            }
        }
    }
}
