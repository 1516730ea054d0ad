/*
 * Singleton failure kinds for fetching or storing flights; being sealed, a when over them can be
 * exhaustive.
 */
package com.bradetor.airo.data

sealed class FlightDataError {
    object NetworkError : FlightDataError()
    object ParsingError : FlightDataError()
    object ApiKeyMissing : FlightDataError()
    object IncompleteDataError : FlightDataError()
    object UpdateError : FlightDataError()
    object FlightAlreadyExists : FlightDataError()
    object UnknownError : FlightDataError()
}
