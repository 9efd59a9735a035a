package com.braberel.manager.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** 个人信息 */
class MineActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("个人信息")
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }
}
