/*
 * Starts the app by asking for camera and notification permissions, building the Room database and
 * handing its DAO to every screen, and then hosting a Compose navigation graph. Routes are plain
 * strings. The detail routes carry the flight's call sign as {id}, which the list screen
 * URL-encodes and each destination reads back from its arguments. All screens share one slide
 * transition, set once on the NavHost.
 */
package com.bradetor.airo

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import com.bradetor.airo.data.FlightDatabase
import com.bradetor.airo.motion.materialSharedAxisXIn
import com.bradetor.airo.motion.materialSharedAxisXOut
import com.bradetor.airo.screens.AircraftInformationView
import com.bradetor.airo.screens.DatePickerView
import com.bradetor.airo.screens.FlightDetailsView
import com.bradetor.airo.screens.MainFlightView
import com.bradetor.airo.screens.TicketInformationView
import com.bradetor.airo.screens.settings.SettingsView

/**
 * Shared-axis slide: a tenth of the width, forward to the left, back to the right.
 */
private const val SLIDE = 10

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both permissions are asked for together under request code 0. Nothing here waits for the
        // answer, and composition starts right away.
        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS), 0)
        // Built on every onCreate, so a recreated activity opens a new instance on the same
        // "flights" file.
        val flightDataDao = Room.databaseBuilder(applicationContext, FlightDatabase::class.java, "flights")
            .build().flightDataDao()

        setContent {
            MaterialTheme {
                Surface {
                    val navController = rememberNavController()
                    // Forward moves slide the new screen in from the right and the old one out to
                    // the left by a tenth of the width, for example 108 px on a 1080 px screen.
                    // Pops use the opposite signs.
                    NavHost(
                        navController = navController,
                        startDestination = "flights",
                        enterTransition = { materialSharedAxisXIn(initialOffsetX = { it / SLIDE }) },
                        exitTransition = { materialSharedAxisXOut(targetOffsetX = { -it / SLIDE }) },
                        popEnterTransition = { materialSharedAxisXIn(initialOffsetX = { -it / SLIDE }) },
                        popExitTransition = { materialSharedAxisXOut(targetOffsetX = { it / SLIDE }) }
                    ) {
                        composable("flights") { MainFlightView(navController, flightDataDao) }
                        composable("add") { DatePickerView(navController, flightDataDao) }
                        composable("settings") { SettingsView(navController) }
                        composable("details/{id}") {
                            // The {id} placeholder is part of the route, so a destination matched
                            // by this route has the argument and the !! holds.
                            FlightDetailsView(navController, it.arguments?.getString("id")!!, flightDataDao)
                        }
                        composable("ticket/{id}") {
                            TicketInformationView(navController, it.arguments?.getString("id")!!, flightDataDao)
                        }
                        composable("aircraft/{id}") {
                            AircraftInformationView(navController, it.arguments?.getString("id")!!, flightDataDao)
                        }
                    }
                }
            }
        }
    }
}
