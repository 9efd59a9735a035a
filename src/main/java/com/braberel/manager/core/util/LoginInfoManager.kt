package com.braberel.manager.core.util

import android.text.TextUtils
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion

/** Whether someone is signed in (a stored login token), and what the login chose. */
object LoginInfoManager {
    @JvmStatic
    fun hasLoggedIn(): Boolean = !TextUtils.isEmpty(LMManagerSharePref.getToken())

    @JvmStatic
    fun notLoggedIn(): Boolean = !hasLoggedIn()

    fun getCurrentCommunityId(): String = LMManagerSharePref.getCurrentCommunityId(LMmanagerApplicaotion.context)
}
