/*
 * Start screen that lists every stored flight, with a settings action and a button to add a
 * flight. The list loads from the DAO on an IO thread and stays empty until that read finishes.
 * Each row navigates to the details route with its URL-encoded call sign as the id.
 */
package com.bradetor.airo.screens

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stored flights, each opening its details. Slot content that captures nothing comes from
 * `ComposableSingletons$MainFlightScreenKt`; the rest captures the strings it shows.
 */
@Composable
fun MainFlightView(navController: NavController, flightDataDao: FlightDataDao) {
    // Starts empty and is filled once readAll returns. Keyed on the DAO, so the read runs again
    // only for a new DAO or when this screen enters composition again.
    val flights by produceState(emptyList<FlightData>(), flightDataDao) {
        value = withContext(Dispatchers.IO) { flightDataDao.readAll() }
    }
    // Resolved here, so the top bar lambdas capture plain strings.
    val title = stringResource(R.string.app_name)
    val settings = stringResource(R.string.settings)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                actions = {
                    IconButton(onClick = { navController.navigate("settings") }) {
                        // The settings text doubles as the icon's content description for
                        // accessibility.
                        Icon(Icons.Filled.Settings, settings)
                    }
                }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = `ComposableSingletons$MainFlightScreenKt`.addFlightText,
                icon = `ComposableSingletons$MainFlightScreenKt`.addFlightIcon,
                onClick = { navController.navigate("add") }
            )
        }
    ) { innerPadding ->
        LazyColumn(contentPadding = innerPadding) {
            // Each row shows the call sign, a route such as "ABC → XYZ", and the departure as day,
            // month and time. Tapping a row passes the call sign as the id, so the details screen
            // looks a flight up by call sign.
            items(flights) { flight ->
                ListItem(
                    headlineContent = { Text(flight.callSign) },
                    supportingContent = { Text("${flight.from} → ${flight.to}") },
                    trailingContent = { Text(flight.departDate.format(DateTimeFormatter.ofPattern("dd MMM HH:mm"))) },
                    modifier = Modifier.clickable { navController.navigate("details/${Uri.encode(flight.callSign)}") }
                )
            }
        }
    }
}
