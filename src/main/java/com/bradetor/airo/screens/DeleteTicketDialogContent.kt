/*
 * Composable confirmation dialog for deleting a ticket, written as a class that implements a
 * composable function type so its dependencies are passed once and the object can be used as a
 * lambda. Cancel only closes the dialog by clearing the shared openDialog flag. Delete also starts
 * the deletion through the view model and leaves the screen.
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
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.viewmodel.TicketViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * openDialog is the same MutableState the ticket screen reads to decide whether to show the
 * dialog, so writing false here removes the dialog at the next recomposition.
 */
class DeleteTicketDialogContent(
    private val openDialog: MutableState<Boolean>,
    private val navController: NavController,
    private val viewModel: TicketViewModel,
    private val flightDataDao: FlightDataDao,
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = stringResource(
                    id = R.string.delete_dialog_ticket,
                ),
                modifier = Modifier.padding(8.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                TextButton(onClick = { openDialog.value = false }) {
                    Text(text = stringResource(R.string.cancel))
                }
                // The deletion is launched and not awaited: the flag is cleared and navigateUp
                // runs at once, so the previous screen can appear before deleteData has finished.
                TextButton(onClick = {
                    // Delete off the main thread
                    GlobalScope.launch(Dispatchers.IO) {
                        // GlobalScope is not tied to this composable, so the call keeps running
                        // after the dialog and screen leave composition.
                        viewModel.deleteData(flightDataDao, context)
                    }
                    openDialog.value = false
                    navController.navigateUp()
                }) {
                    Text(text = stringResource(R.string.delete))
                }
            }
        }
    }
}
