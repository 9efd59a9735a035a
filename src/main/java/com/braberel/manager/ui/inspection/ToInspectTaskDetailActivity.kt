/*
 * Opens one cached inspection task, found in the local InspectionItemBean table by the log id from
 * the intent, and shows one checkbox per check point decoded from its contentJSON. The checks list
 * pairs each check point with its box, and submit turns those pairs into the results posted
 * through InspectionService.submitInspection. Only a success changes local state: the task's
 * inspectStatus becomes "2", the row is saved and the screen returns RESULT_OK. Callers start it
 * with one of the two startForResult helpers, and only the Activity one sets the Bluetooth flag.
 */
package com.braberel.manager.ui.inspection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.inspection.api.InspectionService
import com.braberel.manager.ui.inspection.bean.InspectionContentBean
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.inspection.bean.InspectionItemBean_Table
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import retrofit2.Call

/**
 * 立即巡查：从本地缓存读出任务的检查项，逐项标记正常/异常并填写说明，提交后本地任务改为已巡查。
 */
class ToInspectTaskDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate; null when no cached row has the requested id.
     */
    private var item: InspectionItemBean? = null
    /**
     * One pair per check point, in the order of the decoded list, filled before the submit
     * listener is set so submit always sees every box.
     */
    private val checks = mutableListOf<Pair<InspectionContentBean, CheckBox>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_to_inspect)
        Toolbar.create(this).apply {
            setTitle(intent.getStringExtra(EXTRA_SITE) ?: getString(R.string.inspection_do_title))
            back()
        }
        // A missing extra becomes an empty id, so the query always has a string to compare; a
        // lookup that finds nothing is handled below.
        val logId = intent.getStringExtra(EXTRA_LOG_ID) ?: ""
        // inspectLogId is the table's primary key, so at most one row matches, and firstOrNull
        // yields null when none does.
        item = SQLite.select().from(InspectionItemBean::class.java)
                .where(InspectionItemBean_Table.inspectLogId.eq(logId)).queryList().firstOrNull()
        // Copied to a local val because the mutable property item cannot be smart-cast to non-null
        // after the check.
        val task = item
        if (task == null) {
            CustomToast.makeToast(this, "任务不存在")
            finish()
            return
        }
        findViewById<TextView>(R.id.siteView).text = task.inspectSite
        // A null or empty contentJSON gives no checkboxes; the TypeToken keeps the element type so
        // Gson builds InspectionContentBean objects rather than plain maps.
        val contents: List<InspectionContentBean> = if (task.contentJSON.isNullOrEmpty()) emptyList()
        else Gson().fromJson(task.contentJSON, object : TypeToken<List<InspectionContentBean>>() {}.type)
        val container = findViewById<LinearLayout>(R.id.contentContainer)
        for (content in contents) {
            val box = CheckBox(this)
            // Checked means abnormal: submit maps a checked box to result "2" and an unchecked one
            // to "1".
            box.text = "${content.contentName}（勾选表示异常）"
            container.addView(box)
            checks.add(content to box)
        }
        findViewById<Button>(R.id.submitButton).setOnClickListener { submit(task) }
    }

    private fun submit(task: InspectionItemBean) {
        // Trimmed, so a remark of only spaces counts as empty in the check below.
        val remark = findViewById<EditText>(R.id.remarkEditText).text.toString().trim()
        // For points A checked and B unchecked this gives [{contentId: A, result: "2"},
        // {contentId: B, result: "1"}], later encoded with Gson into the contentResults field.
        val results = checks.map { (content, box) ->
            mapOf("contentId" to content.contentId, "result" to if (box.isChecked) "2" else "1")
        }
        // A remark is required only when at least one point is abnormal; with all points normal,
        // or no points at all, an empty remark is accepted.
        if (checks.any { it.second.isChecked } && remark.isEmpty()) {
            CustomToast.makeToast(this, "有异常项时请填写说明")
            return
        }
        // Every value is a string because the endpoint takes a String map: a null log id is sent
        // as an empty string, and the Bluetooth flag as "true" or "false", false when the extra
        // was never set.
        val params = mapOf(
                "inspectLogId" to (task.inspectLogId ?: ""),
                "contentResults" to Gson().toJson(results),
                "remark" to remark,
                "throughBluetooth" to intent.getBooleanExtra(EXTRA_THROUGH_BLUETOOTH, false).toString())
        val service = RetrofitManager.createService(InspectionService::class.java)
        AdvancedRetrofitHelper.enqueue(this, service.submitInspection(params), object : SimpleRetrofitCallback<BaseResp>() {
            override fun onSuccess(call: Call<BaseResp>, resp: BaseResp) {
                // The local copy is marked inspected only after the server accepted it, then
                // written back through the table's model adapter, which keys the row by
                // inspectLogId.
                task.inspectStatus = "2"
                FlowManager.getModelAdapter(InspectionItemBean::class.java).saveAll(listOf(task))
                CustomToast.makeToast(mContext, "提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }

            // On failure the screen stays open with the boxes and remark kept, so the user can
            // submit again.
            override fun onError(call: Call<BaseResp>, errorCode: String, msg: String?) {
                CustomToast.makeToast(mContext, msg)
            }
        })
    }

    companion object {
        private const val EXTRA_SITE = "inspectSite"
        private const val EXTRA_LOG_ID = "inspectLogId"
        const val EXTRA_THROUGH_BLUETOOTH = "throughBluetooth"

        /**
         * Sets no Bluetooth flag, so submissions from this path send "false".
         */
        @JvmStatic
        fun startForResult(fragment: Fragment, inspectSite: String?, inspectLogId: String?, requestCode: Int) {
            val intent = Intent(fragment.context, ToInspectTaskDetailActivity::class.java)
            intent.putExtra(EXTRA_SITE, inspectSite)
            intent.putExtra(EXTRA_LOG_ID, inspectLogId)
            UIHelper.jumpForResult(fragment, intent, requestCode)
        }

        /**
         * The result returns to the given activity under requestCode; throughBluetooth is
         * forwarded to submit.
         */
        @JvmStatic
        fun startForResult(activity: Activity, inspectSite: String?, inspectLogId: String?, throughBluetooth: Boolean, requestCode: Int) {
            val intent = Intent(activity, ToInspectTaskDetailActivity::class.java)
            intent.putExtra(EXTRA_SITE, inspectSite)
            intent.putExtra(EXTRA_LOG_ID, inspectLogId)
            intent.putExtra(EXTRA_THROUGH_BLUETOOTH, throughBluetooth)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
