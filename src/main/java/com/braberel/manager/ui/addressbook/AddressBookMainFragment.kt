/*
 * Shows a tabbed address book whose tabs come from the user's address-book permissions, with
 * styling and a search button controlled by an isChangeFace argument. setContent styles the header
 * and tab strip, then calls getAddressBookTab, which requests the permissions and hands the result
 * to setTab. setTab builds one page per granted contact category and binds it to the view pager
 * and tab strip. The refresh view repeats that request and rebuilds the pages. The view-callback
 * overrides each open a search, list or filter activity, passing the contact type and display
 * options as intent extras.
 */
package com.braberel.manager.ui.addressbook

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback
import cn.com.uama.retrofitmanager.bean.SimpleResp

import com.braberel.manager.R
import com.braberel.manager.app.BaseFragment
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.core.extension.gone
import com.braberel.manager.core.extension.visible
import com.braberel.manager.ui.addressbook.adapter.FragmentAdapter
import com.braberel.manager.ui.addressbook.bean.AddressBookPermissionEntity
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.fragment.ExternalContactsFragment
import com.braberel.manager.ui.addressbook.fragment.InternalContactFragment
import com.braberel.manager.ui.addressbook.fragment.InternalContactsFragment
import com.braberel.manager.ui.addressbook.fragment.OwnerContactsFragment
import com.braberel.manager.ui.addressbook.fragment.ProjectContactFragment
import com.braberel.manager.ui.addressbook.service.AddressBookService
import com.braberel.manager.ui.allapps.utils.CommonUtils
import com.braberel.manager.uitls.DialogManager
import com.braberel.manager.uitls.UIHelper
import com.wi.share.common.ui.utils.DisplayHelper

import kotlinx.android.synthetic.main.activity_address_book.*

import retrofit2.Call

/**
 * Implements the view callbacks of the external, internal and owner contact fragments; each
 * override only starts an activity through UIHelper.jump.
 */
class AddressBookMainFragment : BaseFragment(), ExternalContactsFragment.ExternalContactsView,
    InternalContactsFragment.InternalContactsView, OwnerContactsFragment.OwnerContactsView {

    override fun getLayoutResId(): Int {
        return R.layout.activity_address_book
    }

    /**
     * Read once in setContent; it chooses the colour scheme and whether the search button is shown
     * and wired.
     */
    private var isChangeFace = false
    /**
     * Created on first access, which is the first getAddressBookTab call.
     */
    private val addressBookService by lazy { createAddressBookService() }

    override fun setContent() {

        // Pads the title bar by the status bar height so its content sits below the status bar.
        rl_title_main.setPadding(0, DisplayHelper.getStatusBarHeight(activity), 0, 0)

        // The elvis fallback covers a fragment created without arguments, which gives the default
        // styling.
        isChangeFace = arguments?.getBoolean("isChangeFace", false) ?: false
        if (isChangeFace) {
            rl_title_main.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            tool_right_img_btn.visible()
            tool_right_img_btn.setOnClickListener {
                // Each page carries its contact type (set by setTab), so the search type follows
                // whichever tabs the granted permissions produced.
                val page = (view_pager.adapter as? FragmentAdapter)?.getItem(view_pager.currentItem)
                // The key is nullable, so before setTab has installed an adapter, or for a page
                // without the argument, no branch matches and the tap does nothing.
                when (page?.arguments?.getInt("TypeOfContacts")) {
                    AddressParameter.TypeOfContacts.INTERNAL -> internalToSearch()
                    AddressParameter.TypeOfContacts.OWNER -> ownerContactsToSearch()
                    AddressParameter.TypeOfContacts.EXTERNAL -> externalToSearch()
                }
            }
            address_book_tab_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.face_color))
            address_book_tab_layout.setTextSelectColor(ContextCompat.getColor(mContext, R.color.white))
            address_book_tab_layout.setTextUnselectColor(Color.parseColor("#99FFFFFF"))
            address_book_tab_layout.setIndicatorColor(ContextCompat.getColor(mContext, R.color.white))
            address_book_tab_layout.setUnderlineHeight(0f)
            tool_right_img.setImageResource(R.mipmap.icon_search_new)
            // Safe call, so a layout without face_back skips this step instead of failing.
            face_back?.visible()
        } else {
            rl_title_main.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            tool_right_img_btn.gone()
            address_book_tab_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            address_book_tab_layout.setTextSelectColor(Color.parseColor("#4186FF"))
            address_book_tab_layout.setTextUnselectColor(Color.parseColor("#aaaaaa"))
            address_book_tab_layout.setIndicatorColor(Color.parseColor("#4186FF"))
            face_back?.gone()
        }

        tool_title.setText("通讯录")

        val bundle = Bundle()
        bundle.putBoolean("isChangeFace", isChangeFace)
        // Loads tabs once during setup; the refresh click repeats the same request and rebuilds
        // the tabs from the new response.
        getAddressBookTab()
        tv_refresh.setOnClickListener {
            getAddressBookTab()
        }

    }

    /**
     * Shows a progress dialog and enqueues the permission request; a successful response goes to
     * setTab, and the dialog is only dismissed in onEnd.
     */
    private fun getAddressBookTab() {
        val dialog = DialogManager.showProgressDialog(mContext, "")
        AdvancedRetrofitHelper.enqueue(
                mContext, addressBookService.getAddressBookPermission(),
                object : SimpleRetrofitCallback<SimpleResp<AddressBookPermissionEntity>>() {
                    override fun onSuccess(
                            call: Call<SimpleResp<AddressBookPermissionEntity>>?,
                            resp: SimpleResp<AddressBookPermissionEntity>?
                    ) {
                        // The non-null assertion makes a null response throw here rather than
                        // reach setTab.
                        val data = resp!!.data
                        setTab(data)
                    }

                    // Errors are ignored, so the pager and visible layouts stay as they were and
                    // the user can retry with the refresh view.
                    override fun onError(
                            call: Call<SimpleResp<AddressBookPermissionEntity>>?,
                            errorCode: String?,
                            msg: String?
                    ) {
                    }

                    override fun onEnd(call: Call<SimpleResp<AddressBookPermissionEntity>>?) {
                        DialogManager.dismiss(dialog)
                    }

                }
        )
    }

    /**
     * Builds titleList and fragmentList in step, always in the order internal, owner, external, so
     * title i labels fragment i. Example: with isInnerContactView false and the other two true,
     * the titles are owner then external, and page 0 carries TypeOfContacts OWNER. Each page's
     * TypeOfContacts argument is what the search button reads to pick a search target.
     */
    fun setTab(data: AddressBookPermissionEntity) {
        val titleList = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()
        // User type 101 gets ProjectContactFragment pages; any other value gets
        // InternalContactFragment pages. Both receive the same per-category bundle.
        when (LMManagerSharePref.getUserType().toInt()) {
            101 -> {
                if (data.isInnerContactView) {
                    titleList.add("内部联系人")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.INTERNAL)
                    fragmentList.add(ProjectContactFragment().newInstance(bundle))
                }
                if (data.isHouseOwnerView) {
                    titleList.add("业主")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.OWNER)
                    fragmentList.add(ProjectContactFragment().newInstance(bundle))
                }
                if (data.isOutContactView) {
                    titleList.add("外部联系人")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.EXTERNAL)
                    fragmentList.add(ProjectContactFragment().newInstance(bundle))
                }
            }
            else -> {
                if (data.isInnerContactView) {
                    titleList.add("内部联系人")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.INTERNAL)
                    fragmentList.add(InternalContactFragment().newInstance(bundle))
                }
                if (data.isHouseOwnerView) {
                    titleList.add("业主")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.OWNER)
                    fragmentList.add(InternalContactFragment().newInstance(bundle))
                }
                if (data.isOutContactView) {
                    titleList.add("外部联系人")
                    val bundle = Bundle()
                    bundle.putInt("TypeOfContacts", AddressParameter.TypeOfContacts.EXTERNAL)
                    fragmentList.add(InternalContactFragment().newInstance(bundle))
                }
            }
        }
        val mTitles = titleList.toTypedArray()
        // A new adapter replaces the old one on every call, so a refresh discards the previous
        // pages.
        view_pager.adapter = FragmentAdapter(childFragmentManager, fragmentList)
        // At most three categories can be added, so this limit keeps every page alive and
        // switching tabs does not recreate them.
        view_pager.offscreenPageLimit = 3
        // The tab strip is bound and the data layout shown only when CommonUtils.isEmpty does not
        // flag the titles. With no granted categories, the no-data layout is shown, although the
        // empty adapter is still set.
        if (!CommonUtils.isEmpty(mTitles)) {
            address_book_tab_layout.setViewPager(view_pager, mTitles)
            layout_has_data.visibility = View.VISIBLE
            layout_no_data.visibility = View.GONE
        } else {
            layout_has_data.visibility = View.GONE
            layout_no_data.visibility = View.VISIBLE
        }
    }


    override fun getOwnerContacts(params: Map<String, String>) {

    }

    /**
     * Passes the contact type as a string extra named mailType, which AddressBookSearchActivity
     * uses to tell external from internal searches.
     */
    override fun externalToSearch() {
        val intent = Intent()
        intent.putExtra("mailType", AddressParameter.TypeOfContacts.EXTERNAL.toString())
        intent.setClass(mContext, AddressBookSearchActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    override fun internalToSearch() {
        val intent = Intent()
        intent.putExtra("mailType", AddressParameter.TypeOfContacts.INTERNAL.toString())
        intent.setClass(mContext, AddressBookSearchActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    /**
     * Owner search uses its own activity and sends no mailType extra.
     */
    override fun ownerContactsToSearch() {
        val intent = Intent()
        intent.setClass(mContext, OwnerContactsSearchActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    /**
     * Platform-level lists open AddressBookListActivity with an empty orgId and hasFirstTitle.
     * Company and project lists open FilterListActivity with showTitle instead.
     */
    override fun externalToPlatform() {
        val intent = Intent()
        intent.putExtra("title", "平台外部联系人")
        intent.putExtra("code", AddressParameter.UserType.platformType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.EXTERNAL)
        intent.putExtra("orgId", "")
        intent.putExtra("showAdd", true)
        intent.putExtra("hasFirstTitle",true)
        intent.setClass(mContext, AddressBookListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    /**
     * Both external company and external project lists set showAdd; the internal company and
     * project lists do not.
     */
    override fun externalToCompany() {
        val intent = Intent()
        intent.putExtra("title", "公司外部联系人")
        intent.putExtra("code", AddressParameter.UserType.companyType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.EXTERNAL)
        intent.putExtra("showTitle", true)
        intent.putExtra("showAdd", true)
        intent.setClass(mContext, FilterListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    override fun externalToProject() {
        val intent = Intent()
        intent.putExtra("title", "项目外部联系人")
        intent.putExtra("code", AddressParameter.UserType.projectType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.EXTERNAL)
        intent.putExtra("showTitle", true)
        intent.putExtra("showAdd", true)
        intent.setClass(mContext, FilterListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    /**
     * Unlike externalToPlatform, this omits showAdd, so the internal platform list gets no add
     * option through this extra.
     */
    override fun internalToPlatform() {
        val intent = Intent()
        intent.putExtra("title", "平台内部联系人")
        intent.putExtra("code", AddressParameter.UserType.platformType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
        intent.putExtra("orgId", "")
        intent.putExtra("hasFirstTitle",true)
        intent.setClass(mContext, AddressBookListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    override fun internalToCompany() {
        val intent = Intent()
        intent.putExtra("title", "公司内部联系人")
        intent.putExtra("code", AddressParameter.UserType.companyType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
        intent.putExtra("showTitle", true)
        intent.setClass(mContext, FilterListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }

    override fun internalToProject() {
        val intent = Intent()
        intent.putExtra("title", "项目内部联系人")
        intent.putExtra("code", AddressParameter.UserType.projectType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
        intent.putExtra("showTitle", true)
        intent.setClass(mContext, FilterListActivity::class.java)
        UIHelper.jump(mContext, intent)
    }
}
