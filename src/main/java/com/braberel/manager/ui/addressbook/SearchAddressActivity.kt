/*
 * Filters a list of addresses handed over by the caller and returns the one the user picks.
 * onCreate must read the list from the "datas" extra before setUI, because every later filter runs
 * over that list. Each text change and the search or done key re-run doSearch, a local substring
 * match with no network call. Choosing an item ends the screen with RESULT_OK, carrying its
 * addressId and addressName.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressAdapter
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem

import kotlinx.android.synthetic.main.activity_addressbook_searchaddress.*

class SearchAddressActivity : BaseActivity() {
    private lateinit var adapter: SwitchAddressAdapter
    private lateinit var datas: List<SwitchAddressItem>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addressbook_searchaddress)
        // The extra is cast to a list of SwitchAddressItem without a check.
        datas = intent.getSerializableExtra("datas") as List<SwitchAddressItem>
        setUI()
    }

    private fun setUI() {
        adapter = SwitchAddressAdapter()
        addressSearch_rv.layoutManager = LinearLayoutManager(mContext)
        addressSearch_rv.adapter = adapter
        // Both the list and the empty view start hidden, so nothing shows until the first text
        // change or search key.
        addressSearch_empty_view.visibility = View.GONE
        addressSearch_rv.visibility = View.GONE

        // The picked item's addressId and addressName go back to the caller as RESULT_OK extras,
        // then the screen closes.
        adapter.setClickCallback {
            val intent = Intent()
            intent.putExtra("addressId", it.addressId)
            intent.putExtra("addressName", it.addressName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The hint depends on whether the "projectType" extra equals the COMPANY list type.
        if (intent.getStringExtra("projectType") == AddressParameter.GetListOfType.COMPANY) {
            et_search.hint = getString(R.string.address_group_search_hint)
        } else {
            et_search.hint = "搜索项目名称"
        }
        tv_cancel.setOnClickListener { finish() }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Filtering runs on every keystroke, reading the field's full current text.
                doSearch(et_search.text.toString())
            }
        })

        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                doSearch(et_search.text.toString())
                closeKeyboard()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun doSearch(keyWord: String) {
        // Matching is a case-sensitive contains on addressName: with names "North Tower" and
        // "South Tower", the key "North" keeps one item.
        val resultList = arrayListOf<SwitchAddressItem>()
        for (i in datas.indices) {
            if (datas[i].addressName.contains(keyWord)) {
                resultList.add(datas[i])
            }
        }
        // When nothing matches, the adapter keeps its previous rows and only the visibility
        // changes to show the empty view.
        if (resultList.isEmpty()) {
            addressSearch_empty_view.visibility = View.VISIBLE
            addressSearch_rv.visibility = View.GONE
        } else {
            addressSearch_empty_view.visibility = View.GONE
            addressSearch_rv.visibility = View.VISIBLE
            adapter.setData(resultList)
        }
    }
}
