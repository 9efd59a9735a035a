/*
 * Opens the shared plain screen titled 我的邀请码. The static start method launches it from any
 * Context.
 */
package com.braberel.manager.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/** 我的邀请码 */
class MyInviteCodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("我的邀请码")
    }

    companion object {
        /**
         * Starts it without extras, and the screen reads none.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MyInviteCodeActivity::class.java))
        }
    }
}
