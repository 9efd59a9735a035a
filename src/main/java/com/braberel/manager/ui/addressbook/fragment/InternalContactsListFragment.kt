/*
 * Shows a searchable list of internal contacts grouped by organization, with data supplied through
 * the host activity. setContent wires the list and search box, then asks the host for contacts
 * through InternalContactsView.getContacts. The host's result arrives through fillData or
 * loadError. Each search filters the full list in mlist by userName, dealData rebuilds dealList
 * with section-title flags, and the adapter shows dealList. Tapping a row dials the contact and
 * saves it as a recent contact.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.addressbook.AddressBookListActivity
import com.braberel.manager.ui.addressbook.adapter.InternalContactsAdapter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.EmptyViewHelper
import kotlinx.android.synthetic.main.fragment_contacts_list.*

class InternalContactsListFragment : BaseFragment() {

    private lateinit var internalContactsView: InternalContactsView
    private lateinit var adapter: InternalContactsAdapter
    private lateinit var emptyView: View
    // Full unfiltered result of the last fillData. search reads it without replacing it, but
    // dealData still changes the showTitle flag on the beans it shares.
    private var mlist = ArrayList<ContactsBean>()
    // List currently given to the adapter, rebuilt from scratch by each dealData call.
    private var dealList: ArrayList<ContactsBean>? = ArrayList()
    // Current search text. An empty or null value means no filtering.
    private var keyWord: String? = ""
    private var isShowTitle: Boolean = false
    private var hasFirstTitle: Boolean = false
    private var orgId: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_contacts_list
    }

    // Being a member function, this needs an existing instance, but it returns a new fragment
    // whose bundle keys match those read in onCreateView.
    fun newInstance(isShowTitle: Boolean, orgId: String, hasFirstTitle: Boolean): InternalContactsListFragment {
        val args = Bundle()
        args.putBoolean("showTitle", isShowTitle)
        args.putBoolean("hasFirstTitle", hasFirstTitle)
        args.putString("orgId", orgId)
        val fragment = InternalContactsListFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The arguments must have been set, as newInstance does, or the !! throws here.
        isShowTitle = arguments!!.getBoolean("showTitle")
        hasFirstTitle = arguments!!.getBoolean("hasFirstTitle")
        // The string template turns a missing orgId into the text "null".
        orgId = "${arguments!!.getString("orgId")}"
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setContent() {
        // The host activity must be an AddressBookListActivity, or this cast throws.
        internalContactsView = activity as AddressBookListActivity
        contacts_rv.layoutManager = LinearLayoutManager(mContext)
        adapter = InternalContactsAdapter()
        emptyView = EmptyViewHelper.createEmptyView(mContext, contacts_rv, R.drawable.search_result_icon, "暂无数据")
        // Stays hidden until showEmpty makes it visible, and nothing here hides it again.
        emptyView.visibility = View.INVISIBLE
        adapter.emptyView = emptyView
        adapter.showTitle(isShowTitle)
        adapter.hasFirstTitle(hasFirstTitle)
        adapter.setOrgId(orgId)
        contacts_rv.adapter = adapter
        // Requested only after the adapter is attached, so a result passed to fillData has an
        // adapter to fill.
        internalContactsView.getContacts(fillMap())
        contacts_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // A null item at this position would make the cast throw.
                val bean = adapter?.getItem(position) as ContactsBean
                AddressBookUtils.makeCall(mContext, bean.mobileNum)
                RecentContactsUtils.saveContacts(mContext, bean, "internal_contacts")
            }
        })
        et_search_comm.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_cancel.visibility = View.VISIBLE
            } else {
                tv_cancel.visibility = View.GONE
            }
        }
        et_search_comm.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same filtering as afterTextChanged, but this path also closes the keyboard.
                    keyWord = et_search_comm.text.toString()
                    adapter.setKey(keyWord)
                    search()
                    internalContactsView.closeKeyboard()
                    return true
                }
                return false
            }
        })
        et_search_comm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, so the whole list is filtered again on each keystroke.
            override fun afterTextChanged(s: Editable) {
                keyWord = et_search_comm.text.toString()
                adapter.setKey(keyWord)
                search()
            }
        })
        tv_cancel.setOnClickListener {
            keyWord = ""
            // Clearing the text fires afterTextChanged, which resets the adapter key and searches.
            // The search call below then runs a second time with the empty keyword.
            et_search_comm.setText("")
            internalContactsView.closeKeyboard()
            et_search_comm.clearFocus()
            search()
        }
    }


    fun fillData(data: List<ContactsBean>?) {
        if (data != null) {
            dealData(data)
        }
        // Null data becomes an empty list, which leads to the empty view.
        mlist = ArrayList(data.orEmpty())
        adapter.setNewData(dealList)
        if (mlist!!.isEmpty()) {
            showEmpty()
        }
    }

    // Shows a section title on the first contact of each organization
    private fun dealData(data: List<ContactsBean>) {
        dealList = ArrayList()
        var lastOrgName = ""
        val size = data.size
        for (i in 0 until size) {
            val bean = data[i]
            // Example: orgNames A, A, B, A give titles true, false, true, true. Grouping is only
            // correct if contacts of the same organization are adjacent in the input.
            if (lastOrgName != bean.orgName) {
                bean.setShowTitle(true)
                lastOrgName = bean.orgName
            } else {
                bean.setShowTitle(false)
            }
            dealList!!.add(bean)
        }
    }

    // Clears mlist so later searches show the empty view. The adapter's current rows are left as
    // they are.
    fun loadError() {
        mlist = ArrayList()
        showEmpty()
    }

    fun showEmpty() {
        if (!emptyView.isShown) {
            emptyView.visibility = View.VISIBLE
        }
    }

    fun search() {
        // Returns early, so the adapter keeps whatever it last showed.
        if (mlist!!.isEmpty()) {
            showEmpty()
            return
        }
        var searchList: ArrayList<ContactsBean> = ArrayList()
        if (!TextUtils.isEmpty(keyWord) && mlist.isNotEmpty()) {
            val size = mlist.size
            for (i in 0 until size) {
                // Matches a case-insensitive substring of userName. For example, keyWord "An"
                // matches "andrea" and "Dan".
                if (mlist[i].userName.toLowerCase().indexOf(keyWord!!.toLowerCase()) != -1) {
                    searchList.add(mlist[i])
                }
            }
        } else {
            // This aliases mlist, but dealData copies the beans into a new dealList, so mlist's
            // order and contents stay unchanged.
            searchList = mlist
        }
        dealData(searchList)
        adapter.setNewData(dealList)
        if (dealList!!.isEmpty()) {
            showEmpty()
        }
    }

    private fun fillMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        // The only request parameter sent to getContacts.
        map.put("mailType", "0")
        return map
    }

    // Implemented by the host activity, which setContent reaches through a cast.
    interface InternalContactsView {
        fun getContacts(params: HashMap<String, String>)
        fun closeKeyboard()
    }
}
