/*
 * Collects the flight details screen's fixed UI pieces as shared composable lambdas. These are
 * back and delete icons with localized content descriptions, ticket and aircraft labels, and
 * cancel and delete texts.
 */
package com.bradetor.airo.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradetor.airo.R

object `ComposableSingletons$FlightDetailsScreenKt` {
  internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
  }

  /**
   * Uses R.string.delete just as deleteText does, so changing that string changes both this icon's
   * content description and the visible delete label.
   */
  internal val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Delete, stringResource(R.string.delete))
  }

  internal val ticketText: @Composable () -> Unit = {
    Text(stringResource(R.string.ticket))
  }

  internal val aircraftText: @Composable () -> Unit = {
    Text(stringResource(R.string.aircraft))
  }

  /**
   * The RowScope receiver lets this lambda, and deleteText, fill content slots typed RowScope.()
   * -> Unit, such as Material 3 button content.
   */
  internal val cancelText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val deleteText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
  }
}
