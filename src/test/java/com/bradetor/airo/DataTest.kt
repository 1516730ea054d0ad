/*
 * Tests the data layer directly, without the UI: the DAO's queries against a row stored through
 * getData, the JSON root parser on good and bad input, and getData's success and each failure it
 * reports. Rows come from the loopback FlightApiServer that WithApi starts, so the times and
 * durations asserted are those of its schedule.
 */
package com.bradetor.airo

import androidx.compose.runtime.mutableStateOf
import com.beust.klaxon.KlaxonException
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataError
import com.bradetor.airo.data.FlightDataFetchException
import com.bradetor.airo.data.Root
import com.bradetor.airo.data.getData
import com.bradetor.airo.data.singleIntoMut
import com.bradetor.airo.screens.ApiSettings
import com.bradetor.airo.viewmodel.API_SERVER
import com.bradetor.airo.viewmodel.CUSTOM_API
import com.bradetor.airo.viewmodel.readApiSettings
import java.time.Duration
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DataTest : WithApi() {
    @Test
    fun daoReadsCountsAndClearsFlights() {
        val stored = store()
        io {
            // Lower case finds the upper-case row, so readSingle's match ignores case.
            assertEquals("Lufthansa", dao.readSingle("lh400").airline)
            // queryExisting counts the rows for a date and call sign: one on the stored day, none
            // on the day after.
            assertEquals(1, dao.queryExisting(stored.departDate, "LH400"))
            assertEquals(0, dao.queryExisting(stored.departDate.plusDays(1), "LH400"))
            val loaded = mutableStateOf<FlightData?>(null)
            singleIntoMut(loaded, dao, "LH400").join()
            assertEquals("FRA", loaded.value?.from)
            dao.nukeTable()
            assertEquals(0, dao.readAll().size)
        }
    }

    @Test
    fun rootParsesOnlyArraysOfObjects() {
        // Only a JSON array of objects parses: a null element throws KlaxonException, and a bare
        // object throws ClassCastException.
        assertEquals("LH400", Root.fromJson("""[{"number": "LH400"}]""").single().number)
        assertThrows(KlaxonException::class.java) { Root.fromJson("[null]") }
        assertThrows(ClassCastException::class.java) { Root.fromJson("""{"number": "LH400"}""") }
    }

    @Test
    fun getDataBuildsTheFlightOrSaysWhatFailed() {
        // The server's schedule gives LH400 a 10:05 departure and 530 minutes in the air, and its
        // photo link points back at the server.
        val flight = io { getData("LH400", dao, "2026-03-01", readApiSettings(context), context, false) }.getOrThrow()
        assertEquals(LocalDateTime.of(2026, 3, 1, 10, 5), flight.departDate)
        assertEquals(Duration.ofMinutes(530), flight.duration)
        assertEquals("${api.url}/photos/LH400.png", flight.aircraftUri)

        // Null on success; a failure other than FlightDataFetchException ends the test with a
        // ClassCastException.
        fun failure(callSign: String = "LH400", settings: ApiSettings = readApiSettings(context), isUpdate: Boolean = false) =
            io { getData(callSign, dao, flight.departDate.toLocalDate().toString(), settings, context, isUpdate) }
                .exceptionOrNull() as FlightDataFetchException?
        assertEquals(FlightDataError.IncompleteDataError, failure("XX1")?.errorType)
        io { dao.addFlight(flight) }
        assertEquals(FlightDataError.FlightAlreadyExists, failure()?.errorType)
        // With isUpdate set, the existing row does not stop the fetch.
        assertEquals(null, failure(isUpdate = true))
        val asked = api.requests.size
        assertEquals(FlightDataError.ApiKeyMissing, failure(settings = ApiSettings(CUSTOM_API, api.url, "", null))?.errorType)
        // The missing key is caught before anything is asked of the server.
        assertEquals(asked, api.requests.size)
        assertEquals(FlightDataError.ParsingError, failure(settings = ApiSettings(API_SERVER, null, null, "${api.url}/photos"))?.errorType)
        api.stop()
        // Once the server is stopped, the fetch fails with a network error whose message names it.
        assertEquals("Flight data fetch failed: NetworkError", failure()?.message)
        assertTrue(failure()?.errorType is FlightDataError.NetworkError)
    }
}
