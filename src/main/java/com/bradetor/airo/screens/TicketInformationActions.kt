/*
 * Top bar action for the ticket screen: a delete icon whose only effect is to set the view model's
 * openDialog flag to true, which makes the ticket body compose its delete confirmation dialog; the
 * RowScope argument is not used.
 */
package com.bradetor.airo.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.bradetor.airo.viewmodel.TicketViewModel

class TicketInformationActions(private val viewModel: TicketViewModel) :
    @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(p1: RowScope) {
        IconButton(
            onClick = {
                viewModel.openDialog.value = true
            }
        ) {
            Icon(
                Icons.Default.Delete, contentDescription = "Delete ticket"
            )
        }
    }
}
