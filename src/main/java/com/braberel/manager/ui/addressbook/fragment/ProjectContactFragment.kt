package com.braberel.manager.ui.addressbook.fragment

import android.content.Intent
import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.addressbook.AddressBookListActivity
import com.braberel.manager.ui.addressbook.AddressBookSearchActivity
import com.braberel.manager.ui.addressbook.OwnerContactsSearchActivity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.uitls.UIHelper
import kotlinx.android.synthetic.main.fragment_project_contact.*

/**
 * One address-book tab of a project user (user type 101): the user's own project, which opens its contact
 * list of the tab's kind (internal, owner or external), and a search box.
 */
class ProjectContactFragment : BaseFragment() {
    private var typeOfContacts = AddressParameter.TypeOfContacts.INTERNAL

    fun newInstance(args: Bundle?): ProjectContactFragment {
        val fragment = ProjectContactFragment()
        fragment.arguments = args
        return fragment
    }

    override fun getLayoutResId(): Int = R.layout.fragment_project_contact

    override fun setContent() {
        typeOfContacts = arguments?.getInt("TypeOfContacts", AddressParameter.TypeOfContacts.INTERNAL)
                ?: AddressParameter.TypeOfContacts.INTERNAL
        project_contact_name.text = LMManagerSharePref.getOrgName()
        project_contact_row.setOnClickListener { openProject() }
        project_contact_search.setOnClickListener { search() }
    }

    private fun openProject() {
        val intent = Intent()
        val title = when (typeOfContacts) {
            AddressParameter.TypeOfContacts.INTERNAL -> "项目内部联系人"
            AddressParameter.TypeOfContacts.EXTERNAL -> "项目外部联系人"
            else -> "业主"
        }
        intent.putExtra("title", title)
        intent.putExtra("code", AddressParameter.UserType.projectType)
        intent.putExtra("type", typeOfContacts)
        intent.putExtra("showTitle", true)
        intent.putExtra("showAdd", typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL)
        intent.putExtra("orgId", LMManagerSharePref.getOrgId())
        intent.putExtra("orgName", LMManagerSharePref.getOrgName())
        intent.setClass(mContext, AddressBookListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    private fun search() {
        val intent = Intent()
        if (typeOfContacts == AddressParameter.TypeOfContacts.OWNER) {
            intent.putExtra("orgId", LMManagerSharePref.getOrgId())
            intent.setClass(mContext, OwnerContactsSearchActivity::class.java)
        } else {
            intent.putExtra("mailType", typeOfContacts.toString())
            intent.setClass(mContext, AddressBookSearchActivity::class.java)
        }
        UIHelper.jump(mContext, intent)
    }
}
