package com.braberel.manager.ui.leader

import android.content.Context
import android.content.Intent
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.model.bean.UserTypeEnum
import com.braberel.manager.ui.user.CommonWebViewActivity

/**
 * 数据视图: the leader's (or, with isProject, the project's) statistics page, or the page of extra "url".
 */
class LeaderViewActivity : CommonWebViewActivity() {
    override fun pageUrl(): String? {
        intent.getStringExtra("url")?.let { return it }
        val url = if (intent.getBooleanExtra(EXTRA_IS_PROJECT, false)) {
            UserTypeEnum.getProjectViewUrl()
        } else {
            UserTypeEnum.getLeaderViewUrl(LMManagerSharePref.getUserType().toIntOrNull() ?: 0)
                    ?: UserTypeEnum.getProjectViewUrl()
        }
        return url + "?token=" + LMManagerSharePref.getToken()
    }

    override fun pageTitle(): String? = "数据视图"

    companion object {
        private const val EXTRA_IS_PROJECT = "isProject"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, isProject: Boolean = false) {
            val intent = Intent(context, LeaderViewActivity::class.java)
            intent.putExtra(EXTRA_IS_PROJECT, isProject)
            context.startActivity(intent)
        }
    }
}
