/*
 * Settings screen in its plain form, with a 完成 action on the right of the toolbar. startForResult
 * opens it so that a result can come back when the caller is an Activity.
 */
package com.braberel.manager.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.app.BaseActivity

/**
 * 提醒配置. "完成" closes it with RESULT_OK, which tells the caller the reminders may have changed.
 */
class NotificationSettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = showPlainScreen("提醒配置")
        toolbar.setRight("完成")
        toolbar.right_text.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        fun startForResult(context: Context, requestCode: Int) {
            val intent = Intent(context, NotificationSettingsActivity::class.java)
            // Only an Activity can receive the result. Any other Context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity, and it gets no result back.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
