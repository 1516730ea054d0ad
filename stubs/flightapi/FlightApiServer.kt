// Stand-in for the flight-data API server, which can't be had here: a small HTTP server on loopback.
// It answers getData's request, GET /flights/number/{call sign}/{yyyy-MM-dd}, with the flights of
// schedule.txt that have that number, departing and arriving on that date (an empty array for an
// unknown number), and serves a placeholder aircraft photo at the links it gives.
// Alone: java -cp target/classes flightapi.FlightApiServerKt [port]
package flightapi

import com.beust.klaxon.json
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

class FlightApiServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val schedule = javaClass.getResource("schedule.txt")!!.readText().lines()
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .map { it.split('|') }
    private val photo = javaClass.getResource("aircraft.png")!!.readBytes()
    private val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    /**
     * The paths asked for, in order.
     */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val url: String get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            requests += path
            val parts = path.trim('/').split('/')
            val host = "http://" + exchange.requestHeaders.getFirst("Host")
            val (status, type, body) = when {
                parts.size == 4 && parts[0] == "flights" && parts[1] == "number" ->
                    runCatching { flights(parts[2], LocalDate.parse(parts[3]), host) }
                        .map { Triple(200, "application/json", it.toByteArray()) }
                        .getOrElse { Triple(400, "text/plain", "Bad date".toByteArray()) }
                parts[0] == "photos" -> Triple(200, "image/png", photo)
                else -> Triple(404, "text/plain", "Not found".toByteArray())
            }
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    private fun flights(callSign: String, date: LocalDate, host: String): String = json {
        array(schedule.filter { it[0].equals(callSign.replace(" ", ""), ignoreCase = true) }.map { flight ->
            val departs = LocalDateTime.of(date, LocalTime.parse(flight[8]))
            fun movement(code: Int, at: LocalDateTime, gate: String?) = obj(
                "airport" to obj("iata" to flight[code], "name" to flight[code + 1], "countryCode" to flight[code + 2]),
                "scheduledTime" to at.format(time),
                "gate" to gate
            )
            obj(
                "number" to flight[0],
                "airline" to obj("name" to flight[1]),
                "departure" to movement(2, departs, flight[10]),
                "arrival" to movement(5, departs.plusMinutes(flight[9].toLong()), null),
                "aircraft" to obj(
                    "model" to flight[11],
                    "image" to obj("url" to "$host/photos/${flight[0]}.png", "webUrl" to "$host/photos/${flight[0]}", "attribution" to flight[12])
                )
            )
        })
    }.toJsonString()

    fun stop() = server.stop(0)
}

fun main(args: Array<String>) {
    println("Flight API stand-in at " + FlightApiServer(args.firstOrNull()?.toInt() ?: 8080).url)
}
