/*
 * Lists device patrol tasks from PatrolService, filtered by the status and group chosen in
 * DevicePatrolFilterView, and saves each fetched list to the local PatrolDeviceBean table before
 * showing it. Changing the filter or pulling down reloads the list. Tapping a task runs
 * DevicePatrolHelper's interval check. A result of type No has its msg toasted. Any other result
 * stores the task in startedTask and opens the feedback screen for a result. A returned nonzero
 * status is written into that task, and the list is redrawn.
 */
package com.braberel.manager.ui.patrol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.core.JumpTargetActivity
import com.braberel.manager.ui.patrol.api.PatrolService
import com.braberel.manager.ui.patrol.bean.PatrolDeviceBean
import com.braberel.manager.ui.patrol.bean.PatrolStatusEnum
import com.braberel.manager.ui.patrol.bean.PatrolTypeEnum
import com.braberel.manager.ui.patrol.utils.DevicePatrolHelper
import com.braberel.manager.ui.patrol.utils.No
import com.braberel.manager.ui.patrol.widget.DevicePatrolFilterView
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.android.synthetic.main.patrol_list_item.view.*
import kotlinx.android.synthetic.main.patrol_main_activity.*
import retrofit2.Call

/**
 * 数字巡检: the server's patrol tasks (kept on the phone too), filtered by state and group with
 * [DevicePatrolFilterView]; a task whose interval has passed opens [PatrolFedbackActivity].
 */
class PatrolMainActivity : BaseTitleLoadViewActivity() {

    private val adapter = PatrolListAdapter()
    /**
     * Built in setContent; calling barRightOnclick before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterView: DevicePatrolFilterView
    /**
     * The task whose feedback screen was opened last; set by startPatrol and read in
     * onActivityResult.
     */
    private var startedTask: PatrolDeviceBean? = null
    private val service by lazy { RetrofitManager.createService(PatrolService::class.java) }

    override fun getTitleString(): String = intent.getStringExtra("Title") ?: getString(R.string.title_patrol)

    override fun getLayoutResId(): Int = R.layout.patrol_main_activity

    override fun getBarRightText(): String = getString(R.string.patrol_filter)

    override fun barRightOnclick() = filterView.toggle()

    /**
     * setContent starts the first load itself, once the filter holds its preselected status.
     */
    override fun refreshOnStart(): Boolean = false

    override fun setContent() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Shown by the adapter while its data is empty.
        adapter.setEmptyView(EmptyViewHelper.createEmptyView(this, recyclerView, R.drawable.none, "暂无巡检任务"))
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(quickAdapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                startPatrol(adapter.getItem(position))
            }
        })
        // The filter's callback ignores both of its arguments and reloads with the filter's
        // current selection.
        filterView = DevicePatrolFilterView(filterContainer) { _, _ -> refresh() }
        // A missing extra gives an empty string, which is sent unchanged as patrolStatus.
        filterView.selectedStatusId = intent.getStringExtra("status") ?: ""
        refreshLayout.setOnRefreshListener { refresh() }
        refresh()
    }

    override fun refresh() {
        // Both values are read from the filter when the request is built, so each reload uses the
        // current selection.
        val params = hashMapOf("patrolStatus" to filterView.selectedStatusId, "groupId" to filterView.selectedGroupId)
        advanceEnqueue(service.getPatrolList(params), object : SimpleRetrofitCallback<SimpleListResp<PatrolDeviceBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<PatrolDeviceBean>>?, resp: SimpleListResp<PatrolDeviceBean>?) {
                val list = resp?.data ?: emptyList()
                // Saved before display. patrolID is the table's primary key, so a task that is
                // already stored is overwritten rather than added twice.
                FlowManager.getModelAdapter(PatrolDeviceBean::class.java).saveAll(list)
                // The shown objects are the same ones just saved; later changes made to them in
                // onActivityResult are not written back to the table by this class.
                adapter.setNewData(list)
            }

            override fun onError(call: Call<SimpleListResp<PatrolDeviceBean>>?, errorCode: String?, msg: String?) {
                // On error a toast appears and the old rows stay.
                CustomToast.makeNetErrorToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleListResp<PatrolDeviceBean>>?) {
                refreshLayout.isRefreshing = false
            }
        })
    }

    private fun startPatrol(task: PatrolDeviceBean) {
        // If the result is a No, its msg is toasted and nothing opens; any other result lets the
        // patrol start.
        val result = DevicePatrolHelper.checkIsAfterIntervalTime(task)
        if (result is No) {
            CustomToast.makeToast(this, result.msg)
        } else {
            // Stored before the screen opens, so onActivityResult knows which row to update.
            startedTask = task
            // The int patrolType is wrapped in a PatrolTypeEnum, and REQUEST_FEEDBACK ties the
            // answer back to this call.
            PatrolFedbackActivity.goForResult(this, task, PatrolTypeEnum(task.patrolType), REQUEST_FEEDBACK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing intent or a missing "status" extra yields 0, which the check below ignores.
        val status = data?.getIntExtra("status", 0) ?: 0
        // Cancelled results, other request codes and a status of 0 leave every row unchanged.
        if (requestCode == REQUEST_FEEDBACK && resultCode == Activity.RESULT_OK && status != 0) {
            // saved for later (5) or submitted (2): the row shows the task's new state
            startedTask?.patrolStatus = status
            // startedTask is one of the adapter's items, so setting its patrolStatus and redrawing
            // updates that row's state text and color.
            adapter.notifyDataSetChanged()
        }
    }

    private class PatrolListAdapter : BaseQuickAdapter<PatrolDeviceBean>(R.layout.patrol_list_item, null) {
        override fun convert(helper: BaseViewHolder?, item: PatrolDeviceBean?) {
            val view = helper?.itemView ?: return
            view.nameView.text = item?.name
            view.serialNumView.text = "编号：${item?.deviceSerialNum ?: ""}"
            view.siteView.text = "位置：${item?.installSite ?: ""}"
            view.dateView.text = "巡检日期：${item?.patrolDate ?: ""}"
            // A null item is drawn with status 0, which is shown in red.
            val status = item?.patrolStatus ?: 0
            view.statusView.text = PatrolStatusEnum.getStatusName(status)
            // Green only for PATROLLED and TO_UPLOAD; every other status, 0 included, is red.
            view.statusView.setTextColor(ContextCompat.getColor(mContext,
                    if (status == PatrolStatusEnum.PATROLLED || status == PatrolStatusEnum.TO_UPLOAD) R.color.status_green else R.color.parameter_status_red))
        }
    }

    companion object {
        private const val REQUEST_FEEDBACK = 1

        @JvmStatic
        fun startForPlans(context: Context, status: String?) =
            JumpTargetActivity.open(context, PatrolMainActivity::class.java, "page" to "plans", "status" to status)

        @JvmStatic
        fun startForTodos(context: Context, status: String?) =
            JumpTargetActivity.open(context, PatrolMainActivity::class.java, "page" to "todos", "status" to status)
    }
}
