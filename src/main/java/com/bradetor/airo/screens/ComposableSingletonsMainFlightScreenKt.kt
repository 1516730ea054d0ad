/*
 * Supplies the main flight screen's add-flight label and plus icon as single shared composable
 * lambdas.
 */
package com.bradetor.airo.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradetor.airo.R

object `ComposableSingletons$MainFlightScreenKt` {
  internal val addFlightText: @Composable () -> Unit = {
    Text(stringResource(R.string.add_flight))
  }

  /**
   * The content description uses R.string.add_flight, the same resource as the visible label,
   * unlike the date picker's check icon.
   */
  internal val addFlightIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Add, stringResource(R.string.add_flight))
  }
}
