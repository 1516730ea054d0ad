/*
 * Shared building blocks for the screens: a block for one end of a route, a label-over-value pair
 * and a top bar with a back icon. Each one only arranges Text in a Column or a TopAppBar, using
 * Material typography.
 */
package com.bradetor.airo.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavController
import com.bradetor.airo.screens.TicketInformationNavIcon

/**
 * One end of a route: the airport code in bold, its name and country, and a third line if given.
 */
@Composable
fun BoldDepartureAndDestinationText(
    code: String,
    name: String,
    third: String,
    countryCode: String,
    horizontalAlignment: Alignment.Horizontal
) {
    // The alignment lets the departure end sit on the left and the destination end on the right
    // within one row.
    Column(horizontalAlignment = horizontalAlignment) {
        Text(code, style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
        Text("$name, $countryCode", style = MaterialTheme.typography.bodyMedium)
        // An empty third argument drops this line entirely, so callers pass "" rather than a
        // placeholder.
        if (third.isNotEmpty()) Text(third, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun LargeTopSmallBottom(top: String, bottom: String) {
    // The label goes on top in titleMedium and the value below in bodySmall, as for departure and
    // its time.
    Column {
        Text(top, style = MaterialTheme.typography.titleMedium)
        Text(bottom, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * A top bar whose back arrow navigates up.
 */
@Composable
fun SmallAppBar(title: String, navController: NavController) {
    // TicketInformationNavIcon returns a composable function, which is invoked here inside the
    // navigation icon slot.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = { TicketInformationNavIcon(navController)() }
    )
}
