/*
 * Keeps the API settings in a private shared-preferences file and exposes them in two ways.
 * readApiSettings reads a snapshot for a fetch. SettingsViewModel keeps each value in Compose
 * state that writes through to the file on every change. Both use the same four keys.
 */
package com.bradetor.airo.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.bradetor.airo.screens.ApiSettings
import kotlin.reflect.KProperty

/**
 * The values stored under the "choice" key.
 */
const val API_SERVER = "server"
const val CUSTOM_API = "custom"

private fun settingsStore(context: Context): SharedPreferences =
    context.getSharedPreferences("settings", Context.MODE_PRIVATE)

/**
 * The settings that every fetch uses, as the settings screen left them.
 */
fun readApiSettings(context: Context): ApiSettings = settingsStore(context).run {
    // Values never written come back null here, while the view model shows them as empty strings.
    // getData treats null and blank alike.
    ApiSettings(getString("choice", API_SERVER)!!, getString("endpoint", null), getString("key", null), getString("server", null))
}

/**
 * Each setting is shown from a state and written through to the store at every change.
 */
class SettingsViewModel(context: Context) : ViewModel() {
    private val store = settingsStore(context.applicationContext)

    private inner class Setting(private val key: String, default: String) {
        private val state = mutableStateOf(store.getString(key, default)!!)

        operator fun getValue(owner: Any, property: KProperty<*>): String = state.value

        // The state is set first so the screen updates at once. apply then writes the file in the
        // background.
        operator fun setValue(owner: Any, property: KProperty<*>, value: String) {
            state.value = value
            store.edit().putString(key, value).apply()
        }
    }

    var choice by Setting("choice", API_SERVER)
    var currentApiServer by Setting("server", "")
    var currentEndpoint by Setting("endpoint", "")
    var currentApiKey by Setting("key", "")
}
