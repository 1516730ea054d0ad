/*
 * Holds the passenger and first-flight fields read from the fixed-width text of a boarding-pass
 * barcode. parse cuts the string at fixed offsets and trims padding and leading zeros. It turns
 * the day-of-year field into a date in the year the caller supplies.
 */
package com.bradetor.airo.data

import java.time.LocalDate

/**
 * The mandatory fields of an IATA Bar Coded Boarding Pass (BCBP), first leg only.
 */
data class IataParserData(
    val passengerName: String = "",
    val eTicketIndicator: Boolean = false,
    val bookingReference: String = "",
    val from: String = "",
    val to: String = "",
    val carrier: String = "",
    val flightNumber: String = "",
    val date: LocalDate = LocalDate.MIN,
    val flightClass: String = "",
    val seat: String = ""
) {
    companion object {
        /**
         * Reads the fixed-width fields up to the seat; the day of the year is taken in [year].
         * Throws IllegalArgumentException for a string that can't be a boarding pass.
         */
        fun parse(ticket: String, year: Int): IataParserData {
            // 52 characters reach the end of the seat field, the last field read.
            require(ticket.length >= 52) { "Not a boarding pass: $ticket" }
            // Characters 44 to 46 hold the day of the year, so "032" gives 32. It must fit the
            // given year, so 366 passes only in a leap year.
            val dayOfYear = ticket.substring(44, 47).trim().toIntOrNull()
            require(dayOfYear != null && dayOfYear in 1..LocalDate.ofYearDay(year, 1).lengthOfYear()) {
                "No day of the year in $ticket"
            }
            // The first two characters are skipped. Flight number and seat lose their leading
            // zeros, so "0123 " becomes "123" and "012A" becomes "12A". The class is one
            // character, kept as is.
            return IataParserData(
                passengerName = ticket.substring(2, 22).trim(),
                eTicketIndicator = ticket[22] == 'E',
                bookingReference = ticket.substring(23, 30).trim(),
                from = ticket.substring(30, 33).trim(),
                to = ticket.substring(33, 36).trim(),
                carrier = ticket.substring(36, 39).trim(),
                flightNumber = ticket.substring(39, 44).trim().trimStart('0'),
                date = LocalDate.ofYearDay(year, dayOfYear),
                flightClass = ticket.substring(47, 48),
                seat = ticket.substring(48, 52).trim().trimStart('0')
            )
        }
    }
}
