/*
 * Throwable wrapping a FlightDataError, whose class name ends the message.
 */
package com.bradetor.airo.data

class FlightDataFetchException(val errorType: FlightDataError) : Throwable("Flight data fetch failed: ${errorType::class.simpleName}")
