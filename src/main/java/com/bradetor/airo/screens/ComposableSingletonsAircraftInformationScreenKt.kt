/*
 * Holds the aircraft information screen's fixed composable lambdas: two labels and two open-in-new
 * icons. Each is a val on an object, so every caller gets the same lambda instance. String
 * resources are looked up only when a lambda runs inside a composition, not when the object is
 * created.
 */
package com.bradetor.airo.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradetor.airo.R

object `ComposableSingletons$AircraftInformationScreenKt` {
  internal val seatMapsText: @Composable () -> Unit = {
    Text(stringResource(R.string.seat_maps))
  }

  /**
   * This content description is a literal and is never localized, unlike authorIcon's resource
   * lookup.
   */
  internal val seatMapsIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.OpenInNew, "")
  }

  internal val authorText: @Composable () -> Unit = {
    Text(stringResource(R.string.author))
  }

  /**
   * Uses the same icon as seatMapsIcon, but its content description is looked up from
   * R.string.empty at composition time.
   */
  internal val authorIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.OpenInNew, stringResource(R.string.empty))
  }
}
