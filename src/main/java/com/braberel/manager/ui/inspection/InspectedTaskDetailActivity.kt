/*
 * Shows one inspected task fetched from the server by its log id. start puts site and log id in
 * the intent; onCreate uses the site as the title and requests the detail, and show fills the
 * summary labels and adds one text row per check item. A failed request only shows the server's
 * message, leaving the labels as the layout defines them.
 */
package com.braberel.manager.ui.inspection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.inspection.api.InspectionService
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.inspection.utils.InspectionHelper
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar
import retrofit2.Call

/** 已巡查任务详情：地点、类型、执行人、计划时间与各检查项结果。 */
class InspectedTaskDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_task_detail)
        Toolbar.create(this).apply {
            // With no site extra the title falls back to the default detail title string.
            setTitle(intent.getStringExtra(EXTRA_SITE) ?: getString(R.string.inspection_task_detail_title))
            back()
        }
        // A missing log id is sent as an empty string; the request is still made.
        val logId = intent.getStringExtra(EXTRA_LOG_ID) ?: ""
        val service = RetrofitManager.createService(InspectionService::class.java)
        AdvancedRetrofitHelper.enqueue(this, service.getTaskDetail(logId), object : SimpleRetrofitCallback<SimpleResp<InspectionItemBean>>() {
            override fun onSuccess(call: Call<SimpleResp<InspectionItemBean>>, resp: SimpleResp<InspectionItemBean>) {
                // A successful response without data leaves the screen unfilled.
                resp.data?.let { show(it) }
            }

            override fun onError(call: Call<SimpleResp<InspectionItemBean>>, errorCode: String, msg: String?) {
                CustomToast.makeToast(mContext, msg)
            }
        })
    }

    private fun show(item: InspectionItemBean) {
        findViewById<TextView>(R.id.siteView).text = item.inspectSite
        // A null type or status is passed to the helpers as an empty string.
        findViewById<TextView>(R.id.typeView).text = "类型：" + InspectionHelper.getTypeText(item.inspectType ?: "")
        findViewById<TextView>(R.id.statusView).text = "状态：" + InspectionHelper.getStatusText(item.inspectStatus ?: "")
        findViewById<TextView>(R.id.executorView).text = "执行人：" + (item.executorUserName ?: "")
        findViewById<TextView>(R.id.planTimeView).text = "计划完成：" + (item.planEndTime ?: "")
        val container = findViewById<LinearLayout>(R.id.contentContainer)
        // Cleared first so calling show again does not duplicate the check-item rows.
        container.removeAllViews()
        item.content?.forEach { content ->
            val row = TextView(this)
            // Only result "2" reads as abnormal; any other value, null included, reads as normal.
            // Example: name 消防通道, result "2", remark 堵塞 gives 消防通道：异常（堵塞）.
            val result = if (content.result == "2") "异常" else "正常"
            row.text = "${content.contentName}：$result" + if (content.remark.isNullOrEmpty()) "" else "（${content.remark}）"
            // setPadding takes pixels, so the 8 is raw pixels rather than dp.
            row.setPadding(0, 8, 0, 8)
            container.addView(row)
        }
    }

    companion object {
        private const val EXTRA_SITE = "inspectSite"
        private const val EXTRA_LOG_ID = "inspectLogId"

        @JvmStatic
        fun start(context: Context, inspectSite: String?, inspectLogId: String?) {
            val intent = Intent(context, InspectedTaskDetailActivity::class.java)
            intent.putExtra(EXTRA_SITE, inspectSite)
            intent.putExtra(EXTRA_LOG_ID, inspectLogId)
            UIHelper.jump(context, intent)
        }
    }
}
