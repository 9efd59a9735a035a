/*
 * Shows an owner address book as a paged list under a list of recently called contacts, and hands
 * fetching and search navigation to a host that implements OwnerContactsView. Tapping a row in
 * either list places a call, saves that contact under the "owner_contacts" key and reloads the
 * recent list. Page requests go to the host through getOwnerContacts, carrying the adapter's
 * current page, on pull-to-refresh, on the adapter's reload action and on scrolling to the bottom.
 * The host answers with fillData or loadError. setOwnerContactsView must run before any search
 * tap, scroll or refresh, or the lateinit access throws.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.uama.retrofitmanager.bean.PagedBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.addressbook.adapter.OwnerContactsAdapter
import com.braberel.manager.ui.addressbook.adapter.OwnerRecentContactsAdapter
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.NetManager
import com.braberel.manager.uitls.RefreshUtils

import kotlinx.android.synthetic.main.fragment_address_book_owner_list.*

class OwnerContactsFragment : BaseFragment() {
    private lateinit var ownerRecentContactsAdapter: OwnerRecentContactsAdapter
    private lateinit var ownerContactsView: OwnerContactsView
    private lateinit var ownerContactsAdapter: OwnerContactsAdapter
    // Starts true so the first bottom scroll can request a page, and is then overwritten by each
    // fillData; it only gates scroll loading, while refresh ignores it.
    private var hasMore = true
    private lateinit var recentContacts: List<OwnerAddressBookBean>

    interface OwnerContactsView {
        fun getOwnerContacts(params: Map<String, String>)
        fun ownerContactsToSearch()
    }

    fun setOwnerContactsView(ownerContactsView: OwnerContactsView) {
        this.ownerContactsView = ownerContactsView
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_address_book_owner_list
    }

    override fun setContent() {
        ll_search_btn.setOnClickListener {
            ownerContactsView.ownerContactsToSearch()
        }
        owner_address_book_rv.layoutManager = LinearLayoutManager(mContext)
        ab_owber_recentContacts_rv.layoutManager = LinearLayoutManager(mContext)
        // With nested scrolling off, the recent list scrolls along with the outer NestedScrollView
        // instead of on its own.
        ab_owber_recentContacts_rv.isNestedScrollingEnabled = false
        ownerRecentContactsAdapter = OwnerRecentContactsAdapter()
        ab_owber_recentContacts_rv.adapter = ownerRecentContactsAdapter
        // Runs once ownerRecentContactsAdapter is attached, because recentContactsLoad writes into
        // it.
        recentContactsLoad()
        ownerContactsAdapter = OwnerContactsAdapter(mContext,owner_address_book_rv)
        // The adapter's reload action, such as from its error view, restarts loading from the
        // first page.
        ownerContactsAdapter.setReloadListener {
            refresh()
        }
        owner_address_book_rv.adapter = ownerContactsAdapter
        RefreshUtils.initSwipeRefresh(mContext, refresh_layout) { refresh() }
        owner_address_book_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val item: OwnerAddressBookBean = adapter?.getItem(position) as OwnerAddressBookBean
                AddressBookUtils.makeCall(mContext, item.mobileNum)
                RecentContactsUtils.saveContacts(mContext, item, "owner_contacts")
                // Reloading right after the save lets the just-called contact appear in the recent
                // list at once.
                recentContactsLoad()
            }
        })

        ab_owber_recentContacts_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val item: OwnerAddressBookBean = adapter?.getItem(position) as OwnerAddressBookBean
                AddressBookUtils.makeCall(mContext, item.mobileNum)
                RecentContactsUtils.saveContacts(mContext, item, "owner_contacts")
                recentContactsLoad()
            }
        })
        /**
         * 滑动自动加载
         */
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                if (hasMore) {
                    ownerContactsView.getOwnerContacts(fillMap())
                }
            }
        })
    }

    private fun recentContactsLoad() {
        // Reads back the same "owner_contacts" entry that the tap handlers write.
        recentContacts = RecentContactsUtils.getContacts(mContext, "owner_contacts", Array<OwnerAddressBookBean>::class.java)
        // The header text, the list and the divider line are shown or hidden together, so an empty
        // history leaves no blank section.
        if (!recentContacts.isEmpty()) {
            ownerRecentContactsAdapter.setNewData(recentContacts)
            recentContactsTv.visibility = View.VISIBLE
            ab_owber_recentContacts_rv.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        } else {
            recentContactsTv.visibility = View.GONE
            ab_owber_recentContacts_rv.visibility = View.GONE
            line.visibility = View.GONE
        }

    }

    override fun refresh() {
        RefreshUtils.refreshDelay(mContext, refresh_layout) {
            // The page is reset before fillMap reads curPage, so the request asks for the first
            // page, and the list is scrolled back to the top.
            ownerContactsAdapter.resetPage()
            owner_address_book_rv.scrollToPosition(0)
            ownerContactsView.getOwnerContacts(fillMap())
        }
    }

    fun fillData(data: PagedBean<OwnerAddressBookBean>) {
        val pageResult = data!!.getPageResult()
        // The server's flag decides whether the next bottom scroll asks for another page.
        hasMore = pageResult.isHasMore
        ownerContactsAdapter.setData(data.getResultList(), pageResult)
        RefreshUtils.refreshComplete(mContext, refresh_layout)
        // An empty page shows the empty view with the "暂无数据" text, after setData and
        // refreshComplete have run.
        if (data.getResultList().isEmpty()) {
            ownerContactsAdapter!!.setEmptyLoadView("暂无数据", R.drawable.search_result_icon)
        }
    }

    fun loadError() {
        // The spinner is stopped on failure as well as on success, so the refresh layout is not
        // left spinning.
        ownerContactsAdapter.setErrorLoadView()
        RefreshUtils.refreshComplete(mContext, refresh_layout)
    }

    private fun fillMap(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        // Only the page parameters are sent, and they are taken from the adapter's curPage, so
        // paging state lives in the adapter.
        NetManager.addPageParams(params, ownerContactsAdapter.curPage)
        return params
    }

}
