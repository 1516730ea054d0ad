/*
 * Shows details for one aircraft chosen by id: a name and airline header, a photo, link rows and
 * an expandable attribution line. AircraftInformationView gets a StandardDataViewModel built from
 * the DAO and the id, then passes it with the Context down to AircraftListView, which ends with
 * Attribution. Every part reads its fields from viewModel.flightData.value, and every tap target
 * sends a URL to viewModel.openWebpage with the Context.
 */
package com.bradetor.airo.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.ireward.htmlcompose.HtmlText
import com.bradetor.airo.R
import com.bradetor.airo.composables.SmallAppBar
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.viewmodel.StandardDataViewModel

@Composable
fun AircraftInformationView(navController: NavController, id: String, flightDataDao: FlightDataDao) {
    val context = LocalContext.current
    // The factory carries the DAO and id into the view model, but viewModel() returns any existing
    // StandardDataViewModel of the same owner, so the factory is only used when none exists yet.
    val factory = StandardDataViewModel.Factory(flightDataDao, id)
    val viewModel: StandardDataViewModel = viewModel(factory = factory)

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SmallAppBar(title = stringResource(id = R.string.aircraft_information), navController = navController)
        },
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding)) {
                // The headline is the aircraft name and the supporting line is the airline, both
                // taken from the current flightData value.
                ListItem(
                    headlineContent = { Text(viewModel.flightData.value.aircraftName) },
                    supportingContent = { Text(viewModel.flightData.value.airline) }
                )

                // The gray background fills the box while the photo has nothing drawn. Tapping the
                // photo opens authorUri, the same page as the Author row below.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Gray)
                        .clickable {
                            viewModel.openWebpage(context, viewModel.flightData.value.authorUri)
                        }
                ) {
                    // The aspect ratio sets the height from the width: a 360 dp wide image is
                    // about 238 dp tall (360 / 1.511216). Crop scales the picture to cover that
                    // box and trims what overflows.
                    AsyncImage(
                        model = viewModel.flightData.value.aircraftUri,
                        contentDescription = stringResource(id = R.string.aircraft),
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.511216f),
                        contentScale = ContentScale.Crop
                    )
                }
                // The Context is passed down because each clickable row needs it to open a page
                // through the view model.
                AircraftListView(context, viewModel)
            }
        }
    )
}

@Composable
fun AircraftListView(context: Context, viewModel: StandardDataViewModel) {
    Column {
        ListItem(
            headlineContent = { Text("Aerolopa") },
            trailingContent = { Text(text = "More details") },
            modifier = Modifier.clickable {
                // callSign is appended as the path after the site root exactly as stored, with no
                // encoding.
                viewModel.openWebpage(context, "https://aerolopa.com/${viewModel.flightData.value.callSign}")
            }
        )

        ListItem(
            headlineContent = { Text(text = "Author") },
            trailingContent = { Text(text = "Taken from Flightradar24") },
            modifier = Modifier.clickable {
                viewModel.openWebpage(context, viewModel.flightData.value.authorUri)
            }
        )

        Attribution(viewModel)
    }
}

@Composable
fun Attribution(
    viewModel: StandardDataViewModel
) {
    // expanded is local to this composable and survives recomposition through remember. It starts
    // collapsed, and each tap flips it.
    var expanded by remember { mutableStateOf(false) }
    var hasVisualOverflow by remember { mutableStateOf(false) }

    // A remembered interaction source together with indication = null lets the box take taps
    // without showing a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .padding(16.dp)
            .clickable(indication = null,
                interactionSource = interactionSource,
                onClick = { expanded = !expanded }
            )
    ) {
        // attribution is rendered as HTML. While collapsed, maxLines = 1 shows only the first
        // line, and expanding lifts the limit to Int.MAX_VALUE.
        HtmlText(
            text = viewModel.flightData.value.attribution,
            maxLines = if (expanded) Int.MAX_VALUE else 1,
            style = TextStyle(color = Color.Gray),
            onTextLayout = {
                hasVisualOverflow = it.hasVisualOverflow
            }
        )
    }
}
