/*
 * Shows the user's submitted feedback in a list and leaves loading to a host that implements
 * FeedBackListView. The host must call setFeedBackListView before the content is set up, because
 * setContent asks it to loadList and item taps go back to it through toDetail. The host then
 * delivers results to fillData or erro, which update the adapter, reveal the empty view or show a
 * toast.
 */
package com.braberel.manager.ui.settings.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.uama.retrofitmanager.bean.SimpleListResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.settings.adapter.FeedBackListAdapter
import com.braberel.manager.ui.settings.bean.FeedBackListBean
import com.braberel.manager.ui.settings.interfaces.FeedBackListView
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper

import kotlinx.android.synthetic.main.fragment_feedback_list.*

/**
 * 意见反馈列表
 */
class FeedBackListFragment : BaseFragment() {

    private lateinit var emptyView: View
    lateinit var feedBackListAdapter: FeedBackListAdapter
    private lateinit var feedBackListView: FeedBackListView

    // Must be called before setContent runs; otherwise the lateinit field throws on first use.
    fun setFeedBackListView(feedBackListView: FeedBackListView) {
        this.feedBackListView = feedBackListView
    }

    override fun getLayoutResId() = R.layout.fragment_feedback_list

    override fun setContent() {
        feedback_rv.layoutManager = LinearLayoutManager(mContext)
        feedback_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // Each item is cast to FeedBackListBean, and only its adviceId is handed to the
                // host.
                val feedBackListBean = adapter!!.getItem(position) as FeedBackListBean
                feedBackListView.toDetail(feedBackListBean.adviceId)
            }
        })
        feedBackListAdapter = FeedBackListAdapter()
        feedback_rv.adapter = feedBackListAdapter
        emptyView = EmptyViewHelper.createEmptyView(mContext, feedback_rv, R.drawable.feedback_none, "啊哦~你还没提交过反馈\n我们一直在期待")
        // Starts invisible so the placeholder does not appear before the first response arrives.
        emptyView.visibility = View.INVISIBLE
        feedBackListAdapter.setEmptyView(emptyView)
        feedBackListView.loadList()
    }

    fun fillData(it: SimpleListResp<FeedBackListBean>) {
        // A non-empty list replaces the adapter's data. An empty one reveals the placeholder and
        // shows the message as a toast unless the status is "100".
        if (it.data.size > 0) {
            feedBackListAdapter.setNewData(it.data)
        } else {
            if (!emptyView.isShown) {
                emptyView.visibility = View.VISIBLE
            }
            if (it.status != "100") {
                CustomToast.makeToast(mContext, it.msg)
            }
        }
    }

    // Shows the host's error text as a toast and leaves the list and the empty view unchanged.
    fun erro(it: String?) {
        CustomToast.makeToast(mContext, it)
    }
}
