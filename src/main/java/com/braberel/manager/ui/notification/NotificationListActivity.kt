/*
 * Lists notices page by page, with pull-to-refresh, load-more and a toggle between all and unread
 * notices. Three pieces of state tie the flow together: curPage, isRefresh and isAllNoticeList.
 * Refresh, toggle and onResume reset to page 1 and set isRefresh; getNoticeList sends the current
 * state; dealResult clears the list on a refresh, appends the page and advances curPage. Tapping
 * an item marks it read on the server, opens the detail screen and updates the local list in
 * place. Because onResume reloads page 1, returning from the detail screen refreshes the list
 * again.
 */
package com.braberel.manager.ui.notification

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.bean.BaseResp
import cn.com.uama.retrofitmanager.bean.PagedBean
import cn.com.uama.retrofitmanager.rx.ErrorConsumer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.core.extension.baseTrans
import com.braberel.manager.core.extension.ioThread
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.pagedListTrans
import com.braberel.manager.ui.notification.adapter.NotificationListAdapter
import com.braberel.manager.ui.notification.api.NoticeApiService
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.uitls.UIHelper
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_notification.*

class NotificationListActivity : BaseTitleLoadViewActivity(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    // Created in setContent; every request method needs it.
    private lateinit var noticeApiService: NoticeApiService
    /**
     * 是否是刷新操作，如果是刷新操作则先清空列表的数据
     */
    private var isRefresh: Boolean = false

    /**
     * 当前在第几页
     */
    private var curPage: Int = 1

    /**
     * 每页显示20条数据
     */
    private val pageSize: Int = 20

    /**
     * 是否需要加载所有通知
     */
    private var isAllNoticeList = true

    // Assigned in getEmptyView during setAdapter; dealResult reads it, so responses must not
    // arrive before setAdapter has run.
    private lateinit var emptyView: View

    /**
     * 显示的数据
     */
    private val resultList = ArrayList<NoticeItemBean>()

    private val notificationListAdapter by lazy {
        NotificationListAdapter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_notification
    }

    override fun getTitleString(): String {
        return getString(R.string.title_notification)
    }

    // The right button names the mode a tap switches to. It starts as "unread" because
    // isAllNoticeList starts true.
    override fun getBarRightText(): String {
        return getString(R.string.notifications_type_unread)
    }

    override fun barRightOnclick() {
        isAllNoticeList = !isAllNoticeList  // 切换一下是否是未读、全部
        updateRightButtonText(getString(if (isAllNoticeList) R.string.notifications_type_unread else R.string.notifications_type_all))
        // Setting isRefreshing only shows the spinner and does not fire the listener, so onRefresh
        // is called directly.
        refresh_layout.isRefreshing = true
        this.onRefresh()
    }
    override fun setContent() {
        noticeApiService = RetrofitManager.createService(NoticeApiService::class.java)
        refresh_layout.setOnRefreshListener(this)
        setAdapter()
    }

    /**
     * 设置适配器
     */
    private fun setAdapter() {
        notifyList.layoutManager = LinearLayoutManager(this)  // 构造列表
        notificationListAdapter.apply {
            openLoadMore(pageSize) // 打开列表加载更多
            // notifyList and the empty-view check read resultList, so they match what is on screen
            // only while the adapter keeps this same list as its data.
            setNewData(resultList) // 数据源
            setOnLoadMoreListener(this@NotificationListActivity) // 传入监听器 实现时间加载更多数据
        }
        notifyList.adapter = notificationListAdapter
        notificationListAdapter.emptyView = getEmptyView()  // 重写空数据图片
        notificationListAdapter.notifyDataSetChanged()  // 数据改变刷新
        setOnItemClick()  // 列表点击事件
    }


    private fun buildParams(): Map<String, Any> {
        val params = linkedMapOf<String, Any>()
        // curPage and pageSize are sent as strings, and noticeType as a Boolean where true means
        // unread only. The first unread load sends curPage "1", noticeType true, pageSize "20".
        params["curPage"] = "" + curPage

        params["noticeType"] = !isAllNoticeList
        params["pageSize"] = "" + pageSize

        return params
    }

    // Requests whatever page curPage points to, which dealResult has already advanced past the
    // last loaded page.
    override fun onLoadMoreRequested() {
        getNoticeList()  // 加载更多
    }

    override fun onRefresh() {
        isRefresh = true
        curPage = 1  // 重置为第一页
        getNoticeList()
    }

    private fun setOnItemClick() {
        notifyList.addOnItemTouchListener(object : OnItemClickListener() {
            // The read request runs asynchronously while the detail screen opens; the local list
            // is then updated without waiting for the server.
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // 标记已读，刷新，进入详情
                val bean = baseQuickAdapter?.getItem(position) as NoticeItemBean // 获取当前bean对象
                Logger.e("通知", Gson().toJson(bean))
                BuriedPointUtils.onEvent(this@NotificationListActivity, "workbench_mine_notice_card_click", mapOf("noticeId" to "" + bean.noticeId))
                readNotice(bean)  // 标记已读，通知也刷新
                val intent = Intent(mContext, NoticeDetailWebView::class.java)
                intent.putExtra(NoticeDetailActivity.NOTICEDETAIL_BEAN, bean)
                Logger.e("通知", Gson().toJson(bean))
                UIHelper.jump(mContext, intent)
                notifyList(position)
            }

        })
    }

    private fun getNoticeList() {
        // On error curPage is left unchanged, so the next load or refresh asks for the same page
        // again.
        pagedListTrans(noticeApiService.getNoticeList(buildParams()))
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                    dealResult(it) // 数据加载
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                        refresh_layout.isRefreshing = false
                        CustomToast.makeNetErrorToast(mContext, baseResp.msg)
                    }

                })
    }

    /**
     * 处理联网返回结果
     */
    private fun dealResult(pagedBean: PagedBean<NoticeItemBean>) {
        // On a refresh response with 20 items and hasMore true, the list is cleared, 20 items are
        // added and curPage goes from 1 to 2, so the next load-more asks for page 2. When hasMore
        // is false, loadComplete ends load-more. The empty view is shown only when the list ends
        // up empty.
        refresh_layout.isRefreshing = false
        if (isRefresh) {
            resultList.clear()
            // The emptied list is re-bound to the adapter before the new page is appended.
            notificationListAdapter.setNewData(resultList)
            isRefresh = false
        }
        notificationListAdapter.apply {
            addData(pagedBean.resultList)
            notifyDataSetChanged()
            if (!pagedBean.pageResult.isHasMore) {
                notificationListAdapter.loadComplete()
            }
        }
        curPage++
        emptyView.visibility = if (resultList.size == 0) View.VISIBLE else View.GONE
    }

    private fun getEmptyView(): View {
        // Starts invisible so it does not flash before the first response; dealResult decides its
        // visibility after that.
        emptyView = EmptyViewHelper.createEmptyView(mContext, notifyList, R.drawable.no_notice, "暂无通知")
        emptyView.visibility = View.INVISIBLE
        return emptyView
    }

    /**
     * 通知详情已读
     */
    private fun readNotice(noticeBean: NoticeItemBean) {
        // isRead == 1 means the notice is already read, so no request is sent. The response, and
        // any error, is ignored.
        if (noticeBean.isRead == 1) {  // 0 1 逻辑
            return
        }
        val params = linkedMapOf<String, Any>()
        params["noticeId"] = noticeBean.noticeId
        params["noticeScope"] = noticeBean.noticeScope

        baseTrans(noticeApiService.readNotice(params))
                .subscribeOn(ioThread)
                .observeOn(mainThread)
                .subscribe({
                }, object : ErrorConsumer() {
                    override fun onError(baseResp: BaseResp) {
                    }
                })
    }

    /**
     * position是点击那一行的位置，因为设置了所有消息和未读消息切换，所以要根据切换的状态来刷新数据
     * position: 点击列表item的位置
     */
    private fun notifyList(position: Int) {
        // The guard skips positions outside the list. In unread mode the tapped item is removed so
        // that it drops out of the view; in all mode it is only marked read.
        if (resultList.size > 0 && position < resultList.size) {
            if (isAllNoticeList) {  // 点击全部，只是刷新
                resultList[position].isRead = 1
            } else {  // 未读取，需要移除已经读过的数据
                resultList.removeAt(position)
            }
        }
        notificationListAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新数据
     */
    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the first page is loaded here rather than in
        // setContent.
        isRefresh = true
        curPage = 1
        getNoticeList()
    }
}
