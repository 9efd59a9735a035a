package com.braberel.manager.ui.user

import android.app.Activity
import android.content.Intent
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.uitls.Utils

/** The name the splash and home screens open: the same sign-in screen as [SignInActivity]. */
class SignInCopyActivity : SignInActivity() {

    companion object {
        /** Clears the stored login and shows the sign-in screen again. */
        @JvmStatic
        fun relogin(activity: Activity) {
            Utils.clearInfo(activity)
            val intent = Intent(activity, SignInCopyActivity::class.java)
            intent.putExtra(EXTRA_RELOGIN, true)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            UIHelper.jump(activity, intent)
        }
    }
}
