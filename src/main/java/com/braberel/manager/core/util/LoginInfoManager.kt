package com.braberel.manager.core.util

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.app.LMmanagerApplicaotion
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.uitls.Utils
import cn.jpush.android.api.JPushInterface

/** Whether someone is signed in (a stored login token), and what the login chose. */
object LoginInfoManager {
    /**
     * Only a non-empty stored token counts; whether the server still accepts it isn't checked
     * here.
     */
    @JvmStatic
    fun hasLoggedIn(): Boolean = !TextUtils.isEmpty(LMManagerSharePref.getToken())

    @JvmStatic
    fun notLoggedIn(): Boolean = !hasLoggedIn()

    /** The community the requests are about: a leader's pick (LeaderCommunityManager) when one is set, else the sign-in one. */
    fun getCurrentCommunityId(): String =
        LeaderCommunityManager.getCurCommunityId().ifEmpty { LMManagerSharePref.getCurrentCommunityId(LMmanagerApplicaotion.context) }

    /** Whether the signed-in account is its community's administrator: a project account (user type 101). */
    fun isSystemAdmin(): Boolean = LMManagerSharePref.getUserType() == UserTypeEnum.GROUP.toString()

    /** Signs out: forgets the login and a leader's picked project and address, stops push and opens the sign-in screen as the only screen. */
    fun logout(context: Context) {
        // Cleared before the sign-in screen starts, so that screen finds no stored token.
        Utils.clearInfo(context)
        JPushInterface.stopPush(context)
        // The screen is named by a string, so renaming or moving that class isn't caught at
        // compile time.
        val intent = Intent().setClassName(context, "com.braberel.manager.ui.user.SignInCopyActivity")
        // CLEAR_TASK works only together with NEW_TASK; the pair finishes every screen of the
        // task, so back can't return to a signed-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
