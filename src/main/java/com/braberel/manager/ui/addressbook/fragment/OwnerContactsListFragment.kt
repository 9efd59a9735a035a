/*
 * Shows an owner contact list that loads in pages, with a recent-contacts list above it, and
 * fetches nothing itself. The host supplies an OwnerContactsView through setOwnerContactsView and
 * is asked for a page through getOwnerContacts, with page parameters built from the adapter's
 * current page. The host answers with fillData on success or loadError on failure, and both stop
 * the swipe-refresh indicator. Pull-to-refresh and the adapter's reload action go through refresh,
 * which starts again from the first page, while reaching the bottom of the scroll view asks for
 * the next page.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import java.util.HashMap

class OwnerContactsListFragment : BaseFragment() {
    /**
     * Starts true so the first scroll to the bottom can request a page; after that it is copied
     * from each page result in fillData, and once false the bottom-of-scroll listener stops
     * requesting.
     */
    private var hasMore: Boolean = true
    private lateinit var ownerContactsAdapter: OwnerContactsAdapter
    private lateinit var ownerContactsView: OwnerContactsView
    private lateinit var ownerRecentContactsAdapter: OwnerRecentContactsAdapter
    /**
     * Read back from RecentContactsUtils under the "owner_contacts" key on setup and after every
     * tap that records a contact.
     */
    private lateinit var recentContacts: List<OwnerAddressBookBean>


    override fun getLayoutResId(): Int=R.layout.fragment_address_book_owner_list


    /**
     * Must be called before the first search tap, refresh or scroll to the bottom, because all of
     * them read this lateinit property.
     */
    fun setOwnerContactsView(ownerContactsView: OwnerContactsView) {
        this.ownerContactsView = ownerContactsView


    }

    override fun setContent() {
        requireView().findViewById<LinearLayout>(R.id.ll_search_btn).setOnClickListener{
            ownerContactsView.ownerContactsToSearch()
        }
        requireView().findViewById<RecyclerView>(R.id.owner_address_book_rv).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).layoutManager = LinearLayoutManager(mContext)
        // Lets the outer NestedScrollView do the scrolling, so the recent list does not scroll on
        // its own inside it.
        requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).setNestedScrollingEnabled(false)
        ownerRecentContactsAdapter = OwnerRecentContactsAdapter()
        requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).adapter = ownerRecentContactsAdapter
        // Runs after the recent adapter is attached, because recentContactsLoad calls setNewData
        // on it.
        recentContactsLoad()

        ownerContactsAdapter = OwnerContactsAdapter(mContext, requireView().findViewById<RecyclerView>(R.id.owner_address_book_rv)).apply {
            setReloadListener {
                refresh()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.owner_address_book_rv).adapter = ownerContactsAdapter
        RefreshUtils.initSwipeRefresh(mContext, requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)) {
            refresh()
        }
        requireView().findViewById<RecyclerView>(R.id.owner_address_book_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // Dials the tapped entry, records it as a recent contact, then reloads the recent
                // list so it appears at once.
                val ownerListBean = adapter?.getItem(position) as OwnerAddressBookBean
                AddressBookUtils.makeCall(mContext, ownerListBean.mobileNum)
                RecentContactsUtils.saveContacts(mContext, ownerListBean, "owner_contacts")
                recentContactsLoad()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // Does the same as a tap in the main list, so a recent entry is saved again when
                // it is called.
                var ownerListBean = adapter?.getItem(position) as OwnerAddressBookBean
                AddressBookUtils.makeCall(mContext, ownerListBean.mobileNum)
                RecentContactsUtils.saveContacts(mContext, ownerListBean, "owner_contacts")
                recentContactsLoad()
            }
        })
        // load the next page once scrolled to the bottom
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY == v!!.getChildAt(0).measuredHeight - v.measuredHeight && hasMore) {
                // Fires only when scrollY is exactly the child's height minus the viewport's, e.g.
                // content 2400 and viewport 1600 fire at scrollY 800.
                ownerContactsView.getOwnerContacts(fillMap())
            }
        })
    }

    private fun recentContactsLoad() {
        recentContacts = RecentContactsUtils.getContacts(mContext, "owner_contacts", Array<OwnerAddressBookBean>::class.java)
        // The header text, the list and the divider are shown or hidden together, so an empty
        // history leaves no empty section.
        if (!recentContacts.isEmpty()) {
            ownerRecentContactsAdapter.setNewData(recentContacts)
            requireView().findViewById<TextView>(R.id.recentContactsTv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.recentContactsTv).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.ab_owber_recentContacts_rv).visibility = View.GONE
            requireView().findViewById<View>(R.id.line).visibility = View.GONE
        }
    }

    /**
     * resetPage runs before fillMap, so the request carries the first page rather than the page
     * reached by scrolling.
     */
    override fun refresh() {
        RefreshUtils.refreshDelay(mContext, requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)) {
            ownerContactsAdapter.resetPage()
            requireView().findViewById<RecyclerView>(R.id.owner_address_book_rv).scrollToPosition(0)
            ownerContactsView.getOwnerContacts(fillMap())
        }
    }

    /**
     * The empty check runs after setData, so the empty placeholder replaces whatever setData
     * showed for a page with no results.
     */
    fun fillData(data: PagedBean<OwnerAddressBookBean>) {
        val pageResult = data.pageResult
        hasMore = pageResult.isHasMore
        ownerContactsAdapter.setData(data.resultList, pageResult)
        RefreshUtils.refreshComplete(mContext, requireView().findViewById(R.id.refresh_layout))
        if (data.resultList.isEmpty()) {
            ownerContactsAdapter.setEmptyLoadView("暂无数据", R.drawable.search_result_icon)
        }
    }

    /**
     * Leaves hasMore unchanged, so scrolling to the bottom can try the next page again.
     */
    fun loadError() {
        ownerContactsAdapter.setErrorLoadView()
        RefreshUtils.refreshComplete(mContext, requireView().findViewById(R.id.refresh_layout))
    }

    /**
     * Builds a new map for each request, so parameters from earlier requests are not carried over.
     */
    private fun fillMap(): HashMap<String, String> {
        val params = HashMap<String, String>()
        NetManager.addPageParams(params, ownerContactsAdapter.curPage)
        return params
    }


    /**
     * Implemented by the host, which runs the request and then calls fillData or loadError on this
     * fragment.
     */
    interface OwnerContactsView  {
        fun getOwnerContacts(params: HashMap<String, String>)
        fun ownerContactsToSearch()
    }

}
