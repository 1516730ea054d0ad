/*
 * Back arrow for the ticket screen's top bar; tapping it pops one destination off the navigation
 * back stack with navigateUp, the same call the delete dialog makes after it starts a deletion.
 */
package com.bradetor.airo.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class TicketInformationNavIcon(
    private val navController: NavController,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        IconButton(onClick = {
            navController.navigateUp()
        }) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back"
            )
        }
    }
}
