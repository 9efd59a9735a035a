/*
 * Searches contacts by name within one contact type and shows the results page by page. setContent
 * reads the type from the launching intent, picks a list adapter for it, and wires the keyboard
 * search action, swipe refresh, load-more and reload to doSearch. Every request goes through
 * doSearch. keyWord and the adapter's page counter are the shared state: a new search or a refresh
 * resets the page before calling doSearch, while load-more calls it directly so the next page is
 * fetched with the same keyword. Tapping a result dials the contact and records it among recent
 * contacts.
 */
package com.braberel.manager.ui.addressbook

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.addressbook.adapter.ContactsSearchWithHeadAdapter
import com.braberel.manager.ui.addressbook.adapter.ContactsSearchWithNoHeadAdapter
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.ui.allapps.utils.CommonUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.NetManager
import com.braberel.manager.uitls.RefreshUtils

import kotlinx.android.synthetic.main.activity_address_book_search_result.*

import retrofit2.Call

import yutiantian.normal.widget.EditTextWithClear

/**
 * 通讯录搜索界面
 */
class AddressBookSearchActivity : BaseTitleLoadViewActivity() {
    /**
     * Contact type from the intent extra; when the extra is absent, toString() gives the text
     * "null" rather than a null value.
     */
    private lateinit var mailType: String
    lateinit var addressBookService: AddressBookService
    private lateinit var adapter: BaseQuickLoadMoreAdapter<ContactsBean>
    /**
     * Last submitted search text, kept across refreshes and load-more pages until the user
     * searches again.
     */
    private var keyWord = ""

    override fun getLayoutResId(): Int = R.layout.activity_address_book_search_result


    override fun isTitleShow(): Boolean {
        return false
    }

    override fun getTitleString(): String = "搜索结果"

    override fun setContent() {
        mailType = intent.getStringExtra("mailType").toString()
        addressBookService = RetrofitManager.createService(AddressBookService::class.java)
        search_result_rv.layoutManager = LinearLayoutManager(mContext)
        if (!CommonUtils.isEmpty(mailType)) {
            // INTERNAL gets the adapter with heads and EXTERNAL the one without; any other
            // non-empty type falls back to the adapter with heads.
            if (mailType == AddressParameter.TypeOfContacts.INTERNAL.toString()) {
                adapter = ContactsSearchWithHeadAdapter(mContext, search_result_rv)
            } else if (mailType == AddressParameter.TypeOfContacts.EXTERNAL.toString()) {
                adapter = ContactsSearchWithNoHeadAdapter(mContext, search_result_rv)
            } else {
                adapter = ContactsSearchWithHeadAdapter(mContext, search_result_rv)
            }
        }
        adapter.setReloadListener { mRefresh() }
        adapter.openLoadMore(20)
        adapter.setOnLoadMoreListener { doSearch() }
        search_result_rv.adapter = adapter
        RefreshUtils.initSwipeRefresh(mContext, search_result_refresh_layout) { mRefresh() }

        // Only the IME search action runs a query, and it consumes the event by returning true;
        // every other action returns false so default handling still happens.
        et_search_comm.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    keyWord = et_search_comm.text.toString()
                    // The keyword goes to whichever concrete adapter is in use before the page
                    // reset and the request.
                    if (adapter is ContactsSearchWithHeadAdapter) {
                        (adapter as ContactsSearchWithHeadAdapter?)!!.setKey(keyWord)
                    } else if (adapter is ContactsSearchWithNoHeadAdapter) {
                        (adapter as ContactsSearchWithNoHeadAdapter?)!!.setKey(keyWord)
                    }
                    adapter.resetPage()
                    doSearch()
                    closeKeyboard()
                    return@setOnEditorActionListener true
                }
            }
            false
        }

        search_result_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val bean = adapter!!.getItem(position) as ContactsBean
                AddressBookUtils.makeCall(mContext, bean.mobileNum)
                // The recent-contacts key is chosen by comparing mailType with the literal strings
                // "0" and "1"; any other value is filed under the owner key.
                if (mailType == "0") {
                    RecentContactsUtils.saveContacts(mContext, bean, "internal_contacts")
                } else if (mailType == "1") {
                    RecentContactsUtils.saveContacts(mContext, bean, "external_contacts")
                } else {
                    RecentContactsUtils.saveContacts(mContext, bean, "owner_contacts")
                }
            }
        })
        tv_cancel.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs through RefreshUtils.refreshDelay, then restarts from the first page and the top of the
     * list, searching again with the current keyWord.
     */
    private fun mRefresh() {
        RefreshUtils.refreshDelay(mContext, search_result_refresh_layout) {
            adapter.resetPage()
            search_result_rv.scrollToPosition(0)
            doSearch()
        }
    }


    /**
     * 搜索功能
     */
    private fun doSearch() {
        // This dialog is dismissed in the request's onEnd callback.
        val dialog = DialogManager.showProgressDialog(mContext, "正在搜索,请稍后")
        val params =  HashMap<String, String>()
        // Paging comes from the adapter's current page, so a fresh search must reset the page
        // before reaching this call.
        NetManager.addPageParams(params, adapter.curPage)
        if (!TextUtils.isEmpty(mailType)) {
            params["mailType"] = mailType
            params["userName"] = keyWord
            advanceEnqueue(addressBookService.searchMailList(params), object : SimpleRetrofitCallback<SimplePagedListResp<ContactsBean>>() {
                override fun onSuccess(call: Call<SimplePagedListResp<ContactsBean>>?, resp: SimplePagedListResp<ContactsBean>?) {
                    if (resp!!.data != null) {
                        val pageResult = resp.data.pageResult
                        // Results pass through dealData before the adapter receives them together
                        // with pageResult.
                        adapter.setData(dealData(resp.data.resultList), pageResult)
                        RefreshUtils.refreshComplete(mContext, search_result_refresh_layout)

                        // A response with data but an empty list ends on the same empty view as a
                        // response with no data.
                        if (resp.data.resultList.isEmpty()) {
                            adapter.setEmptyLoadView("暂无搜索结果",R.drawable.search_result_icon)
                        }
                    } else {
                        adapter.setEmptyLoadView("暂无搜索结果",R.drawable.search_result_icon)
                    }
                }

                override fun onError(call: Call<SimplePagedListResp<ContactsBean>>?, errorCode: String?, msg: String?) {
                    CustomToast.makeNetErrorToast(mContext, msg)
                    adapter.setErrorLoadView()
                    RefreshUtils.refreshComplete(mContext, search_result_refresh_layout)
                }

                override fun onEnd(call: Call<SimplePagedListResp<ContactsBean>>?) {
                    DialogManager.dismiss(dialog)
                }
            })
        }
    }

    /**
     * Marks the first bean of each run of consecutive beans sharing an orgName as a title row,
     * changing the beans in place and copying them into a new list. For orgNames A, A, B, A the
     * flags come out true, false, true, true. The tracker restarts on every call, so the first
     * bean of each loaded page gets a title even when it shares the last orgName of the previous
     * page.
     */
    private fun dealData(data: List<ContactsBean>): MutableList<ContactsBean> {
        val listBean = ArrayList<ContactsBean>()
        var orgName = ""
        for (bean in data) {
            if (orgName != bean.orgName) {
                bean.isShowTitle = true
                orgName = bean.orgName
            } else {
                bean.isShowTitle = false
            }
            listBean.add(bean)
        }
        return listBean
    }

}
