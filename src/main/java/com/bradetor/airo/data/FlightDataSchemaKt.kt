@file:JvmName("FlightDataSchemaKt")

package com.bradetor.airo.data

import com.beust.klaxon.Klaxon

/**
 * One Klaxon instance, shared by every use in this module.
 */
internal val klaxon = Klaxon()

/**
 * One flight in the API's answer, which is an array of these; only the fields that getData reads.
 */
data class RootElement(
    val number: String? = null,
    val airline: Airline? = null,
    val departure: Movement? = null,
    val arrival: Movement? = null,
    val aircraft: Aircraft? = null
)

data class Airline(val name: String? = null)

/**
 * scheduledTime is local to the airport, as "yyyy-MM-dd HH:mm".
 */
data class Movement(val airport: Airport? = null, val scheduledTime: String? = null, val gate: String? = null)

data class Airport(val iata: String? = null, val name: String? = null, val countryCode: String? = null)

data class Aircraft(val model: String? = null, val image: AircraftImage? = null)

/**
 * url is the photo itself, webUrl its author's page, attribution HTML.
 */
data class AircraftImage(val url: String? = null, val webUrl: String? = null, val attribution: String? = null)
