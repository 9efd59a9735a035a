/*
 * Keeps one SwitchAddressListFragment per tab in child_container. Each list is made on the tab's
 * first visit and tagged by tab index, and a tab switch hides the others and shows or adds the
 * chosen one. The tab comes from saved state, or else from the arguments. In search mode the last
 * keyword is kept and replayed on each tab shown, so switching tabs repeats the search. A picked
 * address is saved through SwitchAddressUtils before the host screen is finished.
 */
package com.braberel.manager.ui.switchaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils

/**
 * Address switching for group users (user type 100): tabs group / companies / projects, each an
 * address list of type 3 / 2 / 1. Picking an address saves it and closes the hosting screen.
 */
class SwitchAddressGroupFragment : Fragment() {
    private var isSearch = false
    private var currentTab = 0
    private var keyword = ""
    private lateinit var tabs: List<CheckedTextView>

    fun getCurrentTab(): Int = currentTab

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.switch_address_fragment_group, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isSearch = requireArguments().getBoolean(EXTRA_IS_SEARCH, false)
        // Saved state wins over the arguments, so a recreated fragment comes back on the tab last
        // shown.
        currentTab = savedInstanceState?.getInt(EXTRA_TAB) ?: requireArguments().getInt(EXTRA_TAB, 0)
        // The order of the ids fixes the tab index, which typeOfTab maps to the address type.
        tabs = listOf(R.id.tab_group, R.id.tab_company, R.id.tab_project).map { view.findViewById<CheckedTextView>(it) }
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        showTab(currentTab)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TAB, currentTab)
    }

    private fun showTab(index: Int) {
        currentTab = index
        tabs.forEachIndexed { i, tab -> tab.isChecked = i == index }
        val tag = TAG_TAB + index
        var shown = childFragmentManager.findFragmentByTag(tag)
        val transaction = childFragmentManager.beginTransaction()
        // Hides every other child fragment, so only the chosen tab is visible.
        childFragmentManager.fragments.filter { it != shown }.forEach { transaction.hide(it) }
        if (shown == null) {
            // The list is made with user type 100, the group user.
            shown = SwitchAddressListFragment.newInstance(typeOfTab(index), isSearch, 100)
            transaction.add(R.id.child_container, shown, tag)
        } else {
            transaction.show(shown)
        }
        // commitNow runs the transaction at once, so a newly added list is attached before search
        // is called on it.
        transaction.commitNow()
        if (isSearch && keyword.isNotEmpty()) {
            (shown as SwitchAddressListFragment).search(keyword)
        }
    }

    /** Searches the addresses of the current tab. */
    fun search(keyword: String) {
        // The keyword is kept even when the tab's list does not exist yet, so showTab applies it
        // once the list is made.
        this.keyword = keyword
        (childFragmentManager.findFragmentByTag(TAG_TAB + currentTab) as? SwitchAddressListFragment)?.search(keyword)
    }

    /** Called by a tab's list when an address of [type] was picked. */
    fun onItemSelected(type: Int, item: SwitchAddressItem) {
        SwitchAddressUtils.save(item.toCurrentSelectedAddress(type))
        // Any other host is left open, but the address is saved either way.
        when (val host = activity) {
            is SwitchAddressSearchActivity -> host.finishSuccess()
            is SwitchAddressActivity -> host.finishSuccess()
        }
    }

    companion object {
        private const val EXTRA_IS_SEARCH = "is_search"
        private const val EXTRA_TAB = "tab"
        private const val TAG_TAB = "switch_address_tab_"

        /** Tab 0 lists the group (type 3), tab 1 companies (type 2), tab 2 projects (type 1). */
        fun typeOfTab(tab: Int): Int = 3 - tab

        fun newInstance(isSearch: Boolean, tab: Int): SwitchAddressGroupFragment =
            SwitchAddressGroupFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_SEARCH, isSearch)
                    putInt(EXTRA_TAB, tab)
                }
            }
    }
}
