/*
 * Lists the cached tasks still to inspect at one inspection point and opens the chosen one. The
 * caller passes point number, type, keyword and a Bluetooth flag through startForResult; load
 * reads the offline cache with them and builds tasks and list rows in the same order, so a clicked
 * position indexes tasks directly. Each inspection that returns OK marks this screen's result OK,
 * reloads the cache and closes the screen once no task is left.
 */
package com.braberel.manager.ui.inspection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.inspection.bean.InspectionItemBean
import com.braberel.manager.ui.inspection.utils.InspectionHelper
import com.braberel.manager.ui.inspection.utils.InspectionOfflineHelper
import com.braberel.manager.uitls.UIHelper
import com.braberel.manager.widget.Toolbar

/** 一个巡查点有多个待巡查任务时，选择其中一个去巡查（从本地缓存读取）。 */
class ChooseInspectionTaskActivity : BaseActivity() {

    /**
     * Replaced by each load; the click handler indexes it by row position, so it must always match
     * the adapter's rows.
     */
    private var tasks: List<InspectionItemBean> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inspection_activity_choose_task)
        Toolbar.create(this).apply {
            setTitle(getString(R.string.inspection_choose_task_title))
            back()
        }
        val listView = findViewById<ListView>(R.id.taskListView)
        listView.setOnItemClickListener { _, _, position, _ ->
            val task = tasks[position]
            // The Bluetooth flag comes from this screen's own intent and is forwarded unchanged,
            // defaulting to false.
            ToInspectTaskDetailActivity.startForResult(this, task.inspectSite, task.inspectLogId,
                    intent.getBooleanExtra(EXTRA_THROUGH_BLUETOOTH, false), REQUEST_DO_INSPECTION)
        }
        load()
    }

    private fun load() {
        // Missing extras become empty strings; only items whose inspectStatus is "1" are kept, the
        // same test the assignment code uses for tasks still waiting.
        tasks = InspectionOfflineHelper.getInstance(this)
                .getInspectionItemsFromCache(intent.getStringExtra(EXTRA_INSPECT_NUM) ?: "",
                        intent.getStringExtra(EXTRA_TYPE) ?: "", intent.getStringExtra(EXTRA_KEYWORD) ?: "")
                .filter { it.inspectStatus == "1" }
        // Each row joins site, type text and planned end time with two spaces; a null type or time
        // shows as empty text.
        val rows = tasks.map { "${it.inspectSite}  ${InspectionHelper.getTypeText(it.inspectType ?: "")}  ${it.planEndTime ?: ""}" }
        findViewById<ListView>(R.id.taskListView).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DO_INSPECTION && resultCode == Activity.RESULT_OK) {
            // The result is set OK even when tasks remain, so the caller learns that an inspection
            // happened here.
            setResult(Activity.RESULT_OK)
            load()
            // tasks now reflects the cache after the inspection; with none left there is nothing
            // to choose, so the screen closes.
            if (tasks.isEmpty()) finish()
        }
    }

    companion object {
        private const val REQUEST_DO_INSPECTION = 1
        private const val EXTRA_INSPECT_NUM = "inspectNum"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_KEYWORD = "keyword"
        private const val EXTRA_THROUGH_BLUETOOTH = "throughBluetooth"

        @JvmStatic
        fun startForResult(fragment: Fragment, inspectNum: String, type: String?, keyword: String?,
                           throughBluetooth: Boolean, requestCode: Int) {
            val intent = Intent(fragment.context, ChooseInspectionTaskActivity::class.java)
            intent.putExtra(EXTRA_INSPECT_NUM, inspectNum)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_KEYWORD, keyword)
            intent.putExtra(EXTRA_THROUGH_BLUETOOTH, throughBluetooth)
            UIHelper.jumpForResult(fragment, intent, requestCode)
        }
    }
}
