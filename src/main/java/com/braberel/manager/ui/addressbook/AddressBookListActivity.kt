/*
 * Hosts one of three contact-list fragments, chosen by the "type" extra, and acts as their view
 * callback. It runs the network searches the fragments request and sends the results or errors
 * back to the fragment it created. setContent must run first, because it creates the service,
 * reads code and orgId from the intent and attaches the fragment. Each search adds the org fields
 * to the fragment's params, shows a progress dialog and dismisses it in onEnd. The right bar
 * button opens the add-external-contact screen, and an OK result refreshes the external list.
 */
package com.braberel.manager.ui.addressbook

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import cn.com.uama.retrofitmanager.RetrofitManager
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleListResp
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.google.gson.Gson
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.braberel.manager.ui.addressbook.fragment.ExternalContactsListFragment
import com.braberel.manager.ui.addressbook.fragment.InternalContactsListFragment
import com.braberel.manager.ui.addressbook.fragment.OwnerContactsListFragment
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper
import com.orhanobut.logger.Logger
import retrofit2.Call

class AddressBookListActivity : BaseTitleLoadViewActivity(), ExternalContactsListFragment.ExternalContactsView, InternalContactsListFragment.InternalContactsView, OwnerContactsListFragment.OwnerContactsView {
    /**
     * Only the fragment that matches the "type" extra is assigned in setContent, so reading the
     * other lateinit fragment throws.
     */
    private lateinit var externalContactsListFragment: ExternalContactsListFragment
    private lateinit var internalContactsListFragment: InternalContactsListFragment
    /**
     * setContent calls a method on this fragment on every launch, so the lazy instance is created
     * even when another fragment is shown.
     */
    private val ownerContactsListFragment: OwnerContactsListFragment by lazy { OwnerContactsListFragment() }

    private lateinit var addressBookService: AddressBookService

    /**
     * Sent as "orgType" with every contact search and compared with the user types to choose the
     * extras for the add screen.
     */
    private var code: String = ""

    /**
     * An empty value means no "orgId" param is sent and the search screen receives an empty id.
     */
    private var orgId = ""

    override fun getTitleString(): String {
        // The !! throws when the launching intent has no "title" extra.
        return intent.getStringExtra("title")!!
    }

    override fun setContent() {
        ownerContactsListFragment.setOwnerContactsView(this)
        addressBookService = RetrofitManager.createService(AddressBookService::class.java)

        // A missing "code" extra becomes the text "null" here, not an empty string, because toString is
        // called on a nullable String.
        this.code = intent.getStringExtra("code").toString()
        // The elvis operator already turns a missing extra into an empty string, so requests then
        // omit orgId.
        orgId = intent.getStringExtra("orgId") ?: ""
        if (orgId == null) {
            orgId = ""
        }

        // The default of -1 matches neither constant, so a missing or unknown type shows the owner
        // list.
        if (intent.getIntExtra("type", -1) == AddressParameter.TypeOfContacts.EXTERNAL) {
            externalContactsListFragment = ExternalContactsListFragment().newInstance(intent.getBooleanExtra("showTitle", false), orgId, intent.getBooleanExtra("hasFirstTitle", false))
            supportFragmentManager.beginTransaction().add(R.id.address_book_container, externalContactsListFragment).commitAllowingStateLoss()
        } else if (intent.getIntExtra("type", -1) == AddressParameter.TypeOfContacts.INTERNAL) {
            internalContactsListFragment = InternalContactsListFragment().newInstance(intent.getBooleanExtra("showTitle", false), orgId, intent.getBooleanExtra("hasFirstTitle", false))
            supportFragmentManager.beginTransaction().add(R.id.address_book_container, internalContactsListFragment).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().add(R.id.address_book_container, ownerContactsListFragment).commitAllowingStateLoss()
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_address_book_list;
    }

    override fun getBarRightResId(): Int {
        if (intent.getBooleanExtra("showAdd", false)) {
            return R.mipmap.address_book_add;
        } else {
            return super.getBarRightResId()
        }
    }

    override fun barRightOnclick() {
        if (intent.getBooleanExtra("showAdd", false)) {
            val intent = Intent()
            // If code matches none of the three types, the add screen gets neither "userType" nor
            // "title".
            if (code == AddressParameter.UserType.platformType) {
                intent.putExtra("userType", AddressParameter.ChooseForType.platform)
                intent.putExtra("title", "平台")
            } else if (code == AddressParameter.UserType.companyType) {
                intent.putExtra("userType", AddressParameter.ChooseForType.company)
                intent.putExtra("title", "公司")
            } else if (code == AddressParameter.UserType.projectType) {
                intent.putExtra("userType", AddressParameter.ChooseForType.project)
                intent.putExtra("title", "项目")
            }
            intent.setClass(this, AddExternalContactsActivity::class.java)
            // onActivityResult does not check this request code; it reacts only to the result
            // code.
            startActivityForResult(intent, 11)
        } else {
            super.barRightOnclick()
        }
    }


    override fun getContacts(params: HashMap<String, String>) {
        // The caller's map is changed in place. If the "code" extra was missing, the value sent is
        // the text "null".
        params.put("orgType", code)
        if (!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId)
        }
        val dialog: Dialog = DialogManager.showProgressDialog(mContext, "正在搜索,请稍后");
        advanceEnqueue(addressBookService.getContacts(params), object : SimpleRetrofitCallback<SimpleListResp<ContactsBean>>() {
            override fun onSuccess(call: Call<SimpleListResp<ContactsBean>>?, resp: SimpleListResp<ContactsBean>?) {
                Logger.e(Gson().toJson(resp))
                // A null response throws here. Null data leaves the current list unchanged.
                if (resp!!.data != null) {
                    // A type of 1 sends the rows to the external fragment. Any other value sends
                    // them to the internal fragment.
                    if (intent.getIntExtra("type", -1) == 1) {
                        externalContactsListFragment.fillData(resp.data)
                    } else {
                        internalContactsListFragment.fillData(resp.data)
                    }
                }
            }

            override fun onError(call: Call<SimpleListResp<ContactsBean>>?, errCode: String?, msg: String?) {
                // A null msg is shown as the text "null".
                CustomToast.makeToast(mContext, msg.toString())
                if (intent.getIntExtra("type", -1) == 1) {
                    externalContactsListFragment.loadError()
                } else {
                    internalContactsListFragment.loadError()
                }
            }

            override fun onEnd(call: Call<SimpleListResp<ContactsBean>>?) {
               // Closes the dialog opened at the start of this request.
               DialogManager.dismiss(dialog)
            }

        })
    }

    override fun getOwnerContacts(params: HashMap<String, String>) {
        // Unlike getContacts, this request adds no "orgType"; only orgId is added, and only when
        // it is non-empty.
        val dialog: Dialog = DialogManager.showProgressDialog(mContext, "正在搜索,请稍后")
        if (!TextUtils.isEmpty(orgId)) {
            params.put("orgId", orgId)
        }
        advanceEnqueue(addressBookService.getOwnerContacts(params), object : SimpleRetrofitCallback<SimplePagedListResp<OwnerAddressBookBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?, resp: SimplePagedListResp<OwnerAddressBookBean>?) {
                if (resp!!.data != null) {
                    ownerContactsListFragment.fillData(resp.data)
                }
            }

            override fun onError(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?, errCode: String?, msg: String?) {
                // The possibly null message is passed through unchanged to the network-error
                // toast.
                CustomToast.makeNetErrorToast(mContext, msg)
                ownerContactsListFragment.loadError()
            }

            override fun onEnd(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?) {
                DialogManager.dismiss(dialog)
            }

        })
    }


    /**
     * Any RESULT_OK refreshes the external fragment, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            externalContactsListFragment.mRefresh()
        }
    }

    /**
     * The search screen gets the same orgId, so its results cover the same organisation scope as
     * this list.
     */
    override fun ownerContactsToSearch() {
        val intent = Intent()
        intent.setClass(mContext, OwnerContactsSearchActivity::class.java)
        intent.putExtra("orgId", orgId)
        UIHelper.jump(mContext, intent)
    }
}
