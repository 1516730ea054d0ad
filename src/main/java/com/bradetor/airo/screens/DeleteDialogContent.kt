/*
 * Shows the body of a confirmation dialog for deleting a flight, with a message above a Cancel
 * button and an OK button. Cancel only sets openDialog to false. OK starts the database delete in
 * the background, cancels the flight's alarm, closes the dialog and navigates up. The caller owns
 * openDialog and flightData, and this content reads and writes them.
 */
package com.bradetor.airo.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.cancelAlarm
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Composable
fun DeleteDialogContent(
    openDialog: MutableState<Boolean>,
    context: Context,
    flightData: MutableState<FlightData>,
    navController: NavController,
    flightDataDao: FlightDataDao
) {
    // End alignment pushes the button row to the right edge of the dialog.
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        Text(
            stringResource(R.string.delete_dialog),
            modifier = Modifier.padding(8.dp),
        )
        Spacer(Modifier.height(24.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(onClick = {
                openDialog.value = false
            }) {
                Text(stringResource(R.string.cancel))
            }
            // The delete is launched on GlobalScope, so it is not tied to this composable and
            // keeps running after navigateUp removes the screen. It is not awaited, so the alarm
            // cancel and navigation happen before the row is removed.
            TextButton(onClick = {
                GlobalScope.launch(Dispatchers.IO) { flightDataDao.deleteFlight(flightData.value) }
                cancelAlarm(context, flightData.value)
                openDialog.value = false
                navController.navigateUp()
            }) {
                Text(stringResource(R.string.ok))
            }
        }
    }
}
