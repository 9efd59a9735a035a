/*
 * Lists maintenance orders. Each refresh reads the three selected ids from DeviceMaintFilterView,
 * turns the "all" choice into an empty condition, and asks MaintService for the list. A result
 * replaces the adapter's data, an error shows a toast, and onEnd stops the swipe indicator.
 * Refreshes come from setContent, the swipe gesture and any filter change; the base class's
 * refresh on start is turned off. A starting status can arrive as the "status" extra, which start
 * puts there.
 */
package com.braberel.manager.ui.maintain

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.core.JumpTargetActivity
import com.braberel.manager.ui.maintain.api.MaintService
import com.braberel.manager.ui.maintain.bean.MaintBean
import com.braberel.manager.ui.maintain.bean.MaintStatusEnum
import com.braberel.manager.ui.maintain.widget.DeviceMaintFilterView
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.patrol_list_item.view.*
import kotlinx.android.synthetic.main.patrol_main_activity.*
import retrofit2.Call

/** 设备工单: the server's maintenance orders, filtered by category, state and group with [DeviceMaintFilterView]. */
class MaintMainActivity : BaseTitleLoadViewActivity() {

    private val adapter = MaintListAdapter()
    private lateinit var filterView: DeviceMaintFilterView
    private val service by lazy { RetrofitManager.createService(MaintService::class.java) }

    override fun getTitleString(): String = intent.getStringExtra("Title") ?: getString(R.string.title_maint)

    override fun getLayoutResId(): Int = R.layout.patrol_main_activity

    override fun getBarRightText(): String = getString(R.string.patrol_filter)

    /**
     * Relies on setContent having already created filterView, which is lateinit.
     */
    override fun barRightOnclick() = filterView.toggle()

    /**
     * Returns false; the first load is started from setContent instead, once the filter has its
     * starting status.
     */
    override fun refreshOnStart(): Boolean = false

    override fun setContent() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setEmptyView(EmptyViewHelper.createEmptyView(this, recyclerView, R.drawable.none, "暂无设备工单"))
        // The filter's callback ignores its arguments and reads the selected ids back from
        // filterView inside refresh.
        filterView = DeviceMaintFilterView(filterContainer) { _, _, _ -> refresh() }
        // A missing extra gives "", which condition passes on as no status filter.
        filterView.selectedStatusId = intent.getStringExtra("status") ?: ""
        refreshLayout.setOnRefreshListener { refresh() }
        refresh()
    }

    /** The filter's "all" option has the "all" text as its id: no condition. */
    private fun condition(id: String) = if (id == getString(R.string.all)) "" else id

    override fun refresh() {
        // Example: with the all option as category and status id 2, the request sends an empty
        // categoryId and a maintStatus of 2.
        val params = hashMapOf("categoryId" to condition(filterView.selectedCategoryId),
                "maintStatus" to condition(filterView.selectedStatusId), "groupId" to condition(filterView.selectedGroupId))
        advanceEnqueue(service.getMaintList(params), object : SimpleRetrofitCallback<SimpleListResp<MaintBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<MaintBean>>?, resp: SimpleListResp<MaintBean>?) {
                // A missing body becomes an empty list, which brings up the empty view set in
                // setContent.
                adapter.setNewData(resp?.data ?: emptyList())
            }

            override fun onError(call: Call<SimpleListResp<MaintBean>>?, errorCode: String?, msg: String?) {
                CustomToast.makeNetErrorToast(mContext, msg)
            }

            override fun onEnd(call: Call<SimpleListResp<MaintBean>>?) {
                refreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * In the templated texts each field falls back to an empty string, so a missing value leaves
     * its label blank instead of printing null.
     */
    private class MaintListAdapter : BaseQuickAdapter<MaintBean>(R.layout.patrol_list_item, null) {
        override fun convert(helper: BaseViewHolder?, item: MaintBean?) {
            // A null holder leaves the row unbound.
            val view = helper?.itemView ?: return
            view.nameView.text = item?.deviceName
            view.statusView.text = MaintStatusEnum.getStatusName(item?.maintStatus)
            view.serialNumView.text = "分类：${item?.categoryName ?: ""}  编号：${item?.qrCode ?: ""}"
            view.siteView.text = "位置：${item?.installSite ?: ""}"
            view.dateView.text = "计划时间：${item?.planTime ?: ""}  执行人：${item?.executorUserName ?: ""}"
        }
    }

    companion object {
        /**
         * JvmStatic and JvmOverloads let Java call MaintMainActivity.start(context) with or
         * without a status.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            JumpTargetActivity.open(context, MaintMainActivity::class.java, "status" to status)
    }
}
