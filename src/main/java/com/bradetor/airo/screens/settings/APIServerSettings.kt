/*
 * Shows one full-width, single-line text field for the API server value held in the view model.
 * The field reads its text from the view model, and every edit writes the whole new string
 * straight back, with no validation or trimming here.
 */
package com.bradetor.airo.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.bradetor.airo.R
import com.bradetor.airo.viewmodel.SettingsViewModel

/**
 * Setting for the user to edit the Airo API server used
 */
@Composable
fun ApiServerView(
    navController: NavController,
    viewModel: SettingsViewModel
) {
    // The column stacks from the top-left, and since it has a single child it mainly anchors the
    // field to the start edge.
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Horizontal padding sits on the field itself here, whereas the custom API screen pads its
        // enclosing column instead.
        OutlinedTextField(
            value= viewModel.currentApiServer,
            onValueChange= { viewModel.currentApiServer = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            label = { Text(stringResource(R.string.airo_api_server)) },
            singleLine = true,
            shape = RoundedCornerShape(15.dp)
        )
    }
}
