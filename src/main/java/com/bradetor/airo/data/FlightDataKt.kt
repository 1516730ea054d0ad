/*
 * Holds the stored flight row and a helper that loads one row by call sign into Compose state in
 * the background.
 */
@file:JvmName("FlightDataKt")

package com.bradetor.airo.data

import androidx.compose.runtime.MutableState
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A stored flight; ticketData holds the scanned boarding pass, if any.
 */
@Entity(tableName = "flightdata")
data class FlightData(
    @PrimaryKey(autoGenerate = true) val uid: Int = 0,
    val callSign: String,
    val departDate: LocalDateTime,
    val duration: Duration,
    val from: String,
    val fromName: String,
    val fromCountryCode: String,
    val to: String,
    val toName: String,
    val toCountryCode: String,
    val gate: String,
    val ticketData: String? = null,
    val aircraftName: String,
    val airline: String,
    val aircraftUri: String,
    val authorUri: String,
    val attribution: String
)

/**
 * GlobalScope ties the load to no screen's lifecycle; the returned Job lets the caller cancel or
 * join it.
 */
fun singleIntoMut(
    flightData: MutableState<FlightData?>,
    flightDataDao: FlightDataDao,
    id: String
): Job = GlobalScope.launch {
    /**
     * The blocking readSingle runs on Dispatchers.Default, the dispatcher GlobalScope.launch uses
     * when none is given.
     */
    flightData.value = flightDataDao.readSingle(id)
}
