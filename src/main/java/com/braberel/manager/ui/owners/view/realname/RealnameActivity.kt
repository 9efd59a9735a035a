/*
 * Opens the real-name screen through JumpTargetActivity's open with the optional status as the
 * "status" extra; thanks to JvmOverloads, Java callers may leave it out.
 */
package com.braberel.manager.ui.owners.view.realname

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 实名认证 (title and opening extras only). */
class RealnameActivity : JumpTargetActivity(R.string.title_realname) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            open(context, RealnameActivity::class.java, "status" to status)
    }
}
