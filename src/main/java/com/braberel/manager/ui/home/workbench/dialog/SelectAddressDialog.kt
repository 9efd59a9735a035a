/*
 * Builds the picker when the dialog is created. It pins the window to the bottom at full width,
 * binds a ListView to the addresses list and starts loading that list from
 * SelectAddressApiService. Rows matching the saved address are checked, and a tap on any other row
 * saves it through SwitchAddressUtils and calls the listener before the dialog closes.
 */
package com.braberel.manager.ui.home.workbench.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import com.braberel.manager.R
import com.braberel.manager.ui.home.workbench.api.SelectAddressApiService
import com.braberel.manager.ui.switchaddress.util.CurrentSelectedAddress
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils
import retrofit2.Call

/**
 * A leader's address picker on the workbench: lists the addresses the leader may work on, marks
 * the current one, saves the one tapped as the current address and tells the listener.
 */
class SelectAddressDialog(context: Context, private val listener: OnClickListener) :
    Dialog(context, R.style.DialogStyle) {

    /** Called after another address was saved. */
    interface OnClickListener {
        fun onClickListener()
    }

    /**
     * The ArrayAdapter holds this same list, and the load callback clears and refills it in place
     * before notifying. Replacing the list would leave the adapter showing the old one.
     */
    private val addresses = ArrayList<CurrentSelectedAddress>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_workbench_dialog_select_address)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }

        val listView = findViewById<ListView>(R.id.lv_address)
        // Read once, when the dialog is created. If nothing is saved it is null: no row is
        // checked, and a tap on any row with a non-null id saves it.
        val currentId = SwitchAddressUtils.get()?.addressId
        val adapter = object : ArrayAdapter<CurrentSelectedAddress>(context, R.layout.home_workbench_item_address, addresses) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // super.getView inflates home_workbench_item_address, whose root must be a
                // CheckedTextView. The text is then set to addressName instead of the item's
                // toString.
                val view = super.getView(position, convertView, parent) as CheckedTextView
                val item = addresses[position]
                view.text = item.addressName
                view.isChecked = item.addressId == currentId
                return view
            }
        }
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val item = addresses[position]
            // Tapping the address already in use only closes the dialog, with no save and no
            // listener call.
            if (item.addressId != currentId) {
                SwitchAddressUtils.save(item)
                listener.onClickListener()
            }
            dismiss()
        }

        val emptyView = findViewById<TextView>(R.id.tv_address_empty)
        // Made visible before the request starts. After a load it is hidden, or it shows a
        // no-address text; after an error it shows the server's message while the list stays
        // empty.
        emptyView.visibility = View.VISIBLE
        AdvancedRetrofitHelper.enqueue(context,
            RetrofitManager.createService(SelectAddressApiService::class.java).getAddressList(""),
            object : SimpleRetrofitCallback<SimpleListResp<CurrentSelectedAddress>>() {
                override fun onSuccess(call: Call<SimpleListResp<CurrentSelectedAddress>>, resp: SimpleListResp<CurrentSelectedAddress>) {
                    addresses.clear()
                    // A null data list counts as empty.
                    resp.data?.let { addresses.addAll(it) }
                    adapter.notifyDataSetChanged()
                    if (addresses.isEmpty()) {
                        emptyView.text = "暂无可切换的地址"
                    } else {
                        emptyView.visibility = View.GONE
                    }
                }

                override fun onError(call: Call<SimpleListResp<CurrentSelectedAddress>>, errorCode: String, msg: String) {
                    emptyView.text = msg
                }
            })
    }
}
