/*
 * Lays out a small gray explanatory HTML note followed by two single-line fields for a custom API
 * endpoint and key. Each field reads its value from the view model and writes every edit straight
 * back, so the two values are stored independently and nothing here checks that they are set
 * together.
 */
package com.bradetor.airo.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.ireward.htmlcompose.HtmlText
import com.bradetor.airo.R
import com.bradetor.airo.viewmodel.SettingsViewModel

/**
 * Allowing user to set the custom API endpoint and key used
 */
@Composable
fun CustomApiView(
    navController: NavController,
    viewModel: SettingsViewModel
) {
    // Padding on the column applies to the note and both fields at once, so each child only needs
    // fillMaxWidth.
    Column (
        modifier = Modifier
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // HtmlText renders the string resource as HTML markup, so tags in it show as formatting
        // rather than literal text, and 10 sp keeps it a small hint.
        HtmlText(text = stringResource(R.string.adb_text), style = TextStyle(color = Color.Gray), fontSize = 10.sp)
        OutlinedTextField(
            value = viewModel.currentEndpoint,
            onValueChange = { viewModel.currentEndpoint = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.api_endpoint)) },
            singleLine = true,
            shape = RoundedCornerShape(15.dp)
        )

        // The spacer has no size of its own, so 4 dp of padding on every side gives roughly an 8
        // dp gap between the two fields.
        Spacer(modifier = Modifier.padding(4.dp))

        OutlinedTextField(
            value = viewModel.currentApiKey,
            onValueChange = { viewModel.currentApiKey = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.api_key)) },
            singleLine = true,
            shape = RoundedCornerShape(15.dp)
        )
    }
}
