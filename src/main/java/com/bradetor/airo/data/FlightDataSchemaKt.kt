@file:JvmName("FlightDataSchemaKt")

package com.bradetor.airo.data

import com.beust.klaxon.Klaxon

/**
 * One Klaxon instance, private to this file, shared by every use here.
 */
private val klaxon = Klaxon()
