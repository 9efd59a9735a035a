/*
 * Lays out a search box, a cancel button and a fragment container. It puts either the group tabs
 * or a single address list into the container, reusing the fragment already there after
 * recreation. Every text change passes the whole text of the box to that fragment's search. The
 * fragment calls finishSuccess after it saves the picked address.
 */
package com.braberel.manager.ui.switchaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.app.LMManagerSharePref

/**
 * Searches the addresses a leader may switch to: a group user searches the tab given by the
 * caller, other leaders search projects. Picking one saves it and ends with RESULT_OK.
 */
class SwitchAddressSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.switch_address_activity_search)
        val isGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false)
        val search: (String) -> Unit
        if (isGroup) {
            // findFragmentById finds a fragment restored after recreation, so a second one is not
            // added.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? SwitchAddressGroupFragment
                ?: SwitchAddressGroupFragment.newInstance(true, intent.getIntExtra(EXTRA_TAB, 0)).also {
                    supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
                }
            search = { fragment.search(it) }
        } else {
            // A missing or non-numeric user type becomes 0.
            val userType = LMManagerSharePref.getUserType().toIntOrNull() ?: 0
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? SwitchAddressListFragment
                ?: SwitchAddressListFragment.newInstance(isSearch = true, userType = userType).also {
                    supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit()
                }
            search = { fragment.search(it) }
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so clearing the box still triggers a
                // search.
                search(s?.toString().orEmpty())
            }
        })
        // Finishing here sets no result, so the caller gets RESULT_CANCELED.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
    }

    fun finishSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_IS_GROUP = "is_group"
        private const val EXTRA_TAB = "tab"

        /**
         * Opens the group search on the given tab; through typeOfTab, tab 0, 1 or 2 searches type
         * 3, 2 or 1.
         */
        fun startForGroupResult(activity: Activity, tab: Int, requestCode: Int) {
            val intent = Intent(activity, SwitchAddressSearchActivity::class.java)
                .putExtra(EXTRA_IS_GROUP, true)
                .putExtra(EXTRA_TAB, tab)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Sends no extras, so the screen takes the single-list branch.
         */
        fun startForSubsidiaryResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SwitchAddressSearchActivity::class.java), requestCode)
        }
    }
}
