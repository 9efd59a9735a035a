/*
 * Builds the internal contacts screen: it sets up the header, the organisation entry rows and a
 * list of recently called contacts. It reads the "isChangeFace" argument to choose between a
 * collapsible header and an always-visible header with a search button. It reads the user type
 * from LMManagerSharePref to decide which organisation rows show. Recent contacts are stored and
 * read through RecentContactsUtils under the key "internal_contacts", and tapping one stores it
 * again, dials it and reloads the list. Search and the row clicks are handed to an
 * InternalContactsView, which the host must register with setInternalContactsView before the user
 * can tap anything.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.addressbook.adapter.InternalContactsAdapter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.Utils

class InternalContactsFragment : BaseFragment() {

    /**
     * A lateinit callback, so any click that reaches it before setInternalContactsView has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var internalContactsView: InternalContactsView
    private lateinit var recentContactsList: List<ContactsBean>
    /**
     * Assigned only in setContent, and loadRecentContacts calls setNewData on it, so the list
     * cannot be loaded before setContent has run.
     */
    lateinit var adapter: InternalContactsAdapter
    private var isChangeFace = false
    /**
     * Collapse state of the header in the isChangeFace mode. It starts false, so the first tap on
     * the toggle text opens the header.
     */
    private var isShowPer = false

    interface InternalContactsView {
        fun internalToSearch()
        fun internalToPlatform()
        fun internalToCompany()
        fun internalToProject()
    }

    fun setInternalContactsView(internalContactsView: InternalContactsView) {
        this.internalContactsView = internalContactsView
    }

    override fun getLayoutResId(): Int = R.layout.fragment_address_book_contacts_list

    override fun setContent() {
        // If the arguments are missing or lack the key, this is false and the normal header layout
        // is used.
        isChangeFace = arguments?.getBoolean("isChangeFace", false) ?: false

        if (isChangeFace){
            (requireView().findViewById<View>(R.id.layout_head_per)).gone()
            (requireView().findViewById<TextView>(R.id.tx_link_people_per)).visible()
            (requireView().findViewById<LinearLayout>(R.id.ll_search_btn)).gone()

            // Copies the header's current params into a LinearLayout.LayoutParams so that its
            // margins can be set. This mode clears them, while the other branch sets an 8dp top
            // margin.
            val linearLp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(requireView().findViewById<View>(R.id.layout_head_per).layoutParams)
            linearLp.setMargins(0,0,0,0)
            (requireView().findViewById<View>(R.id.layout_head_per).layoutParams ) = linearLp
            (requireView().findViewById<View>(R.id.view_line_face_per)).visible()

            (requireView().findViewById<TextView>(R.id.tx_link_people_per)).setOnClickListener {
                // Each tap flips the state. Tap one gives true, which shows the header with
                // arrow_down, and tap two hides it again with arrow_up.
                this.isShowPer = !this.isShowPer
               if (this.isShowPer){
                   (requireView().findViewById<View>(R.id.layout_head_per)).visible()
                   (requireView().findViewById<TextView>(R.id.tx_link_people_per)).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_down, 0);
               }else{
                   (requireView().findViewById<View>(R.id.layout_head_per)).gone()
                   (requireView().findViewById<TextView>(R.id.tx_link_people_per)).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrow_up, 0);
               }
            }

        }else{
            (requireView().findViewById<View>(R.id.layout_head_per)).visible()
            (requireView().findViewById<TextView>(R.id.tx_link_people_per)).gone()
            (requireView().findViewById<LinearLayout>(R.id.ll_search_btn)).visible()
            (requireView().findViewById<View>(R.id.view_line_face_per)).gone()

            val linearLp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(requireView().findViewById<View>(R.id.layout_head_per).layoutParams)
            // Sets the header's top margin to 8dp, converted to pixels for the current screen
            // density.
            linearLp.setMargins(0, Utils.dpToPx(mContext, 8F),0,0)
            (requireView().findViewById<View>(R.id.layout_head_per).layoutParams ) = linearLp

        }

        // The user type picks the visible rows: 100 shows the platform and company rows, 101 shows
        // only the project row, and 102 shows the company row. Any other value leaves the rows as
        // they were inflated.
        when (LMManagerSharePref.getUserType().toInt()) {
            //平台
            100 -> {
                requireView().findViewById<RelativeLayout>(R.id.platform_layout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line1).visibility = View.VISIBLE

                requireView().findViewById<RelativeLayout>(R.id.company_layout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE
            }
            //项目
            101 -> {
                requireView().findViewById<RelativeLayout>(R.id.platform_layout).visibility = View.GONE
                requireView().findViewById<View>(R.id.line1).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id.company_layout).visibility = View.GONE
                requireView().findViewById<View>(R.id.line2).visibility = View.GONE

                // For this user type the project row swaps project_icon for project_icon2 and
                // shows the user's own organisation name.
                requireView().findViewById<ImageView>(R.id.project_icon).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.project_icon2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.project_name).text = LMManagerSharePref.getOrgName()
            }
            //物业
            102 -> {
                requireView().findViewById<RelativeLayout>(R.id.platform_layout).visibility = View.GONE
                requireView().findViewById<View>(R.id.line1).visibility = View.GONE

                requireView().findViewById<RelativeLayout>(R.id.company_layout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line2).visibility = View.VISIBLE

                // The company row is labelled with the user's organisation name instead of the
                // text from the layout.
                requireView().findViewById<TextView>(R.id.company_name).text = LMManagerSharePref.getOrgName()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recent_contacts_rv).layoutManager = LinearLayoutManager(mContext)
        adapter = InternalContactsAdapter()
        requireView().findViewById<RecyclerView>(R.id.recent_contacts_rv).adapter = adapter
        // Runs after the adapter is attached, so the first set of stored contacts appears at once.
        loadRecentContacts()
        requireView().findViewById<RecyclerView>(R.id.recent_contacts_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // The cast fails if the adapter is null or has no item at this position.
                val contactsBean = adapter?.getItem(position) as ContactsBean
                // Saves the contact before loadRecentContacts reads the list back, so the contact
                // just tapped is part of the reloaded list.
                RecentContactsUtils.saveContacts(mContext, contactsBean, "internal_contacts")
                AddressBookUtils.makeCall(mContext, contactsBean.mobileNum)
                loadRecentContacts()
            }

        })
        requireView().findViewById<LinearLayout>(R.id.ll_search_btn).setOnClickListener {
            internalContactsView.internalToSearch()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_search_btn).setOnClickListener {
            internalContactsView.internalToSearch()
        }

        requireView().findViewById<RelativeLayout>(R.id.platform_layout).setOnClickListener {
            internalContactsView.internalToPlatform()
        }

        requireView().findViewById<RelativeLayout>(R.id.company_layout).setOnClickListener {
            internalContactsView.internalToCompany()
        }

        requireView().findViewById<RelativeLayout>(R.id.project_layout).setOnClickListener {
            internalContactsView.internalToProject()
        }
    }


    fun loadRecentContacts() {
        // Reads the same "internal_contacts" key that the item click writes to, deserialized as an
        // array of ContactsBean.
        recentContactsList = RecentContactsUtils.getContacts(mContext, "internal_contacts", Array<ContactsBean>::class.java)
        if (recentContactsList.isNotEmpty()) {
            adapter.setNewData(recentContactsList)
            requireView().findViewById<RecyclerView>(R.id.recent_contacts_rv).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ab_line).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ab_recent_title).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recent_contacts_rv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ab_line).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ab_recent_title).visibility = View.GONE
        }
        // Scrolls back to the top after every reload, so the whole header shows again.
        requireView().findViewById<NestedScrollView>(R.id.ab_nestedScrollView).smoothScrollTo(0,0)
    }

    /**
     * Reloads when the fragment comes back to the foreground, for example after the dialer opened
     * by a contact tap closes.
     */
    override fun onResume() {
        super.onResume()
        loadRecentContacts()
    }

}
