/*
 * Provides the date picker screen's add-flight label and check-mark icon as shared composable
 * lambdas, with both strings looked up from resources when they are composed.
 */
package com.bradetor.airo.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradetor.airo.R

object `ComposableSingletons$DatePickerScreenKt` {
  internal val addFlightText: @Composable () -> Unit = {
    Text(stringResource(R.string.add_flight))
  }

  internal val addFlightIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Check, stringResource(R.string.empty))
  }
}
