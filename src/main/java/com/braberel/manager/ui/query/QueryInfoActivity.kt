/*
 * Shows one offence record as plain text. The record comes from the "entity" extra, and its plate
 * number, record id, owner type and source are joined with line breaks into a single TextView.
 */
package com.braberel.manager.ui.query

import android.os.Bundle
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.query.bean.OffenceBean
import com.braberel.manager.ui.settings.showPlainScreen

/**
 * An offence record ("entity"): plate number, record id, owner type and source.
 */
class QueryInfoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen("车辆详情")
        // Without a readable OffenceBean, the screen stays as showPlainScreen left it; null fields
        // print as empty text after their labels.
        val bean = intent.getSerializableExtra("entity") as? OffenceBean ?: return
        findViewById<TextView>(R.id.tv_plain_extras).text = listOf(
                "车牌号：${bean.plateNumber.orEmpty()}",
                "记录编号：${bean.offenceId.orEmpty()}",
                "车主类型：${bean.ownerType.orEmpty()}",
                "来源：${bean.sourceType.orEmpty()}").joinToString("\n")
    }
}
