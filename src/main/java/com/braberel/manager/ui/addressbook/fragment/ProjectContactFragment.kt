/*
 * Hosts one child page chosen by the "TypeOfContacts" argument. The external or internal contacts
 * page reports to the parent fragment, and the owner page reports back to this fragment. For the
 * owner page, this fragment adds the stored orgId to the page's query, calls the owner-contacts
 * service and hands the data or the failure back to the page. It also opens owner search for that
 * same orgId.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.content.Intent
import android.os.Bundle
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.addressbook.OwnerContactsSearchActivity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.braberel.manager.ui.addressbook.createAddressBookService
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.UIHelper
import retrofit2.Call

/**
 * One address-book tab of a project user (user type 101): the recent-contacts page of the tab's kind
 * (InternalContactsFragment, OwnerContactsFragment or ExternalContactsFragment), which shows the user's own
 * project. The internal and external pages report to the address-book tabs (AddressBookMainFragment); the owner
 * page lists and searches the owners of the user's project.
 */
class ProjectContactFragment : BaseFragment(), OwnerContactsFragment.OwnerContactsView {
    /**
     * Assigned only when the argument picks the owner page. getOwnerContacts and its callbacks use
     * it, so for the other kinds it stays uninitialised and any access throws.
     */
    private lateinit var ownerContactsFragment: OwnerContactsFragment

    /**
     * Builds and returns a separate fragment that carries args, and leaves the receiver itself
     * unchanged.
     */
    fun newInstance(args: Bundle?): ProjectContactFragment {
        val fragment = ProjectContactFragment()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutResId(): Int = R.layout.fragment_project_contact

    override fun setContent() {
        val tabs = parentFragment
        // A missing argument gives null, and null or any value other than EXTERNAL and OWNER falls
        // to the internal page.
        val page = when (arguments?.getInt("TypeOfContacts")) {
            AddressParameter.TypeOfContacts.EXTERNAL -> ExternalContactsFragment().apply {
                // The parent fragment must implement the matching view interface, or this cast
                // throws ClassCastException.
                setExternalContactsView(tabs as ExternalContactsFragment.ExternalContactsView)
            }
            AddressParameter.TypeOfContacts.OWNER -> OwnerContactsFragment().apply {
                setOwnerContactsView(this@ProjectContactFragment)
                ownerContactsFragment = this
            }
            else -> InternalContactsFragment().apply {
                setInternalContactsView(tabs as InternalContactsFragment.InternalContactsView)
            }
        }
        // replace removes any page already in the container, so the container holds one page at a
        // time.
        childFragmentManager.beginTransaction().replace(R.id.project_contact_page, page).commit()
    }

    override fun getOwnerContacts(params: Map<String, String>) {
        // Copies params into a mutable map so orgId can be added without touching the caller's
        // map. Any orgId in params is overwritten by the stored one.
        val map = HashMap<String, Any>(params)
        map["orgId"] = LMManagerSharePref.getOrgId()
        advanceEnqueue(createAddressBookService().getOwnerContacts(map), object : SimpleRetrofitCallback<SimplePagedListResp<OwnerAddressBookBean>>() {
            override fun onSuccess(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?, resp: SimplePagedListResp<OwnerAddressBookBean>?) {
                // A response without data leaves the page as it is.
                resp?.data?.let { ownerContactsFragment.fillData(it) }
            }

            override fun onError(call: Call<SimplePagedListResp<OwnerAddressBookBean>>?, errCode: String?, msg: String?) {
                CustomToast.makeNetErrorToast(mContext, msg)
                // Tells the page that the request failed, after the error toast.
                ownerContactsFragment.loadError()
            }
        })
    }

    override fun ownerContactsToSearch() {
        val intent = Intent(mContext, OwnerContactsSearchActivity::class.java)
        // The search screen gets the same stored orgId, so it searches the owners of the same
        // project.
        intent.putExtra("orgId", LMManagerSharePref.getOrgId())
        UIHelper.jump(mContext, intent)
    }
}
