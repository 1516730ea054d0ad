package com.bradetor.airo.screens

/**
 * Immutable value holding a required choice and three optional connection settings.
 */
data class ApiSettings(
    val choice: String,
    val endpoint: String?,
    val key: String?,
    val server: String?
)
