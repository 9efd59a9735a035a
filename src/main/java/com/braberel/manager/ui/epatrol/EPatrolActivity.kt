/*
 * Opens the patrol screen on its routes page: startForRoutes passes page "routes" and the given
 * status, possibly null, through JumpTargetActivity's open.
 */
package com.braberel.manager.ui.epatrol

import android.content.Context
import com.braberel.manager.R
import com.braberel.manager.ui.core.JumpTargetActivity

/** 电子巡更 (title and opening extras only). */
class EPatrolActivity : JumpTargetActivity(R.string.title_epatrol) {
    companion object {
        @JvmStatic
        fun startForRoutes(context: Context, status: String?) =
            open(context, EPatrolActivity::class.java, "page" to "routes", "status" to status)
    }
}
