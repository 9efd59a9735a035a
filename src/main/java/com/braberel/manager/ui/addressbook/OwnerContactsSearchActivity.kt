/*
 * Searches owner contacts by name or room number against a remote paged endpoint and shows the
 * results in a load-more list. setContent routes the keyboard search action, pull-to-refresh, the
 * adapter's reload action and load-more into doSearch. doSearch builds each request from the
 * adapter's current page plus the stored keyWord and orgId. Results, empty states and errors go
 * back into the adapter, and tapping a row dials that contact and records them as a recent
 * contact.
 */
package com.braberel.manager.ui.addressbook

import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.addressbook.adapter.OwnerContactsAdapter
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.NetManager
import com.braberel.manager.uitls.RefreshUtils

import kotlinx.android.synthetic.main.activity_address_book_search_result.*

import retrofit2.Call

/**
 * Description: 业主通讯录搜索
 */
class OwnerContactsSearchActivity : BaseTitleLoadViewActivity() {

    lateinit var addressBookService: AddressBookService
    /**
     * Holds a single space until the first search action replaces it with the field's text;
     * refresh and load-more send whatever is stored here.
     */
    private var keyWord = " "
    private var orgId = ""
    private lateinit var adapter: BaseQuickLoadMoreAdapter<OwnerAddressBookBean>

    override fun setContent() {
        // The string template turns a missing extra into the text "null" rather than a Kotlin
        // null.
        orgId = "${intent.getStringExtra("orgId")}"
        addressBookService = RetrofitManager.createService(AddressBookService::class.java)
        et_search_comm.hint = "搜索联系人姓名/房号"
        search_result_rv.layoutManager = LinearLayoutManager(mContext)
        adapter = OwnerContactsAdapter(mContext, search_result_rv)
        adapter.setReloadListener { mRefresh() }
        adapter.openLoadMore(20)
        // Load-more reuses the stored keyWord and the adapter's curPage, so paging continues the
        // last submitted search, not whatever is currently typed.
        adapter.setOnLoadMoreListener { doSearch() }
        search_result_rv.adapter = adapter
        RefreshUtils.initSwipeRefresh(mContext, search_result_refresh_layout) { mRefresh() }
        // A new search stores the key, hands it to the adapter through the cast to
        // OwnerContactsAdapter, and resets the page before doSearch builds the request from
        // curPage; returning true consumes only the search action.
        et_search_comm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = et_search_comm.text.toString()
                (adapter as OwnerContactsAdapter).setKey(keyWord)
                adapter.resetPage()
                doSearch()
                closeKeyboard()
                true
            } else false
        }
        search_result_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(
                adapter: BaseQuickAdapter<*>?, view: View?, position: Int
            ) {
                // The row's bean supplies mobileNum for the call and is saved as a recent contact
                // under "owner_contacts".
                val bean = adapter?.getItem(position) as OwnerAddressBookBean
                AddressBookUtils.makeCall(mContext, bean.mobileNum)
                RecentContactsUtils.saveContacts(mContext, bean, "owner_contacts")
            }
        })
        tv_cancel.setOnClickListener { finish() }
    }

    private fun mRefresh() {
        // Inside the delayed refresh the page is reset and the list scrolled to the top before the
        // last submitted keyword is searched again.
        RefreshUtils.refreshDelay(mContext, search_result_refresh_layout) {
            adapter.resetPage()
            search_result_rv.scrollToPosition(0)
            doSearch()
        }
    }

    private fun doSearch() {
        // A progress dialog opens for every request, including load-more and pull-to-refresh.
        val dialog = DialogManager.showProgressDialog(mContext, "正在搜索,请稍后")
        val map = HashMap<String, Any>()
        // Page parameters come from the adapter's curPage, so resetPage must run before this call
        // for a search to restart at the first page.
        NetManager.addPageParams(map, adapter.curPage)
        map["keyWord"] = keyWord
        map["orgId"] = orgId
        advanceEnqueue(
            addressBookService.getOwnerContacts(map),
            object : SimpleRetrofitCallback<SimplePagedListResp<OwnerAddressBookBean>>() {
                override fun onSuccess(
                    call: Call<SimplePagedListResp<OwnerAddressBookBean>>?,
                    resp: SimplePagedListResp<OwnerAddressBookBean>?
                ) {
                    if (resp!!.data != null) {
                        val pageResult = resp.data.pageResult
                        adapter.setData(resp.data.resultList, pageResult)
                        RefreshUtils.refreshComplete(mContext, search_result_refresh_layout)
                        // The empty view is set after setData, so it replaces whatever setData
                        // showed when the page has no rows.
                        if (resp.data.resultList.isEmpty()) {
                            adapter.setEmptyLoadView("暂无搜索结果", R.drawable.search_result_icon)
                        }
                    } else adapter.setEmptyLoadView("暂无搜索结果", R.drawable.search_result_icon)
                }

                // On failure the msg text is toasted, the adapter shows its error view (whose
                // reload action runs mRefresh), and the refresh indicator stops.
                override fun onError(
                    call: Call<SimplePagedListResp<OwnerAddressBookBean>>?, errorCode: String?, msg: String?
                ) {
                    CustomToast.makeNetErrorToast(mContext, msg)
                    adapter.setErrorLoadView()
                    RefreshUtils.refreshComplete(mContext, search_result_refresh_layout)
                }

                override fun onEnd(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?) {
                    // The dialog opened at the start of doSearch is dismissed here rather than in
                    // onSuccess or onError.
                    DialogManager.dismiss(dialog)
                }
            }
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_address_book_search_result
    override fun getTitleString(): String = "搜索结果"
    override fun isTitleShow(): Boolean = false
}
