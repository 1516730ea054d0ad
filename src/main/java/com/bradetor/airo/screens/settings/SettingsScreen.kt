/*
 * Settings screen where two radio rows choose between the built-in API server and a custom API,
 * with the matching editor shown below. Every change goes through SettingsViewModel, which writes
 * it to shared preferences at once, so getData sees it on the next fetch.
 */
package com.bradetor.airo.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ListItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.composables.SmallAppBar
import com.bradetor.airo.viewmodel.API_SERVER
import com.bradetor.airo.viewmodel.CUSTOM_API
import com.bradetor.airo.viewmodel.SettingsViewModel

/**
 * Chooses the API that flights are fetched from, and edits the chosen one.
 */
@Composable
fun SettingsView(navController: NavController) {
    val context = LocalContext.current
    // The view model keeps only a store made from the application context, not this activity.
    val viewModel: SettingsViewModel = viewModel { SettingsViewModel(context) }

    Scaffold(topBar = { SmallAppBar(stringResource(R.string.settings), navController) }) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            // Each pair is a stored choice value and its label. The row handles the click rather
            // than the RadioButton, which is why onClick is null.
            listOf(API_SERVER to R.string.airo_api_server, CUSTOM_API to R.string.custom_api).forEach { (choice, label) ->
                ListItem(
                    headlineContent = { Text(stringResource(label)) },
                    leadingContent = { RadioButton(selected = viewModel.choice == choice, onClick = null) },
                    modifier = Modifier.selectable(selected = viewModel.choice == choice) { viewModel.choice = choice }
                )
            }
            // choice is read from Compose state, so picking the other row swaps the editor right
            // away.
            if (viewModel.choice == CUSTOM_API) {
                CustomApiView(navController, viewModel)
            } else {
                ApiServerView(navController, viewModel)
            }
        }
    }
}
