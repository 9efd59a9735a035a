/*
 * Shows a paged list of activity sign-in records with pull-to-refresh, load-more paging and a
 * filter by activity; tapping a record opens its check-in detail by qrCode. setContent wires the
 * views and adapter, requests the first page and the filter options, and listens on RxBus for
 * SortSelectedEvent. Every page request goes through getSignList, whose parameters come from
 * curPage and the chosen sortBean. dealResult adds each page to resultList, the list handed to the
 * adapter as its data, and advances curPage. A refresh, from the swipe gesture or a new filter,
 * resets curPage to 1 and sets isRefresh so the next result replaces the list instead of extending
 * it.
 */
package com.braberel.manager.ui.sign

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.getIoThread
import com.braberel.manager.core.extension.getMainThread
import com.braberel.manager.core.extension.listTrans
import com.braberel.manager.core.extension.pagedListTrans
import com.braberel.manager.ui.eventcheckin.EventCheckInDetailActivity
import com.braberel.manager.ui.sign.adapter.ActivityListAdapter
import com.braberel.manager.ui.sign.api.ActivitySignService
import com.braberel.manager.ui.sign.bean.ActivityBean
import com.braberel.manager.ui.sign.bean.ActivitySortBean
import com.braberel.manager.ui.sign.event.SortSelectedEvent
import com.braberel.manager.ui.sign.fragment.ActivityFilterPopupWindow
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.RxBus
import com.braberel.manager.uitls.UIHelper
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_activity_list.*
import java.util.ArrayList
import java.util.LinkedHashMap

class ActivityListActivity : BaseTitleLoadViewActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    private var dialog: Dialog? = null

    private lateinit var activitySignService: ActivitySignService
    private lateinit var emptyView: View
    /**
     * Set by onRefresh and cleared by dealResult once the old rows have been dropped, so only the
     * first page after a refresh replaces the list.
     */
    private var isRefresh = false
    private var sortBean: ActivitySortBean? = null
    /**
     * Index of the chosen filter entry, passed back to the filter popup each time it opens.
     */
    private var sortSelected = 0
    /**
     * Next page to request. It starts at 1, goes up by one after each successful page and is reset
     * to 1 on refresh.
     */
    private var curPage = 1
    private val pageSize = 20
    private val adapter: ActivityListAdapter by lazy {
        // 创建对象
        ActivityListAdapter()
    }
    /**
     * Given to the adapter through setNewData, so the rows it shows and the rows the click handler
     * reads from here are the same list.
     */
    private val resultList: MutableList<ActivityBean> = ArrayList()
    /**
     * Filter options: a leading "全部" entry with an empty activityId, followed by the server's
     * list. It stays empty until getSortList succeeds.
     */
    private val sortList = ArrayList<ActivitySortBean>()

    override fun getTitleString(): String {
        return getString(R.string.activity_sign_in)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_activity_list
    }

    override fun getBarRightResId(): Int {
        return R.mipmap.icon_filter_new
    }

    override fun barRightOnclick() {
        showSort()
    }

    /**
     * initContent must run first because it creates the lateinit activitySignService. setAdapter
     * must run before any result arrives because dealResult uses the lateinit emptyView that it
     * creates.
     */
    override fun setContent() {
        initContent()
        setAdapter()
        getSignList()
        getSortList()
        handleEvent()
    }

    private fun initContent() {
        MobclickAgent.onEvent(mContext, "ActivitySignIn")
        // This loading dialog is dismissed by the first page result or the first page error.
        dialog = DialogManager.showDialog(mContext, "")
        activitySignService =
            RetrofitManager.createService(ActivitySignService::class.java)
        refresh_layout.setOnRefreshListener(this)
        active_sort_btn.setOnClickListener { showSort() }
        layout_search.setOnClickListener {
            UIHelper.jump(
                mContext,
                ActivitySearchActivity::class.java,
                false
            )
        }
    }

    private fun getSignList() {
        val observable = activitySignService.signList(buildParams())
        pagedListTrans(observable).subscribeOn(getIoThread()).observeOn(getMainThread())
            .subscribe({ bean: PagedBean<ActivityBean?> ->
                dealResult(
                    bean
                )
            }, object : ErrorConsumer() {
                // On failure curPage is left unchanged, so the next refresh or load-more asks for
                // the same page again.
                override fun onError(errBean: BaseResp?) {
                    if (dialog != null) {
                        DialogManager.dismiss(dialog)
                    }
                    refresh_layout.setRefreshing(false)
                    if (errBean != null) {
                        CustomToast.makeNetErrorToast(mContext, errBean.msg)
                    }
                }
            })
    }

    private fun setAdapter() {
        activity_list.layoutManager = LinearLayoutManager(this)
        adapter.openLoadMore(pageSize)
        adapter.setNewData(resultList)
        adapter.setOnLoadMoreListener(this)
        activity_list.adapter = adapter
        // getEmptyView also stores the view in the emptyView field for dealResult.
        adapter.emptyView = getEmptyView()
        adapter.notifyDataSetChanged()
        setOnItemClick()
    }

    private fun buildParams(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        // The default "全部" entry has an empty activityId, so no filter key is sent. For example,
        // page 1 with no filter sends only curPage=1 and pageSize=20.
        if (sortBean != null && sortBean!!.activityId.length > 0) {
            map["activityId"] = sortBean!!.activityId
        }
        map["curPage"] = curPage
        map["pageSize"] = pageSize
        return map
    }

    override fun onLoadMoreRequested() {
        getSignList()
    }

    private fun setOnItemClick() {
        activity_list.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*>?,
                view: View,
                position: Int
            ) {
                // Guards against a click on a position outside resultList.
                if (position >= 0 && position < resultList.size && resultList.size > 0) {
                    val bean = resultList.get(position)
                    EventCheckInDetailActivity.start(mContext, bean.qrCode)
                }
            }
        })
    }

    override fun onRefresh() {
        // Only resets state here. The old rows stay on screen until the new first page arrives.
        isRefresh = true
        curPage = 1
        getSignList()
    }

    private fun dealResult(bean: PagedBean<ActivityBean?>) {
        if (dialog != null) {
            DialogManager.dismiss(dialog)
        }
        refresh_layout.setRefreshing(false)
        // Clears the old rows before addData so the refreshed first page is not appended after
        // them.
        if (isRefresh) {
            resultList.clear()
            adapter.setNewData(resultList)
            isRefresh = false
        }
        adapter.addData(bean.resultList)
        adapter.notifyDataSetChanged()
        // When the server reports no more pages, load-more is stopped.
        if (!bean.pageResult.isHasMore) {
            adapter.loadComplete()
        }
        // Once page 1 has loaded, curPage becomes 2, so the next load-more asks for page 2. The
        // empty view then shows only if resultList has no rows.
        curPage++
        emptyView.visibility = if (resultList.size != 0) View.GONE else View.VISIBLE
    }

    private fun getEmptyView(): View {
        emptyView = EmptyViewHelper.createEmptyView(
            mContext, activity_list,
            R.drawable.no_activity_icon,
            "暂无相关签到信息"
        )
        // Stays hidden until dealResult sets its visibility from the size of resultList.
        emptyView.visibility = View.INVISIBLE
        return emptyView
    }

    private fun handleEvent() {
        compositeDisposable.add(
            RxBus.getInstance().toFlowable(SortSelectedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: SortSelectedEvent ->
                    sortSelected = event.position
                    sortBean = event.activitySortBean
                    // onRefresh is called directly here rather than by the swipe gesture, so the
                    // spinner is turned on by hand.
                    refresh_layout.setRefreshing(true)
                    onRefresh()
                }
        )
    }

    private fun getSortList() {
        // This local shadows the sortList field, which is why the lambda qualifies the field with
        // this@ActivityListActivity.
        val sortList = activitySignService.sortList
        listTrans(sortList).subscribeOn(getIoThread()).observeOn(
            getMainThread()
        ).subscribe({ list : List<ActivitySortBean> ->
        this@ActivityListActivity.sortList.clear()
        // The default entry sits at index 0, ahead of the server's options.
        this@ActivityListActivity.sortList.add(addDefaultBean())
        this@ActivityListActivity.sortList.addAll(list)
    }, object : ErrorConsumer() {
    override fun onError(errBean: BaseResp?) {
        if (errBean != null) {
            CustomToast.makeNetErrorToast(mContext, errBean.msg)
        }
    }
    })
    }

    private fun addDefaultBean(): ActivitySortBean {
        val bean = ActivitySortBean()
        bean.activityName = "全部"
        bean.activityId = ""
        return bean
    }

    private fun showSort() {
        MobclickAgent.onEvent(mContext, "ActivitySignIn_Screen")
        // The popup gets the shared sortList, which is empty if it opens before getSortList has
        // succeeded.
        ActivityFilterPopupWindow(mContext, sortSelected, sortList)
            .showAsDropDown(rl_title_main)
    }
}
