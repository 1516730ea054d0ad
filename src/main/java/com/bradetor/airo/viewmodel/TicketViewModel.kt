/*
 * Holds one flight's boarding pass as Compose state: the flight row, the raw ticket text, its
 * parsed fields and a flag saying whether one is stored. The constructor loads the flight by id
 * before it returns and, if the flight already has a ticket, parses it at once. updateData parses
 * whatever ticketString holds and writes it to the row, and deleteData clears the row's ticket.
 * Factory passes the DAO, id and context through to the constructor.
 */
package com.bradetor.airo.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bradetor.airo.R
import com.bradetor.airo.data.FlightData
import com.bradetor.airo.data.FlightDataDao
import com.bradetor.airo.data.IataParserData
import com.bradetor.airo.data.singleIntoMut
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The flight's boarding pass: the scanned string, its parsed fields, and whether one is stored.
 */
class TicketViewModel(flightDataDao: FlightDataDao, id: String, context: Context) : ViewModel() {
    /**
     * The application context is kept because the view model can outlive the activity whose
     * context is passed in.
     */
    private val appContext = context.applicationContext
    /**
     * Null until the constructor's load fills it; updateData and deleteData return without effect
     * while it is null.
     */
    val flightData: MutableState<FlightData?> = mutableStateOf(null)
    var ticketString by mutableStateOf("")
    var ticketData by mutableStateOf(IataParserData())
    var isDataPopulated by mutableStateOf(false)
    val openDialog = mutableStateOf(false)
    /**
     * Checked on every read, so a permission granted after construction is seen.
     */
    val hasCameraPermission: Boolean
        get() = ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    val toast: Toast = Toast.makeText(appContext, R.string.camera_permission_missing, Toast.LENGTH_SHORT)

    init {
        // runBlocking holds the constructing thread until the load job ends, so the fields below
        // are set before anything reads them.
        runBlocking { singleIntoMut(flightData, flightDataDao, id).join() }
        // The load wrote to the global snapshot; this view model is made inside a composition's.
        val flight = Snapshot.global { flightData.value }
        flight?.ticketData?.let { stored ->
            ticketString = stored
            // The departure year is passed because a boarding pass gives its date only as a day of
            // the year.
            ticketData = IataParserData.parse(stored, flight.departDate.year)
            isDataPopulated = true
        }
    }

    fun showCamera(launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>, context: Context) {
        launcher.launch(
            ScanOptions()
                .setDesiredBarcodeFormats(ScanOptions.PDF_417, BarcodeFormat.AZTEC.name, ScanOptions.QR_CODE, ScanOptions.DATA_MATRIX)
                .setPrompt(context.getString(R.string.scan_ticket))
                .setBeepEnabled(false)
        )
    }

    /**
     * Parses ticketString and stores it with the flight; one that isn't a boarding pass is refused.
     */
    fun updateData(dao: FlightDataDao, context: Context) {
        val flight = flightData.value ?: return
        // Parsing comes before the copy, so a refused string never reaches the DAO; on refusal
        // ticketString goes back to the stored ticket, or to empty when there is none.
        val parsed = try {
            IataParserData.parse(ticketString, flight.departDate.year)
        } catch (e: IllegalArgumentException) {
            ticketString = flight.ticketData.orEmpty()
            Toast.makeText(context, R.string.ticket_too_short, Toast.LENGTH_LONG).show()
            return
        }
        val updated = flight.copy(ticketData = ticketString)
        // The write runs in the background while the state below changes at once, so the screen
        // shows the ticket before it is stored.
        viewModelScope.launch { dao.updateFlight(updated) }
        flightData.value = updated
        ticketData = parsed
        isDataPopulated = true
    }

    suspend fun deleteData(dao: FlightDataDao, context: Context) {
        val cleared = flightData.value?.copy(ticketData = null) ?: return
        // Unlike updateData, this writes the row before the state changes; ticketString and
        // ticketData keep their old values, and only isDataPopulated drops.
        dao.updateFlight(cleared)
        flightData.value = cleared
        isDataPopulated = false
    }

    /**
     * Builds a TicketViewModel whatever modelClass asks for, so it must be used for this class
     * only.
     */
    class Factory(
        private val flightDataDao: FlightDataDao,
        private val id: String,
        private val context: Context
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = TicketViewModel(flightDataDao, id, context) as T
    }
}
