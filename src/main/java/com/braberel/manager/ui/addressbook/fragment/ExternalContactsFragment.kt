/*
 * Shows the external contacts page: entry rows for platform, company and project, a search button,
 * and a list of recently called contacts. setContent picks one of two header layouts from the
 * "isChangeFace" argument, shows or hides entry rows by the stored user type, then fills the
 * recent list. Taps on the entry rows and on search are only passed on to the ExternalContactsView
 * host. The recent list is read under the "external_contacts" key on setup, on each resume and
 * after each call.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.addressbook.adapter.ExternalContactsAdapter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.Utils

import kotlinx.android.synthetic.main.fragment_address_book_contacts_list.*

/**
 *    desc   : 外部联系人模式
 */
class ExternalContactsFragment: BaseFragment() {
    // Host that handles navigation; it is lateinit, so setExternalContactsView must be called
    // before any entry row or search is tapped.
    private lateinit var externalContactsView: ExternalContactsView
    // True selects the collapsible header mode set up in setContent.
    private var isChangeFace = false
    // Whether the collapsible header is open; it starts closed and flips on every tap of the
    // toggle label.
    private var isShowPer = false
    private lateinit var recentContactsList: List<ContactsBean>
    private lateinit var adapter: ExternalContactsAdapter

    fun setExternalContactsView(externalContactsView: ExternalContactsView){
        this.externalContactsView = externalContactsView
    }

    override fun getLayoutResId(): Int = R.layout.fragment_address_book_contacts_list

    override fun setContent() {
        // A missing arguments bundle or a missing key both give false.
        isChangeFace = let {
            arguments?.getBoolean("isChangeFace", false)
        } ?: false
        // Collapsible mode: the header and search button start hidden, a toggle label shows
        // instead, and the header loses its top margin.
        if(isChangeFace){
            gone(layout_head_per)
            visible(tx_link_people_per)
            gone(ll_search_btn)
            // The new params copy the current size so only the margins change.
            val params = LinearLayout.LayoutParams(layout_head_per.layoutParams)
            params.setMargins(0, 0, 0, 0)
            layout_head_per.layoutParams= params
            visible(view_line_face_per)
            tx_link_people_per.setOnClickListener {
                // While open the label shows a down arrow; while closed, an up arrow.
                isShowPer = !isShowPer
                if(isShowPer){
                    visible(layout_head_per)
                    tx_link_people_per.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down,0)
                }else{
                    gone(layout_head_per)
                    tx_link_people_per.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up,0)
                }
            }
        }else{
            visible(layout_head_per)
            gone(tx_link_people_per)
            visible(ll_search_btn)
            gone(view_line_face_per)
            val params = LinearLayout.LayoutParams(layout_head_per.layoutParams)
            // Normal mode keeps an 8dp top margin, converted to pixels for the device.
            params.setMargins(0, Utils.dpToPx(mContext, 8F), 0, 0)
            layout_head_per.layoutParams= params
        }
        // 100 shows the platform and company rows; 101 hides both and shows the stored org name as
        // the project; 102 hides only the platform row and shows the org name as the company. Any
        // other value leaves the layout as it is.
        when(LMManagerSharePref.getUserType().toInt()) {
            100 -> {
                platform_layout.visibility = View.VISIBLE
                line1.visibility = View.VISIBLE
                company_layout.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
            }
            101 -> {
                platform_layout.visibility = View.GONE
                line1.visibility = View.GONE
                company_layout.visibility = View.GONE
                line2.visibility = View.GONE
                project_icon.visibility = View.INVISIBLE
                project_icon2.visibility = View.VISIBLE
                project_name.text = LMManagerSharePref.getOrgName()
            }
            102 -> {
                platform_layout.visibility = View.GONE
                line1.visibility = View.GONE
                company_layout.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
                company_name.text = LMManagerSharePref.getOrgName()
            }
        }

        // 最近添加联系人
        recent_contacts_rv.layoutManager = LinearLayoutManager(mContext)
        adapter = ExternalContactsAdapter()
        recent_contacts_rv.adapter = adapter
        loadRecentContacts()
        // 拨打电话
        recent_contacts_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val contactsBean = baseQuickAdapter?.getItem(position) as ContactsBean
                RecentContactsUtils.saveContacts(mContext, contactsBean, "external_contacts")
                AddressBookUtils.makeCall(mContext, contactsBean.mobileNum)
                loadRecentContacts()
            }
        })

        ll_search_btn.setOnClickListener {
            externalContactsView.externalToSearch()
        }
        platform_layout.setOnClickListener {
            externalContactsView.externalToPlatform()
        }
        company_layout.setOnClickListener {
            externalContactsView.externalToCompany()
        }
        project_layout.setOnClickListener {
            externalContactsView.externalToProject()
        }
    }

    /**
     * 加载最近联系人
     */
    fun loadRecentContacts() {
        // Read again from storage on every call instead of kept in memory, so any save since the
        // last load shows up.
        recentContactsList = RecentContactsUtils.getContacts(mContext, "external_contacts", Array<ContactsBean>::class.java)
        // An empty list hides the list together with its title and line instead of showing an
        // empty section.
        if (!recentContactsList.isEmpty()) {
            adapter.setNewData(recentContactsList)
            recent_contacts_rv.visibility = View.VISIBLE
            ab_line.visibility = View.VISIBLE
            ab_recent_title.visibility = View.VISIBLE
        } else {
            recent_contacts_rv.visibility = View.GONE
            ab_line.visibility = View.GONE
            ab_recent_title.visibility = View.GONE
        }
        // Each reload scrolls the page back to the top.
        ab_nestedScrollView.smoothScrollTo(0, 0)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here shows any contact saved while the page was away.
        loadRecentContacts()
    }

    // Implemented by the host to open the search, platform, company or project screens; the
    // fragment itself starts no screens.
    interface ExternalContactsView{
        fun externalToSearch()
        fun externalToPlatform()
        fun externalToCompany()
        fun externalToProject()
    }
}
