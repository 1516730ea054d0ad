/*
 * Room database with a single table of FlightData rows, plus converters for the java.time fields
 * those rows hold.
 */
package com.bradetor.airo.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import java.time.Duration
import java.time.LocalDateTime

/**
 * Schema version 1 with no exported schema. Changing FlightData's columns needs a new version and
 * a migration.
 */
@Database(entities = [FlightData::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class FlightDatabase : RoomDatabase() {
    abstract fun flightDataDao(): FlightDataDao
}

/**
 * Dates are stored as ISO text, so queryExisting's LIKE compares them as written.
 */
class Converters {
    /**
     * Writes ISO text such as "…T14:05". toString drops zero seconds, and parse accepts either
     * form.
     */
    @TypeConverter
    fun fromDate(date: LocalDateTime): String = date.toString()

    @TypeConverter
    fun toDate(text: String): LocalDateTime = LocalDateTime.parse(text)

    /**
     * Durations are stored as whole milliseconds, so 2 h 30 min is stored as 9000000. Anything
     * below a millisecond is lost.
     */
    @TypeConverter
    fun fromDuration(duration: Duration): Long = duration.toMillis()

    @TypeConverter
    fun toDuration(millis: Long): Duration = Duration.ofMillis(millis)
}
