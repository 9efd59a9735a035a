/*
 * Shows a searchable list of external contacts grouped by organization name, with the host
 * activity doing the fetching. setContent builds the list and asks the host, through
 * ExternalContactsView, for contacts; the host answers with fillData or loadError. fillData keeps
 * the full result in mlist, and search filters that list by keyword before dealData marks the
 * group headers the adapter shows. Tapping a row calls the contact's mobile number and saves the
 * contact as a recent one. setContent must run before fillData, search or showEmpty, since they
 * use the lateinit adapter and emptyView.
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
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.addressbook.AddressBookListActivity
import com.braberel.manager.ui.addressbook.adapter.ExternalContactsAdapter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils
import com.braberel.manager.ui.addressbook.utils.RecentContactsUtils
import com.braberel.manager.uitls.EmptyViewHelper
import yutiantian.normal.widget.EditTextWithClear

class ExternalContactsListFragment : BaseFragment() {

    private var isShowTitle = false
    private var hasFirstTitle = false
    private lateinit var adapter: ExternalContactsAdapter
    private lateinit var emptyView: View
    private var mlist : ArrayList<ContactsBean>? = ArrayList()
    private var dealList : ArrayList<ContactsBean>? = ArrayList()
    private var keyWord = ""
    private var orgId = ""
    private lateinit var eternalContactsView: ExternalContactsView

    /**
     * Called on an existing instance but returns a new fragment; the bundle keys must match the
     * ones read in onCreateView.
     */
    fun newInstance(isShowTitle: Boolean, orgId: String, hasFirstTitle: Boolean): ExternalContactsListFragment {
        val fragment = ExternalContactsListFragment()
        val bundle = Bundle()
        bundle.putBoolean("showTitle", isShowTitle)
        bundle.putBoolean("hasFirstTitle", hasFirstTitle)
        bundle.putString("orgId", orgId)
        fragment.arguments = bundle
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isShowTitle = requireArguments().getBoolean("showTitle")
        hasFirstTitle = requireArguments().getBoolean("hasFirstTitle")
        // A missing orgId becomes the text "null" here, because toString on a null String? yields
        // "null".
        orgId = requireArguments().getString("orgId").toString()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_contacts_list
    }

    override fun setContent() {
        // Throws ClassCastException if the fragment is hosted by any other activity; that activity
        // is also the source of the data and of closeKeyboard.
        eternalContactsView = activity as AddressBookListActivity
        requireView().findViewById<RecyclerView>(R.id.contacts_rv).layoutManager = LinearLayoutManager(mContext)
        adapter = ExternalContactsAdapter()
        emptyView = EmptyViewHelper.createEmptyView(mContext, requireView().findViewById<RecyclerView>(R.id.contacts_rv), R.drawable.search_result_icon, "暂无数据")
        // Kept hidden until showEmpty runs, so the placeholder does not flash before the first
        // answer arrives.
        emptyView.visibility = View.INVISIBLE
        adapter.emptyView = emptyView

        adapter.showTitle(isShowTitle)
        adapter.hasFirstTitle(hasFirstTitle)
        adapter.setOrgId(orgId)
        requireView().findViewById<RecyclerView>(R.id.contacts_rv).adapter = adapter
        // Requested only after the adapter is attached, because the host's reply goes to fillData,
        // which uses the adapter.
        eternalContactsView.getContacts(fillMap())

        requireView().findViewById<RecyclerView>(R.id.contacts_rv).addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                val bean = adapter?.getItem(position) as ContactsBean
                AddressBookUtils.makeCall(mContext, bean.mobileNum)
                // The tag files the contact under the external-contacts group of recent contacts.
                RecentContactsUtils.saveContacts(mContext, bean, "external_contacts")
            }
        })

        requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            }
        }

        requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same filtering as the text watcher, and it also hides the keyboard when the
                    // search key is pressed.
                    keyWord = requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).text.toString()
                    adapter.setKey(keyWord)
                    search()
                    eternalContactsView.closeKeyboard()
                    return true
                }
                return false
            }

        })

        requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Runs on every edit, so the list filters live while the user types.
                keyWord = requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).text.toString()
                adapter.setKey(keyWord)
                search()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }


        })

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            keyWord = ""
            // setText("") fires afterTextChanged, which searches once; the search() below runs it
            // again with the same empty keyword.
            requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).setText("")
            eternalContactsView.closeKeyboard()
            // Losing focus makes the focus listener hide this cancel button.
            requireView().findViewById<EditTextWithClear>(R.id.et_search_comm).clearFocus()
            search()
        }

    }

    /**
     * dealData sets the showTitle flags on the same bean objects that mlist copies, so the flags
     * are recalculated on each later search.
     */
    fun fillData(data: List<ContactsBean>) {
        dealData(data)
        mlist = ArrayList(data)
        adapter.setNewData(dealList)
        if (data.isEmpty()){
            showEmpty()
        }
    }

    /**
     * Marks a header only where orgName differs from the previous item. For example, orgNames A,
     * A, B, A give showTitle true, false, true, true, so an org split across the list gets two
     * headers. Null data leaves dealList empty.
     */
    private fun dealData(data: List<ContactsBean>?){
        dealList = ArrayList()
        var firstName = ""

        data?.forEach {
            if (firstName != it.orgName){
                it.showTitle = true
                firstName = it.orgName
            }else{
                it.showTitle = false
            }
            dealList?.add(it)
        }
    }

    fun loadError() {
        showEmpty()
    }

    /**
     * Shows every contact when keyWord is empty. Otherwise it keeps contacts whose userName holds
     * the keyword as a case-insensitive substring; for example "li" matches "Li Ming".
     */
    fun search(){
        mlist?.let {
            // With no loaded contacts it only shows the empty view and leaves the adapter's
            // current data as it is.
            if (it.isEmpty()) {
                showEmpty()
                return
            }
        }
        var list : ArrayList<ContactsBean>? = ArrayList()
        if (!TextUtils.isEmpty(keyWord)) {
            mlist?.forEach {
                if (it.userName.toLowerCase().indexOf(keyWord.toLowerCase()) != -1) {
                    list?.add(it)
                }
            }
        } else {
            list = mlist
        }

        // Headers are worked out again on the filtered list, so the first visible contact of each
        // org gets a title.
        dealData(list)

        adapter.setNewData(dealList)

        if (dealList?.isEmpty() == true){
            showEmpty()
        }
    }

    /**
     * Request parameters passed to the host's getContacts each time a load is started.
     */
    private fun fillMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["mailType"] = "1"
        return map
    }

    /**
     * Implemented by the host activity: getContacts starts a load and closeKeyboard hides the soft
     * keyboard.
     */
    interface ExternalContactsView{
        fun getContacts(params: HashMap<String, String>)
        fun closeKeyboard()
    }

    fun showEmpty() {
        // Only makes the view visible; this fragment never hides it again after that.
        if (!emptyView.isShown) {
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Starts a reload with the same parameters; the result comes back through fillData or
     * loadError.
     */
    fun mRefresh(){
        eternalContactsView.getContacts(fillMap())
    }
}
