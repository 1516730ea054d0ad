/*
 * Base view model for the screens of one stored flight. It reads the flight by id when it is
 * constructed and keeps it in Compose state, which the screen shows and can replace.
 */
package com.bradetor.airo.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Holds one stored flight, read before the screen composes.
 */
open class StandardDataViewModel(flightDataDao: FlightDataDao, id: String) : ViewModel() {
    /**
     * runBlocking holds the constructing thread until readSingle returns, so flightData has a
     * value before the first composition.
     */
    val flightData: MutableState<FlightData> =
        mutableStateOf(runBlocking(Dispatchers.IO) { flightDataDao.readSingle(id) })

    /**
     * Starts an ACTION_VIEW intent for the parsed URI, opening it in an app that handles that URI.
     */
    fun openWebpage(context: Context, uri: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * Creates a StandardDataViewModel for this DAO and id on every request. The cast to T is
     * unchecked.
     */
    class Factory(private val flightDataDao: FlightDataDao, private val id: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = StandardDataViewModel(flightDataDao, id) as T
    }
}
