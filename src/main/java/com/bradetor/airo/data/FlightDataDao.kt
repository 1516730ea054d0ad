/*
 * Room access to the flightdata table: the queries block the calling thread, while insert, update
 * and delete suspend.
 */
package com.bradetor.airo.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import java.time.LocalDateTime

@Dao
interface FlightDataDao {
    @Query("SELECT * FROM flightdata")
    fun readAll(): List<FlightData>

    @Query("SELECT * FROM flightdata WHERE callSign LIKE :id")
    fun readSingle(id: String): FlightData

    /**
     * A count above zero means a flight with this call sign and departure is stored; LIKE treats %
     * and _ as wildcards.
     */
    @Query("SELECT COUNT(callSign) FROM flightdata WHERE departDate LIKE :departDate AND callSign LIKE :callSign")
    fun queryExisting(departDate: LocalDateTime, callSign: String): Int

    @Query("DELETE FROM flightdata")
    fun nukeTable()

    @Insert
    suspend fun addFlight(flightData: FlightData)

    @Update
    suspend fun updateFlight(flightData: FlightData)

    @Delete
    suspend fun deleteFlight(flightData: FlightData)
}
