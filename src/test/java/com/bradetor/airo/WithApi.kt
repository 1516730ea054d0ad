/*
 * Base for the Robolectric tests. Each test instance starts its own loopback flight API, opens the
 * app's Room database and points the app's API server setting at that server before the test runs,
 * and stop ends both afterwards. io and store are how tests reach the database and add flights.
 */
package com.bradetor.airo

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDatabase
import com.bradetor.airo.data.getData
import com.bradetor.airo.viewmodel.SettingsViewModel
import com.bradetor.airo.viewmodel.readApiSettings
import flightapi.FlightApiServer
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The flight API stand-in, running, with the app's API server setting pointing at it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
abstract class WithApi {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected val api = FlightApiServer()
    private val database = Room.databaseBuilder(context, FlightDatabase::class.java, "flights").build()
    protected val dao = database.flightDataDao()

    init {
        // This is set in the constructor, before any test runs, so readApiSettings and the
        // launched app both reach this instance's server.
        SettingsViewModel(context).currentApiServer = api.url
    }

    @After
    fun stop() {
        api.stop()
        database.close()
    }

    /**
     * Room refuses the main thread, which is the test's under Robolectric.
     */
    protected fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Stores a flight as the add screen does.
     */
    protected fun store(callSign: String = "LH400", date: LocalDate = LocalDate.now()): FlightData = io {
        // getOrThrow fails the test on a bad fetch. getData only builds the flight, so the row is
        // added and its alarm set here, in the same io block.
        getData(callSign, dao, date.toString(), readApiSettings(context), context, false).getOrThrow()
            .also { dao.addFlight(it); setAlarm(context, it) }
    }
}
