/*
 * Fetches one flight from a web API and turns its JSON into a FlightData ready to store. getData
 * picks the base URL and key from ApiSettings, downloads the flight for a call sign and date,
 * parses it with Root.fromJson and maps the first element through toFlightData. Every failure is
 * caught and returned as a failed Result holding a FlightDataFetchException, whose FlightDataError
 * says which step failed.
 */
package com.bradetor.airo.data

import android.content.Context
import com.bradetor.airo.screens.ApiSettings
import com.bradetor.airo.viewmodel.CUSTOM_API
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scheduled times come as text in this pattern, without a zone or seconds.
 */
private val scheduledTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

/**
 * Fetches the flight with this call sign departing on departDate (yyyy-MM-dd) from the API that
 * the settings choose. Unless isUpdate, a flight already stored for that date is refused.
 */
suspend fun getData(
    callSign: String,
    dao: FlightDataDao,
    departDate: String,
    settings: ApiSettings,
    context: Context,
    isUpdate: Boolean
): Result<FlightData> = withContext(Dispatchers.IO) {
    try {
        val custom = settings.choice == CUSTOM_API
        // The custom API needs a key. The built-in server is called without one.
        if (custom && settings.key.isNullOrBlank()) throw FlightDataFetchException(FlightDataError.ApiKeyMissing)
        // Trailing slashes are cut so that exactly one slash joins the path: a base ending in
        // "/v1/" gives ".../v1/flights/...". A null base leaves a relative path, which URL rejects
        // with MalformedURLException, an IOException, so it is reported as NetworkError.
        val base = (if (custom) settings.endpoint else settings.server).orEmpty().trimEnd('/')
        val answer = try {
            // URLEncoder turns spaces into '+', so "BA 12" becomes "BA+12". departDate is inserted
            // as given.
            val connection = URL("$base/flights/number/${URLEncoder.encode(callSign, "UTF-8")}/$departDate")
                .openConnection() as HttpURLConnection
            if (custom) connection.setRequestProperty("x-api-key", settings.key)
            // Any status outside 2xx is turned into an IOException, so it is reported as
            // NetworkError like a failed connection.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
            connection.inputStream.bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            throw FlightDataFetchException(FlightDataError.NetworkError)
        }
        // A parse failure gives ParsingError. Valid JSON with no flights gives null and then
        // IncompleteDataError. Only the first flight returned is used.
        val flight = try {
            Root.fromJson(answer).firstOrNull()
        } catch (e: Exception) {
            throw FlightDataFetchException(FlightDataError.ParsingError)
        } ?: throw FlightDataFetchException(FlightDataError.IncompleteDataError)
        val flightData = flight.toFlightData()
        // This check is skipped on refresh, because the flight being updated is already stored.
        if (!isUpdate && dao.queryExisting(flightData.departDate, flightData.callSign) > 0) {
            throw FlightDataFetchException(FlightDataError.FlightAlreadyExists)
        }
        Result.success(flightData)
    } catch (e: FlightDataFetchException) {
        Result.failure(e)
    } catch (e: Exception) {
        // Anything else becomes UnknownError, for example a scheduled time that does not fit the
        // pattern.
        Result.failure(FlightDataFetchException(FlightDataError.UnknownError))
    }
}

/**
 * A missing field at any depth rejects the whole flight as IncompleteDataError.
 */
private fun <T> required(value: T?): T = value ?: throw FlightDataFetchException(FlightDataError.IncompleteDataError)

private fun RootElement.toFlightData(): FlightData {
    val departs = LocalDateTime.parse(required(departure?.scheduledTime), scheduledTimeFormat)
    // The duration below is the gap between these two clock readings, so 10:00 to 12:30 gives 2 h
    // 30 min. The times carry no zone.
    val arrives = LocalDateTime.parse(required(arrival?.scheduledTime), scheduledTimeFormat)
    return FlightData(
        callSign = required(number),
        departDate = departs,
        duration = Duration.between(departs, arrives),
        from = required(departure?.airport?.iata),
        fromName = required(departure?.airport?.name),
        fromCountryCode = required(departure?.airport?.countryCode),
        to = required(arrival?.airport?.iata),
        toName = required(arrival?.airport?.name),
        toCountryCode = required(arrival?.airport?.countryCode),
        gate = required(departure?.gate),
        aircraftName = required(aircraft?.model),
        airline = required(airline?.name),
        aircraftUri = required(aircraft?.image?.url),
        authorUri = required(aircraft?.image?.webUrl),
        attribution = required(aircraft?.image?.attribution)
    )
}
