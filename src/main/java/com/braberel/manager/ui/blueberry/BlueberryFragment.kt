/*
 * Shows a paged list of RuleBean items fetched from LifeService for the type and codewordId passed
 * through newInstance, with pull-to-refresh and load-more. setContent wires the refresh layout,
 * the RecyclerView and ConsultAdapter, then starts the first load. onRefresh resets the adapter's
 * page, and getData requests the adapter's current page of 20 and passes the result back to the
 * adapter. Tapping a row opens SSWebView with that item's fields and, when skipData parses, its
 * pageType.
 */
package com.braberel.manager.ui.blueberry

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.blueberry.service.LifeService
import com.braberel.manager.ui.blueberry.service.RuleBean
import com.braberel.manager.ui.notification.bean.SkipDataBean
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.ListUtils
import com.braberel.manager.uitls.UIHelper
import retrofit2.Call
import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout

class BlueberryFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Collects the results of every successful page response; the adapter keeps its own copy for
     * display.
     */
    internal lateinit var ruleBeans: MutableList<RuleBean>
    private lateinit var mAdapter: ConsultAdapter
    internal var type: String? = null
    private var codewordId: String? = null
    private var lifeService: LifeService? = null

    override fun setContent() {
        // The service must exist before getData runs, which is why it is created before the first
        // onRefresh at the end of this method.
        lifeService = RetrofitManager.createService(LifeService::class.java)
        ruleBeans = ArrayList()
        val uiv_list = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.uiv_blueberry_list)
        uiv_list.setOnRefreshListener(this)

        // The arguments are force-unwrapped, so the fragment must be created with an arguments
        // bundle such as the one newInstance builds. Otherwise this line throws.
        codewordId = arguments!!.getString("codewordId")
        type = arguments!!.getString("type")
        val rcv_consult = requireView().findViewById<RecyclerView>(R.id.rcv_blueberry)
        rcv_consult.layoutManager = LinearLayoutManager(getContext())
        mAdapter = ConsultAdapter(getContext()!!,
            requireView().findViewById(R.id.rcv_blueberry),
            R.layout.fragment_discover_knowledge_item
        )
        // Load-more is enabled with the adapter's own page size, which getData does not read;
        // getData always requests 20 rows.
        mAdapter.openLoadMore(mAdapter.pageSize)
        requireView().findViewById<RecyclerView>(R.id.rcv_blueberry).adapter = mAdapter

        //点击列表单项事件监听响应者定义
        requireView().findViewById<RecyclerView>(R.id.rcv_blueberry).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                baseQuickAdapter: BaseQuickAdapter<*>,
                view: View,
                i: Int
            ) {
                // A null or malformed skipData leaves pageType unset; an index error is caught.
                try {
                    val intent = Intent(mContext, SSWebView::class.java)
                    intent.putExtra("title", mAdapter.getItem(i).title)
                    intent.putExtra("picUrl", mAdapter.getItem(i).picUrl)
                    intent.putExtra("keywords", mAdapter.getItem(i).keywords)
                    intent.putExtra("h5Url", mAdapter.getItem(i).h5Url)
                    intent.putExtra("pageTitle", "资讯详情")
                    // Parsing is isolated so that bad skipData only drops pageType instead of
                    // aborting the whole jump.
                    val bean = try {
                        Gson().fromJson(mAdapter.getItem(i).skipData, SkipDataBean::class.java)
                    } catch (e: JsonParseException) {
                        null
                    }
                    bean?.let { intent.putExtra("pageType", it.pageType) }
                    UIHelper.jump(mContext, intent)
                } catch (e: ArrayIndexOutOfBoundsException) {

                }

            }
        })

        // Load-more calls getData without resetting the page, so the adapter's current page
        // decides which page is fetched next.
        mAdapter.setOnLoadMoreListener { getData() }
        mAdapter.setReloadListener { refresh() }
        // onRefresh is called directly rather than through a swipe, so the spinner is switched on
        // by hand to show the first load.
        uiv_list.isRefreshing = true
        onRefresh()
    }

    override fun onRefresh() {
        mAdapter.resetPage()
        getData()
    }

    private fun getData() {
        // lifeService is force-unwrapped, so this relies on setContent having run first. The page
        // number comes from the adapter and 20 is the page size.
        val call = lifeService!!.getBlueberryList(type, codewordId, mAdapter.getCurPage(), 20)


        AdvancedRetrofitHelper.enqueue(
            this,
            call,
            object : SimpleRetrofitCallback<SimplePagedListResp<RuleBean>>() {

                override fun onSuccess(
                    call: Call<SimplePagedListResp<RuleBean>>?,
                    resp: SimplePagedListResp<RuleBean>?
                ) {
                    super.onSuccess(call, resp)
                    try {
                        val uiv_list = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.uiv_blueberry_list)
                        // The spinner is stopped before the data check, so an empty or data-less
                        // response still ends the refresh.
                        uiv_list.refreshComplete()
                        if (resp?.data == null || resp.data.resultList == null) {

                        return
                        }
                        ruleBeans.addAll(resp.data.resultList)
                        val pageResult = resp.data.pageResult
                        // The page result is passed along so the adapter can track paging; how it
                        // merges pages is up to the adapter.
                        mAdapter.setData(resp.data.resultList, pageResult)
                        // The empty-state message is shown only when the adapter holds no rows at
                        // all after this page, not merely when this page is empty.
                        if (ListUtils.isListEmpty(mAdapter.data)) {
                            mAdapter.setEmptyLoadView("暂无相关数据")
                        }
                    } catch (e: Exception) {
                        mAdapter.setErrorLoadView()
                        requireView().findViewById<BaseSwipeRefreshLayout>(R.id.uiv_blueberry_list).refreshComplete()
                        e.printStackTrace()
                    }

                }


                override fun onError(
                    call: Call<SimplePagedListResp<RuleBean>>?,
                    errorCode: String?,
                    msg: String?
                ) {
                    super.onError(call, errorCode, msg)
                    // The network error toast uses the message from the failed call, so the user
                    // sees the reason when one is available.
                    CustomToast.makeNetErrorToast(mContext, msg)
                    mAdapter.setErrorLoadView()
                    val uiv_list = requireView().findViewById<BaseSwipeRefreshLayout>(R.id.uiv_blueberry_list)
                    uiv_list.refreshComplete()
                }
            })
    }

    override fun getLayoutResId() = R.layout.consult_list_fragment

    companion object {

        /**
         * The argument keys set here must match the keys read in setContent.
         */
        fun newInstance(type: String, codewordId: String): BlueberryFragment {
            val fragment = BlueberryFragment()
            val args = Bundle()
            args.putString("type", type)
            args.putString("codewordId", codewordId)
            fragment.arguments = args
            return fragment
        }
    }
}
