/*
 * Shows a list of companies or projects to pick an address from, and returns the chosen addressId
 * and addressName to the caller with RESULT_OK. setContent builds the list with its dividers and
 * sticky headers, then getAddressList loads the data chosen by the "getListType" extra into both
 * the adapter and datas. The search button hands datas to SearchAddressActivity, and an OK result
 * from there is forwarded to the caller, so a pick on either screen closes this one.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.ui.switchaddress.adapter.SwitchAddressAdapter
import com.braberel.manager.ui.switchaddress.bean.SwitchAddressItem
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_add_external_switch_address.*

import java.io.Serializable

/**
 *    desc   :  添加外部联系人 切换地址 简单类型
 */
class SwitchAddressSimpleActivity: BaseTitleLoadViewActivity() {
    /**
     * Created on first use, which is the first call to getAddressList.
     */
    private val apiService: AddressBookService by lazy {
        createAddressBookService()
    }
    private var adapter: SwitchAddressAdapter? = null
    /**
     * Request code for the search screen; onActivityResult does not check it.
     */
    private var REQUESTCODE: Int = 3
    /**
     * Last loaded list, kept for the search screen; it stays empty until a load returns data, so
     * the search button does nothing before then.
     */
    private var datas: List<SwitchAddressItem> = arrayListOf()

    /**
     * Only COMPANY gives the company title; any other or missing type gives the project title.
     */
    override fun getTitleString() =
            when(intent.getStringExtra("getListType")){
                AddressParameter.GetListOfType.COMPANY -> "选择公司"
                else -> "选择项目"
            }

    override fun setContent() {
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // With an id, the adapter is built around it, which lets currentSelectedPosition find the
        // current address after loading.
        val addressId = "${intent.getStringExtra("addressId")}"
        if(!TextUtils.isEmpty(addressId)){
            adapter = SwitchAddressAdapter(addressId)
        }else{
            adapter = SwitchAddressAdapter()
        }

        // Every row gets a divider except the last row of its group, which gets an empty
        // ColorDrawable so no line is drawn above the next sticky header.
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.divider)
                .drawableProvider { position, parent ->
                    if (adapter!!.isLastInGroup(position)) {
                        ColorDrawable()
                    } else {
                        ContextCompat.getDrawable(mContext, R.drawable.switch_address_recycler_item_divider)
                    }

                }
                .build())
        // The headers come from the same adapter, so the adapter must be built before this line.
        recycler_view.addItemDecoration(StickyRecyclerHeadersDecoration(adapter))

        recycler_view.adapter = adapter
        // A tap ends the screen at once, returning the row's id and name.
        adapter!!.setClickCallback { itemData ->
            val intent = Intent()
            intent.putExtra("addressId", itemData.addressId)
            intent.putExtra("addressName", itemData.addressName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Loading starts only after the adapter and callback are set, because the response writes
        // straight into the adapter.
        getAddressList()
    }

    override fun barRightOnclick() {
        if(datas.isEmpty()){
            return
        }
        val intent = Intent()
        intent.putExtra("datas", datas as Serializable)
        intent.setClass(mContext, SearchAddressActivity::class.java)
        val userTypeStr = LMManagerSharePref.getUserType()
        // The user type is stored as a string and passed on as an Int.
        val userType = userTypeStr.toInt()
        intent.putExtra("userType", userType)
        intent.putExtra("projectType", getIntent().getStringExtra("getListType"))
        startActivityForResult(intent, REQUESTCODE)
    }

    private fun getAddressList() {
        // The caller must always pass "getListType"; COMPANY uses the company endpoint, and any
        // other value is sent to getOrgs as the type.
        val type = intent.getStringExtra("getListType")!!
        val api = when(type){
            AddressParameter.GetListOfType.COMPANY -> apiService.getCompanyOrgs()
            else -> apiService.getOrgs(type)
        }

        // The subscription goes into compositeDisposable; a response with null data leaves the
        // list and datas unchanged.
        val subscription = api.compose(AdvancedRetrofitHelper.rxObservableTransformer(this))
                .subscribe({ resp ->
                    if (resp.data != null) {
                        adapter!!.setData(resp.data)
                        datas = resp.data
                        // -1 means no row matches the current address; otherwise the list scrolls
                        // to it.
                        val currentSelectedPosition = adapter!!.currentSelectedPosition()
                        if (currentSelectedPosition != -1) {
                            recycler_view.smoothScrollToPosition(currentSelectedPosition)
                        }
                    }
                }, addressListErrorConsumer())
        compositeDisposable.add(subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search leaves this screen open; an OK result is copied into a new intent
        // before finishing.
        if(resultCode == Activity.RESULT_OK && data != null){
            val intent = Intent()
            intent.putExtra("addressId", data.getStringExtra("addressId"))
            intent.putExtra("addressName", data.getStringExtra("addressName"))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getBarRightResId(): Int {
        return R.mipmap.icon_search_new
    }

    override fun getLayoutResId(): Int = R.layout.activity_add_external_switch_address
}
