package com.braberel.manager.ui.switchaddress.util

import android.content.Context
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.util.LeaderCommunityManager
import com.google.gson.Gson

/**
 * Keeps the address a leader switched to; none saved means the leader's own organisation. A project (type 1)
 * becomes the leader's current community (LeaderCommunityManager), any other address drops it.
 */
object SwitchAddressUtils {
    private const val FILE = "switch_address"
    private const val KEY = "current_selected_address"

    private fun sp() = LMmanagerApplicaotion.context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    @JvmStatic
    fun get(): CurrentSelectedAddress? {
        val json = sp().getString(KEY, null) ?: return null
        // Returns null while nothing is saved; a saved value is read back from its JSON form.
        return Gson().fromJson(json, CurrentSelectedAddress::class.java)
    }

    @JvmStatic
    fun save(address: CurrentSelectedAddress) {
        sp().edit().putString(KEY, Gson().toJson(address)).apply()
        // The address is stored first; the community id is then set only for a project and cleared
        // for a company or the group.
        LeaderCommunityManager.setNewCommunityId(if (address.type == 1) address.addressId else "")
    }

    @JvmStatic
    fun clean() {
        // Also clears the community, so "nothing saved" and "no current community" stay in
        // agreement.
        sp().edit().remove(KEY).apply()
        LeaderCommunityManager.setNewCommunityId("")
    }
}
