package com.braberel.manager.ui.user

import android.os.Bundle
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.model.bean.OwnerSearchBean
import com.braberel.manager.ui.settings.showPlainScreen

/**
 * An owner found by the search ("entity"): name, identity, mobile and room.
 */
class OwnerInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("业主信息")
        val bean = intent.getSerializableExtra("entity") as? OwnerSearchBean ?: return
        findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                "姓名：${bean.userName.orEmpty()}",
                "身份：${bean.identity.orEmpty()}",
                "手机号：${bean.mobileNum.orEmpty()}",
                "房号：${bean.roomAddress.orEmpty()}").joinToString("\n")
    }
}
