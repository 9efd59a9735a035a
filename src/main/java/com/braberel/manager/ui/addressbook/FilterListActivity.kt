/*
 * Lets the user pick a company or a project before opening the contact list for it. setContent
 * builds FilterListFragment from the code and showTitle extras. getFilters, the
 * FilterListFragmentView callback, loads the matching list and passes the outcome back to the
 * fragment through fillData or loadError. next sends the chosen org on to AddressBookListActivity,
 * and an OK result coming back makes the fragment refresh.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.content.Intent

import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp

import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.FilterBean
import com.braberel.manager.ui.addressbook.fragment.FilterListFragment
import com.braberel.manager.ui.addressbook.fragment.FilterListFragment.FilterListFragmentView
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper

import retrofit2.Call

/**
 * 筛选列表页面
 */
class FilterListActivity : BaseTitleLoadViewActivity(), FilterListFragmentView {
    private lateinit var addressBookService: AddressBookService
    private lateinit var mFilterListFragment: FilterListFragment
    private var code: String = ""
    override fun getLayoutResId(): Int = R.layout.activity_address_book_list

    /**
     * The code extra decides both this title and, in getFilters, which list is fetched:
     * companyType means companies, and any other value means projects.
     */
    override fun getTitleString(): String = if (intent.getStringExtra("code") == AddressParameter.UserType.companyType) "选择公司" else "选择项目"


    override fun setContent() {
        addressBookService = RetrofitManager.createService(AddressBookService::class.java)
        // A missing extra becomes the text "null" through toString().
        code=intent.getStringExtra("code").toString()
        mFilterListFragment = FilterListFragment().newInstance(intent.getBooleanExtra("showTitle", false), code)
        supportFragmentManager.beginTransaction().add(R.id.address_book_container, mFilterListFragment).commitAllowingStateLoss()
    }

    /**
     * 根据用户类型获取公司或项目数据
     */
    override fun getFilters(params: HashMap<String, String>) {
        // The endpoint depends only on the code extra: the tenant list for companyType, the
        // community info list otherwise.
        val service = if(intent.getStringExtra("code") == AddressParameter.UserType.companyType){
            addressBookService.getTenantList()
        }else{
            addressBookService.getCommunityInfoList()
        }
        val dialog = DialogManager.showProgressDialog(mContext, "正在搜索,请稍后")
        advanceEnqueue(service, object : SimpleRetrofitCallback<SimpleListResp<FilterBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<FilterBean>>?, resp: SimpleListResp<FilterBean>?) {
                if (resp!!.data != null) {
                    // The list is cast to ArrayList for fillData; a response without data fills
                    // nothing and leaves the fragment unchanged.
                    mFilterListFragment.fillData(resp.data as ArrayList<FilterBean>)
                }
            }

            override fun onError(call: Call<SimpleListResp<FilterBean>>?, errorCode: String?, msg: String?) {
                CustomToast.makeToast(mContext, msg.toString())
                mFilterListFragment.loadError()
            }

            override fun onEnd(call: Call<SimpleListResp<FilterBean>>?) {
                DialogManager.dismiss(dialog)
            }
        })
    }

    /**
     * 跳转至通讯录列表页
     */
    fun next(orgId: String, orgName: String) {
        // This activity's own intent is reused, so every extra it was started with, code included,
        // travels on to AddressBookListActivity along with the chosen org.
        intent.putExtra("orgId", orgId)
        intent.putExtra("orgName", orgName)
        intent.setClass(mContext, AddressBookListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from any request code reloads the filter list through the fragment.
        if (resultCode == Activity.RESULT_OK) {
            mFilterListFragment.mRefresh()
        }
    }
}
