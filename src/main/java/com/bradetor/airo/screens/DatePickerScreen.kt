/*
 * Screen for adding a flight. The user types a call sign and picks a day, and the button fetches
 * that flight through getData with the current API settings. A found flight is written to the DAO,
 * gets a departure alarm, and the screen pops back. Any failure is turned by errorMessage into a
 * string resource and shown as a toast. The call sign survives recreation through
 * rememberSaveable.
 */
package com.bradetor.airo.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.composables.SmallAppBar
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.data.FlightDataError
import com.bradetor.airo.data.FlightDataFetchException
import com.bradetor.airo.data.getData
import com.bradetor.airo.setAlarm
import com.bradetor.airo.viewmodel.readApiSettings
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds a flight by call sign and date: on success it is stored, its alarm set, and the list
 * shown; on failure the user stays and is told why.
 */
@Composable
fun DatePickerView(navController: NavController, flightDataDao: FlightDataDao) {
    val context = LocalContext.current
    // The scope belongs to this screen, so a fetch still running when the screen leaves
    // composition is cancelled.
    val scope = rememberCoroutineScope()
    var callSign by rememberSaveable { mutableStateOf("") }
    // The current day is selected at first.
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = System.currentTimeMillis())
    val callSignLabel = stringResource(R.string.call_sign)

    Scaffold(
        topBar = { SmallAppBar(stringResource(R.string.add_flight), navController) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = `ComposableSingletons$DatePickerScreenKt`.addFlightText,
                icon = `ComposableSingletons$DatePickerScreenKt`.addFlightIcon,
                onClick = {
                    // The picker's millis are midnight UTC of the chosen day.
                    val departDate = Instant.ofEpochMilli(datePickerState.selectedDateMillis ?: return@ExtendedFloatingActionButton)
                        .atZone(ZoneOffset.UTC).toLocalDate().toString()
                    // Navigation and toasts need the main thread, whatever the composition's dispatcher.
                    scope.launch(Dispatchers.Main) {
                        // Spaces are dropped, so "LH 123" becomes "LH123". Settings are read fresh
                        // on every tap. Passing false makes a flight that is already stored fail
                        // as FlightAlreadyExists.
                        getData(callSign.replace(" ", ""), flightDataDao, departDate, readApiSettings(context), context, false)
                            .onSuccess {
                                // The stored row and the alarm come from the same FlightData, so
                                // calling cancelAlarm with that row later builds the matching
                                // request code.
                                flightDataDao.addFlight(it)
                                setAlarm(context, it)
                                // Returns to the screen that opened this one, which is the list
                                // when coming from its add button.
                                navController.navigateUp()
                            }
                            .onFailure { Toast.makeText(context, errorMessage(it), Toast.LENGTH_LONG).show() }
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).verticalScroll(rememberScrollState())) {
            // singleLine keeps Enter from putting a newline into the call sign.
            OutlinedTextField(
                value = callSign,
                onValueChange = { callSign = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                label = { Text(callSignLabel) },
                singleLine = true
            )
            // The picker keeps its own state. Only its selection is read, and only when the button
            // is tapped.
            DatePicker(state = datePickerState)
        }
    }
}

/**
 * Maps a failure to the string resource id for the toast. A throwable that is not a
 * FlightDataFetchException falls to UnknownError. The when has no else, so a new FlightDataError
 * value needs its own branch here.
 */
private fun errorMessage(error: Throwable): Int =
    when ((error as? FlightDataFetchException)?.errorType ?: FlightDataError.UnknownError) {
        FlightDataError.NetworkError -> R.string.network_error
        FlightDataError.ParsingError -> R.string.parsing_error
        FlightDataError.ApiKeyMissing -> R.string.api_key_missing
        FlightDataError.IncompleteDataError -> R.string.incomplete_data
        FlightDataError.UpdateError -> R.string.update_error
        FlightDataError.FlightAlreadyExists -> R.string.flight_already_exists
        FlightDataError.UnknownError -> R.string.unknown_error
    }
