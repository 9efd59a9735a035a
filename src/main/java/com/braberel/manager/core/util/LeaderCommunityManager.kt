package com.braberel.manager.core.util

import android.content.Context
import com.braberel.manager.app.LMmanagerApplicaotion

/**
 * The community a leader account picked last (middle page, address switch); modules read it as their
 * current community.
 */
object LeaderCommunityManager {
    private const val SP_NAME = "leader_community"
    private const val KEY_COMMUNITY_ID = "cur_community_id"

    private val sp by lazy { LMmanagerApplicaotion.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) }

    fun setNewCommunityId(communityId: String) {
        // apply() writes in the background, but the new id is readable at once.
        sp.edit().putString(KEY_COMMUNITY_ID, communityId).apply()
    }

    /**
     * "" when no leader pick is stored, so LoginInfoManager falls back to the sign-in community.
     */
    fun getCurCommunityId(): String = sp.getString(KEY_COMMUNITY_ID, "") ?: ""
}
