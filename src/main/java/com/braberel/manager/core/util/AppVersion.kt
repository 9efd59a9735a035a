package com.braberel.manager.core.util

/**
 * The newest published app version: its number, whether the update is forced ("1"), the notes and the apk url.
 */
class AppVersion(
        val version: String = "",
        val isForce: String = "",
        val content: String = "",
        val androidUpdateUrl: String = ""
)
