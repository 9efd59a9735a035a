/*
 * Shows a searchable list of organisations that the host activity supplies; the host must be a
 * FilterListActivity, which serves as the FilterListFragmentView. setContent asks the host for
 * data through getFilters. The host later pushes the result into fillData or loadError, and these
 * set the full list in mDataList. Each keystroke, search key or cancel tap reruns search, which
 * filters mDataList by name and hands the matches to the adapter. Tapping a row passes its orgId
 * and orgName to the activity's next.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.ui.addressbook.FilterListActivity
import com.braberel.manager.ui.addressbook.adapter.FilterAdapter
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.FilterBean
import com.braberel.manager.uitls.EmptyViewHelper
import kotlinx.android.synthetic.main.fragment_contacts_list.*

class FilterListFragment : BaseFragment() {
    interface FilterListFragmentView {
        fun getFilters(params: HashMap<String, String>)
        fun closeKeyboard()
    }

    private lateinit var mFilterListFragmentView: FilterListFragmentView
    private lateinit var adapter: FilterAdapter
    private lateinit var emptyView: View
    private var mDataList: ArrayList<FilterBean> = ArrayList()
    private var keyWord = ""
    private var isShowTitle = false
    private var code = ""

    // Packs the title flag and code under the keys that onCreateView reads back. A fragment built
    // without these arguments throws at the arguments!! there.
    fun newInstance(isShowTitle: Boolean, code: String): FilterListFragment {
        val fragment = FilterListFragment()
        val args = Bundle()
        args.putBoolean("showTitle", isShowTitle)
        args.putString("code", code)
        fragment.arguments = args
        return fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isShowTitle = arguments!!.getBoolean("showTitle")
        // getString yields a nullable value, so a missing code becomes the text "null" and
        // setContent falls through to the project-name hint.
        code = arguments!!.getString("code").toString()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_contacts_list
    }

    override fun setContent() {
        if (code == AddressParameter.UserType.companyType) {
            et_search_comm.hint = "搜索公司名称"
        } else {
            et_search_comm.hint = "搜索项目名称"
        }
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mFilterListFragmentView = activity as FilterListActivity

        contacts_rv.layoutManager = LinearLayoutManager(mContext)
        adapter = FilterAdapter()
        emptyView = EmptyViewHelper.createEmptyView(mContext, contacts_rv, R.drawable.search_result_icon, "暂无搜索结果")
        // Stays hidden until showEmpty makes it visible; the adapter holds it as its empty view
        // from here on.
        emptyView.visibility = View.INVISIBLE
        adapter.emptyView = emptyView
        contacts_rv.adapter = adapter
        // Requests the first load with an empty parameter map. The reply may arrive through
        // fillData or loadError, which use adapter and emptyView, so both must be set up before
        // this call.
        mFilterListFragmentView.getFilters(fillMap())
        contacts_rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun SimpleOnItemClick(adapter: BaseQuickAdapter<*>?, view: View?, position: Int) {
                // position indexes the adapter's current, possibly filtered, rows, not mDataList.
                val bean = adapter!!.getItem(position) as FilterBean
                (activity as FilterListActivity).next(bean.orgId, bean.orgName)
            }
        })

        et_search_comm.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                tv_cancel.visibility = View.VISIBLE
            }else {
                tv_cancel.visibility = View.GONE
            }

        }
        et_search_comm.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = et_search_comm.text.toString()
                adapter.key = keyWord
                search()
                mFilterListFragmentView.closeKeyboard()
                true
            } else false

        }
        et_search_comm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                keyWord = et_search_comm.text.toString()
                adapter.key = keyWord
                search()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        tv_cancel.setOnClickListener {
            keyWord = ""
            // Clearing the text fires afterTextChanged, which already searches with an empty
            // keyword; the search call below then runs a second time.
            et_search_comm.setText("")
            mFilterListFragmentView.closeKeyboard()
            et_search_comm.clearFocus()
            search()
        }
    }

    // Null or empty data keeps the previous mDataList and adapter rows and only reveals the empty
    // view.
    fun fillData(data: ArrayList<FilterBean>?) {
        if (data == null || data.isEmpty()) {
            showEmpty()
            return
        }
        mDataList = data
        adapter.setNewData(mDataList)
    }

    fun loadError() {
        mDataList = ArrayList()
        showEmpty()
    }

    fun showEmpty() {
        if (!emptyView.isShown) {
            emptyView.visibility = View.VISIBLE
        }
    }

    // Repeats the initial request with the same empty parameter map.
    fun mRefresh() {
        mFilterListFragmentView.getFilters(fillMap())
    }

    fun search() {
        if (mDataList.isEmpty()) {
            showEmpty()
            return
        }
        var list: MutableList<FilterBean> = ArrayList()
        // The match is a case-insensitive substring test. For example, keyword "Ab" keeps orgName
        // "CRAB Co" because "crab co" contains "ab".
        if (!TextUtils.isEmpty(keyWord) && !mDataList.isEmpty()) {
            for (i in 0 until mDataList.size) {
                if (mDataList[i].orgName.toLowerCase().indexOf(keyWord.toLowerCase()) != -1) {
                    list.add(mDataList[i])
                }
            }
        } else {
            // An empty keyword shows every row, and list then refers to mDataList itself rather
            // than a copy.
            list = mDataList
        }

        adapter!!.setNewData(list)
        if (list.isEmpty()) {
            showEmpty()
        }
    }

    // Always returns a new empty map, so every getFilters call sends no parameters.
    private fun fillMap(): HashMap<String, String> {
        return HashMap()
    }


}
