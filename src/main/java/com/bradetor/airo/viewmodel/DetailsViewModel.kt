package com.bradetor.airo.viewmodel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bradetor.airo.data.FlightDataDao

/**
 * The flight of the details screen and its progress, from 0 at departure to 1 at arrival.
 */
class DetailsViewModel(flightDataDao: FlightDataDao, id: String) : StandardDataViewModel(flightDataDao, id) {
    val progress: MutableFloatState = mutableFloatStateOf(0f)

    class Factory(private val flightDataDao: FlightDataDao, private val id: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = DetailsViewModel(flightDataDao, id) as T
    }
}
