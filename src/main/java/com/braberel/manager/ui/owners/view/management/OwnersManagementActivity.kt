/*
 * Opens the owners screen through JumpTargetActivity's open in one of two modes: the "page" extra
 * is "verification" or "report", and the status goes along under "status".
 */
package com.braberel.manager.ui.owners.view.management

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 业主管理 (title and opening extras only). */
class OwnersManagementActivity : JumpTargetActivity(R.string.title_owners) {
    companion object {
        @JvmStatic
        fun startForVerification(context: Context, status: String?) =
            open(context, OwnersManagementActivity::class.java, "page" to "verification", "status" to status)

        /**
         * Differs from startForVerification only in the "page" value.
         */
        @JvmStatic
        fun startForReport(context: Context, status: String?) =
            open(context, OwnersManagementActivity::class.java, "page" to "report", "status" to status)
    }
}
