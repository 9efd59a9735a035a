package com.braberel.manager.core.offline

import android.content.Context
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.core.util.LoginInfoManager

/**
 * The last-modified time the server gave with each kind of offline data, so the next sync asks only for
 * changes since then. Kept per user and community, since the cached rows are.
 */
object OfflineDataExtraInfoManager {
    /**
     * Cleared with the other preference files at sign-out only if clearing covers this name.
     */
    private const val SP_NAME = "offline_data_extra_info"

    private val sp by lazy { LMmanagerApplicaotion.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) }

    /**
     * User and community are part of the key, so a new account or community starts with no sync
     * point instead of reusing another's.
     */
    private fun key(type: OfflineDataType) =
            "last_modified_time_${type.name}_${LMManagerSharePref.getUserId()}_${LoginInfoManager.getCurrentCommunityId()}"

    fun saveLastModifiedTime(type: OfflineDataType, lastModifiedTime: String?) {
        // A null time is stored as "", the same value read back when nothing was saved.
        sp.edit().putString(key(type), lastModifiedTime ?: "").apply()
    }

    /**
     * "" means no sync point yet: the next sync asks for everything.
     */
    fun getLastModifiedTimeFor(type: OfflineDataType): String = sp.getString(key(type), "") ?: ""
}
