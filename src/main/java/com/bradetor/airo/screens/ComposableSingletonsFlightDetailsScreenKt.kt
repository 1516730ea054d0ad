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

/**
 * These are single shared instances of stateless slot content, so no new lambdas are created on
 * every recomposition.
 */
object `ComposableSingletons$FlightDetailsScreenKt` {
  internal val lambda_1: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
  }

  internal val lambda_2: @Composable () -> Unit = {
    Icon(Icons.Filled.Delete, stringResource(R.string.delete))
  }

  internal val lambda_3: @Composable () -> Unit = {
    Text(stringResource(R.string.ticket))
  }

  internal val lambda_4: @Composable () -> Unit = {
    Text(stringResource(R.string.aircraft))
  }

  /**
   * The RowScope receiver matches slots whose content is laid out in a Row, such as Button
   * content.
   */
  internal val lambda_5: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val lambda_6: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.delete))
  }
}
