/*
 * Keeps each list's recent contacts as one JSON array string in the "recent_contacts" preferences,
 * stored under the list key plus the signed-in user id. saveContacts serialises the contact with
 * Gson, puts it first and appends the earlier entries up to the cap. getContacts turns the whole
 * array into the caller's array type. Stored text that does not parse is read as an empty list.
 */
package com.braberel.manager.ui.addressbook.utils

import android.content.Context
import com.braberel.manager.app.LMManagerSharePref
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * The contacts called last, per list key (internal_contacts, external_contacts, owner_contacts) and user,
 * newest first, at most MAX_COUNT, one entry per mobile number.
 */
object RecentContactsUtils {
    private const val FILE = "recent_contacts"
    private const val MAX_COUNT = 10

    @JvmStatic
    fun saveContacts(context: Context, contact: Any, key: String) {
        val gson = Gson()
        val added = gson.toJsonTree(contact).asJsonObject
        val mobile = added.get("mobileNum")
        val saved = read(context, key)
        val list = JsonArray()
        list.add(added)
        for (element in saved) {
            // The new contact takes one slot, so at most nine older entries are kept.
            if (list.size() >= MAX_COUNT) break
            // JSON elements compare by value. For example, saving A after [B, A, C] gives [A, B,
            // C].
            if (element.isJsonObject && element.asJsonObject.get("mobileNum") == mobile) continue
            list.add(element)
        }
        prefs(context).edit().putString(prefKey(key), list.toString()).apply()
    }

    @JvmStatic
    fun <T> getContacts(context: Context, key: String, type: Class<Array<T>>): List<T> {
        val saved = read(context, key)
        return Gson().fromJson(saved, type).toList()
    }

    private fun read(context: Context, key: String): JsonArray {
        val json = prefs(context).getString(prefKey(key), null) ?: return JsonArray()
        return try {
            JsonParser.parseString(json).asJsonArray
        } catch (e: RuntimeException) {
            JsonArray()
        }
    }

    private fun prefKey(key: String) = key + "_" + LMManagerSharePref.getUserId()

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
}
