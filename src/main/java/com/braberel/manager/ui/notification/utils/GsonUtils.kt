package com.braberel.manager.ui.notification.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON helpers on one shared Gson.
 */
object GsonUtils {
    /**
     * One instance is reused; the reified T keeps its generic arguments for TypeToken.
     */
    val gson = Gson()

    /** Parses a JSON text into the type asked for, e.g. List<MainModelEntity>. */
    inline fun <reified T> parse(json: String): T =
        gson.fromJson(json, object : TypeToken<T>() {}.type)
}
