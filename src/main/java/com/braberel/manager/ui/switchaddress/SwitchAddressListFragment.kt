/*
 * Shows a list of addresses, either loaded by type or found by keyword search, and records which
 * one the user picks. onCreate injects dependencies and subscribes to the view model's list, error
 * and search outputs. setContent reads the arguments and wires the adapter, the dividers and the
 * sticky headers. refresh loads the list only outside search mode. A pick either goes to the
 * parent group fragment (userType 100) or is saved through SwitchAddressUtils, which ends the host
 * activity.
 */
package com.braberel.manager.ui.switchaddress

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.uama.retrofitmanager.bean.BaseResp
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.mainThread
import com.braberel.manager.core.extension.observe
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressAdapter
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import com.braberel.manager.ui.switchaddress.viewmodel.SwitchAddressViewModel
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.EmptyViewHelper
import com.braberel.manager.widget.LoadView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.switch_address_fragment_address_list.*
import java.util.concurrent.TimeUnit

class SwitchAddressListFragment : BaseFragment() {
    private lateinit var adapter: SwitchAddressAdapter
    private lateinit var loadView: LoadView

    private lateinit var viewModel: SwitchAddressViewModel
    private var searchRelay: Relay<String>? = null

    /**
     * These defaults match the getInt and getBoolean fallbacks in setContent and the parameter
     * defaults of newInstance.
     */
    private var type = 1
    private var isSearch: Boolean = false
    private var userType: Int = 100


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.switchAddressComponent()
                .build()
                .inject(this)
        // All three observers are registered here, before any view exists, so results from a later
        // refresh or search always reach a handler.
        viewModel = ViewModelProvider(this, viewModelFactory.get())[SwitchAddressViewModel::class.java]
        observe(viewModel.addressList, this::handleAddressList)
        observe(viewModel.defaultError, this::handleError)
        observe(viewModel.searchResult, this::handleSearchResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadView = LoadView.create(view)
        loadView.setReloadListener {
            refresh()
        }
        // loadView is assigned before the superclass call, so any code reached from that call can
        // already use it.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setContent() {
        arguments?.apply {
            type = getInt(EXTRA_TYPE, 1)
            isSearch = getBoolean(EXTRA_IS_SEARCH, false)
            userType = getInt(EXTRA_USER_TYPE, 100)
        }
        // For userType 102 outside search, the organisation row stands for choosing no specific
        // address. It is checked when nothing is saved, and tapping it clears both the adapter
        // selection and the saved address.
        if (userType == 102 && !isSearch) {
            ctv_subsidiary.text = LMManagerSharePref.getOrgName()
            ctv_subsidiary.visible()
            ctv_subsidiary.isChecked = SwitchAddressUtils.get() == null
            ctv_subsidiary.setOnClickListener {
                ctv_subsidiary.isChecked = true
                removeSelection()
                SwitchAddressUtils.clean()
                (activity as SwitchAddressActivity).finishSuccess()
            }
        }
        recycler_view.layoutManager = LinearLayoutManager(context)
        // An empty id when nothing is saved means the adapter highlights no item.
        val currentAddress = SwitchAddressUtils.get()?.addressId ?: ""
        adapter = SwitchAddressAdapter(currentAddress)
        adapter.clickCallback = clickCallback@{
            // With userType 100 the parent must be a SwitchAddressGroupFragment, otherwise the
            // cast throws. Other user types save the choice and finish, so the host activity must
            // match isSearch.
            if (userType == 100) {
                (parentFragment as SwitchAddressGroupFragment).onItemSelected(type, it)
            } else {
                Log.d("print--> type:", type.toString())
                ctv_subsidiary.isChecked = false
                SwitchAddressUtils.save(it.toCurrentSelectedAddress(type))
                if (isSearch) {
                    (activity as SwitchAddressSearchActivity).finishSuccess()
                } else {
                    (activity as SwitchAddressActivity).finishSuccess()
                }
            }
        }
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .sizeResId(R.dimen.divider)
                        .drawableProvider { position, _ ->
                            when {
                                // The last row of each group gets an empty drawable, so no line is
                                // drawn where the next sticky header begins.
                                adapter.isLastInGroup(position) -> ColorDrawable()
                                else -> ContextCompat.getDrawable(mContext, R.drawable.switch_address_recycler_item_divider)
                            }
                        }
                        .build()
        )

        recycler_view.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))

        EmptyViewHelper.setupEmptyView(empty_view, R.drawable.empty_view_no_search_result, R.string.no_search_results_for_now)
    }

    override fun getLayoutResId(): Int = R.layout.switch_address_fragment_address_list

    override fun refresh() {
        // Search mode has no initial load; its content arrives only through search.
        if (!isSearch) {
            loadView.onLoad()
            viewModel.getAddressList(type)
        }
    }

    internal fun handleAddressList(addressList: List<SwitchAddressItem>?) {
        loadView.onloadFinish()
        addressList?.let {
            adapter.setData(it)
            // After a load, the list scrolls to the saved address if the adapter finds it among
            // the items.
            val selectedPosition = adapter.currentSelectedPosition()
            if (selectedPosition != RecyclerView.NO_POSITION) {
                recycler_view.smoothScrollToPosition(selectedPosition)
            }
        }
    }

    internal fun handleError(error: BaseResp?) {
        loadView.onError()
        // error may be null, in which case a null message is passed to the toast.
        CustomToast.showError(mContext,error?.msg)
    }

    fun search(keyword: String) {
        // Calls made before onCreate has set up the view model are dropped.
        if (::viewModel.isInitialized) {
            // The relay and its subscription are built once and reused for later keywords.
            // Debounce keeps only the last keyword after a 300 ms pause, so typing "a" then "ab"
            // quickly sends one search for "ab". distinctUntilChanged runs before the empty
            // filter, so "ab", "", "ab" searches "ab" again.
            if (searchRelay == null) {
                searchRelay = PublishRelay.create<String>().toSerialized()
                searchRelay!!
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .distinctUntilChanged()
                        .observeOn(mainThread)
                        .filter { it.isNotEmpty() }
                        .subscribe {
                            loadView.onLoad()
                            viewModel.search(it, type)
                        }
            }
            searchRelay!!.accept(keyword)
        }
    }

    internal fun handleSearchResult(result: List<SwitchAddressItem>?) {
        loadView.onloadFinish()
        result?.let {
            adapter.setData(it)
            // A new result set always starts from the top.
            recycler_view.scrollToPosition(0)
            // The empty view only appears when a search returns no items; a null result leaves it
            // unchanged.
            if (it.isEmpty()) {
                empty_view.visible()
            } else {
                empty_view.gone()
            }
        }
    }

    fun removeSelection() {
        adapter.removeSelection()
    }


    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_IS_SEARCH = "is_search"
        private const val EXTRA_USER_TYPE: String = "user_type"

        /**
         * The defaults match the field defaults, so omitted arguments give the same behaviour as
         * missing bundle entries.
         */
        fun newInstance(type: Int = 1, isSearch: Boolean = false, userType: Int = 100): SwitchAddressListFragment =
                SwitchAddressListFragment().apply {
                    arguments = bundleOf(
                            EXTRA_TYPE to type,
                            EXTRA_IS_SEARCH to isSearch,
                            EXTRA_USER_TYPE to userType
                    )
                }
    }
}
