/*
 * Lists the user's feedback in a FeedBackListFragment. This activity acts as the fragment's
 * FeedBackListView: the fragment asks for data through loadList and for a row's detail through
 * toDetail. loadList fetches everything in one request and hands the response or the error back to
 * the fragment. toDetail finds the tapped entry among the rows already loaded and shows it in a
 * dialog, with no second request.
 */
package com.braberel.manager.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.bean.FeedBackListBean
import com.braberel.manager.ui.settings.fragment.FeedBackListFragment
import com.braberel.manager.ui.settings.interfaces.FeedBackListView
import com.braberel.manager.widget.Toolbar
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** 意见反馈: the user's feedback (FeedBackListFragment), newest first; a row opens its text and reply. */
class NewFeedBackActivity : BaseActivity(), FeedBackListView {

    /**
     * Declared here because only this screen calls it.
     */
    interface FeedBackService {
        /** A page of the signed-in user's feedback. */
        @GET("advice/list")
        fun getFeedBackList(@Query("curPage") curPage: Int, @Query("pageSize") pageSize: Int): Call<SimpleListResp<FeedBackListBean>>
    }

    /**
     * Created with the activity and reused, so loadList and toDetail always reach the fragment
     * that was added.
     */
    private val feedBackListFragment = FeedBackListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency)
        Toolbar.create(this).apply {
            setTitle("意见反馈")
            back()
        }
        // The callback is set before the fragment is added, so its first request reaches loadList.
        feedBackListFragment.setFeedBackListView(this)
        supportFragmentManager.beginTransaction().add(R.id.container, feedBackListFragment).commit()
    }

    override fun loadList() {
        // Always page 1 with PAGE_SIZE, so one response covers the whole list.
        val call = RetrofitManager.createService(FeedBackService::class.java).getFeedBackList(1, PAGE_SIZE)
        advanceEnqueue(call, object : SimpleRetrofitCallback<SimpleListResp<FeedBackListBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<FeedBackListBean>>, resp: SimpleListResp<FeedBackListBean>) {
                feedBackListFragment.fillData(resp)
            }

            override fun onError(call: Call<SimpleListResp<FeedBackListBean>>, errorCode: String, msg: String?) {
                // The fragment shows the failure with the server's message, which may be null.
                feedBackListFragment.erro(msg)
            }
        })
    }

    override fun toDetail(adviceId: String) {
        // Searches only the rows already loaded. An unknown adviceId opens nothing.
        val bean = feedBackListFragment.feedBackListAdapter.data.firstOrNull { it.adviceId == adviceId } ?: return
        // An empty reply shows 待回复. Otherwise the text is prefixed with 回复：.
        val reply = if (bean.replyContent.isEmpty()) "待回复" else "回复：" + bean.replyContent
        // The creation time is the title, and the message shows the feedback text, a blank line,
        // then the reply line.
        AlertDialog.Builder(this)
                .setTitle(bean.createTime)
                .setMessage(bean.content + "\n\n" + reply)
                .setPositiveButton(R.string.confirm, null)
                .show()
    }

    companion object {
        /** FeedBackListFragment has no paging: one page holds all of the user's feedback. */
        private const val PAGE_SIZE = Int.MAX_VALUE
    }
}
