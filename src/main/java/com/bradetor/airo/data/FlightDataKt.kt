@file:JvmName("FlightDataKt")

package com.bradetor.airo.data

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs on Dispatchers.Default, keeping the blocking readSingle off the main thread; the Job allows
 * join.
 */
fun singleIntoMut(
    flightData: MutableState<FlightData?>,
    flightDataDao: FlightDataDao,
    id: String
): Job = GlobalScope.launch {
    flightData.value = flightDataDao.readSingle(id)
}
