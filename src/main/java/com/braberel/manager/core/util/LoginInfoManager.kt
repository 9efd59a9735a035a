package com.braberel.manager.core.util

import android.text.TextUtils
import com.braberel.manager.app.LMManagerSharePref

/** Whether someone is signed in: a stored login token. */
object LoginInfoManager {
    fun hasLoggedIn(): Boolean = !TextUtils.isEmpty(LMManagerSharePref.getToken())
}
