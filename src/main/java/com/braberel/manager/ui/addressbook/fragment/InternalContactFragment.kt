/*
 * Shows a contact directory as a sticky, sectioned list and opens list and search screens when
 * rows are tapped. The contact type read from the arguments in initBundle decides the titles,
 * extras and visibility used throughout. initData fetches the tenant community list, and
 * setAdapterData turns each organisation into a section header with its communities as items.
 * initViewsAndEvents binds the views, sets the layout manager and installs the adapter, whose
 * click callback sends taps to headItemClicked or childItemClicked. setAdapterData writes to
 * mAdapter, which is only assigned in initViewsAndEvents, so that method must run before the fetch
 * delivers data.
 */
package com.braberel.manager.ui.addressbook.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.braberel.manager.R
import com.braberel.manager.app.LMManagerSharePref
import com.braberel.manager.ui.addressbook.AddressBookListActivity
import com.braberel.manager.ui.addressbook.AddressBookSearchActivity
import com.braberel.manager.ui.addressbook.FilterListActivity
import com.braberel.manager.ui.addressbook.OwnerContactsSearchActivity
import com.braberel.manager.ui.addressbook.adapter.InternalContactSectionAdapter
import com.braberel.manager.ui.addressbook.bean.AddressParameter
import com.braberel.manager.ui.addressbook.model.SectionHeader
import com.braberel.manager.ui.addressbook.model.SectionItem
import com.braberel.manager.uitls.UIHelper
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter
import com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout
import com.wi.share.common.ui.fragment.BaseFragment
import com.wi.share.xiang.yuan.entity.TenantCommunityInfoListDto
import com.wi.share.xiang.yuan.manager.ContactPersonManager

class InternalContactFragment : BaseFragment() {
    lateinit var contactPersonManager: ContactPersonManager
    lateinit var mSectionLayout: QMUIStickySectionLayout
    lateinit var ll_platform_headquarters: LinearLayout
    lateinit var layout_scan: LinearLayout
    lateinit var mAdapter: InternalContactSectionAdapter
    /**
     * Contact type from the arguments, compared against INTERNAL, EXTERNAL and OWNER in
     * AddressParameter.TypeOfContacts; any value other than INTERNAL or EXTERNAL falls into the
     * else branches below.
     */
    private var typeOfContacts = 0
    /**
     * Builds a new fragment that carries args; because this is an instance method, a caller needs
     * an existing instance to use it.
     */
    fun newInstance(args: Bundle?): InternalContactFragment {
        val fragment = InternalContactFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initBundle(bundle: Bundle?) {
        super.initBundle(bundle)
        // A bundle without the TypeOfContacts key yields 0.
        typeOfContacts = bundle?.getInt("TypeOfContacts", 0)!!
    }

    override val layoutId: Int
        get() = R.layout.fragment_internal_contact

    override fun initData() {
        super.initData()
        // A new manager is created on each initData call, and the subscription below is not stored
        // anywhere in this class.
        contactPersonManager = ContactPersonManager()
        showLoading(true)
        // The loading indicator is cleared in the completion and error callbacks. On error the
        // message is also logged; an error with a null message logs
        // nothing.
        contactPersonManager.tenantCommunityInfoList()
                .subscribe(
                        { dto -> setAdapterData(dto) },
                        { e -> showLoading(false); e.message?.let { showError(it) } }
                ) { showLoading(false) }
    }

    /**
     * Replaces the adapter data as a whole. Each DTO becomes one section whose header carries
     * orgId and orgName, and whose items mirror communityList in order. An empty list yields no
     * sections, and a DTO with an empty communityList yields a header with no items. For example,
     * two organisations with three and zero communities produce two sections, the first holding
     * three items.
     */
    private fun setAdapterData(data: List<TenantCommunityInfoListDto>) {
        val sections: MutableList<QMUISection<SectionHeader, SectionItem>> = ArrayList()
        for (dto in data) {
            val sectionHeader = SectionHeader(dto.orgId)
            sectionHeader.orgName = dto.orgName
            val itemList: MutableList<SectionItem> = ArrayList()
            for (i in dto.communityList.indices) {
                val item = SectionItem(dto.communityList[i].orgName)
                item.orgId = dto.communityList[i].orgId
                item.orgName = dto.communityList[i].orgName
                itemList.add(item)
            }
            // The third argument is the fold flag, so every section starts folded and shows only
            // its header until it is expanded.
            val section = QMUISection(sectionHeader, itemList, true)
            // With no data flagged before or after, the adapter has nothing further to request for
            // this section, which matches the empty loadMore callback.
            section.setExistAfterDataToLoad(false)
            section.setExistBeforeDataToLoad(false)
            sections.add(section)
        }
        mAdapter.data = sections
    }

    @OnClick(R.id.ll_platform_headquarters)
    fun onPlatformHeadquartersClick() {
        internalToPlatform()
    }

    @OnClick(R.id.search)
    fun onSearchClicked() {
        // Any value other than INTERNAL or EXTERNAL goes to ownerToSearch.
        if (typeOfContacts == AddressParameter.TypeOfContacts.INTERNAL) {
            internalToSearch()
        } else if (typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL) {
            externalToSearch()
        } else {
            ownerToSearch()
        }
    }

    /**
     * Opens the address book list for a company-level header. showAdd is true only for external
     * contacts. The org id and name come straight from the tapped header and may be null.
     */
    fun headItemClicked(orgId: String?, orgName: String?) {
        val intent = Intent()
        val title = if (typeOfContacts == AddressParameter.TypeOfContacts.INTERNAL) {
            "公司内部联系人"
        } else if (typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL) {
            "公司外部联系人"
        } else {
            "业主"
        }
        intent.putExtra("title", title)
        intent.putExtra("code", AddressParameter.UserType.companyType)
        intent.putExtra("type", typeOfContacts)
        intent.putExtra("showTitle", true)
        intent.putExtra("orgId", orgId)
        intent.putExtra("orgName", orgName)
        intent.putExtra("showAdd", typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL)
        intent.setClass(mActivity, AddressBookListActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    /**
     * Works like headItemClicked but for a community item: it sends projectType as the code and
     * uses project-level titles, while the owner title is the same in both.
     */
    fun childItemClicked(orgId: String?, orgName: String?) {
        val intent = Intent()
        val title = if (typeOfContacts == AddressParameter.TypeOfContacts.INTERNAL) {
            "项目内部联系人"
        } else if (typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL) {
            "项目外部联系人"
        } else {
            "业主"
        }
        intent.putExtra("title", title)
        intent.putExtra("code", AddressParameter.UserType.projectType)
        intent.putExtra("type", typeOfContacts)
        intent.putExtra("showTitle", true)
        intent.putExtra("showAdd", typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL)
        intent.putExtra("orgId", orgId)
        intent.putExtra("orgName", orgName)
        intent.setClass(mActivity, AddressBookListActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    private fun internalToCompany() {
        val intent = Intent()
        intent.putExtra("title", "公司内部联系人")
        intent.putExtra("code", AddressParameter.UserType.companyType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
        intent.putExtra("showTitle", true)
        intent.setClass(mActivity, FilterListActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    private fun externalToSearch() {
        val intent = Intent()
        intent.putExtra("mailType", AddressParameter.TypeOfContacts.EXTERNAL.toString())
        intent.setClass(mActivity, AddressBookSearchActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    private fun internalToSearch() {
        val intent = Intent()
        intent.putExtra("mailType", AddressParameter.TypeOfContacts.INTERNAL.toString())
        intent.setClass(mActivity, AddressBookSearchActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    private fun ownerContactsToSearch() {
        val intent = Intent()
        intent.setClass(mActivity, OwnerContactsSearchActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    private fun internalToProject() {
        val intent = Intent()
        intent.putExtra("title", "项目内部联系人")
        intent.putExtra("code", AddressParameter.UserType.projectType)
        intent.putExtra("type", AddressParameter.TypeOfContacts.INTERNAL)
        intent.putExtra("showTitle", true)
        intent.setClass(mActivity, FilterListActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    /**
     * The platform entry has no organisation, so orgId is an empty string, and hasFirstTitle is
     * sent in place of the showTitle and showAdd extras used by the other list launches.
     */
    private fun internalToPlatform() {
        val intent = Intent()
        val title = if (typeOfContacts == AddressParameter.TypeOfContacts.INTERNAL) {
            "平台内部联系人"
        } else if (typeOfContacts == AddressParameter.TypeOfContacts.EXTERNAL) {
            "平台外部联系人"
        } else {
            "平台业主联系人"
        }
        intent.putExtra("title", title)
        intent.putExtra("code", AddressParameter.UserType.platformType)
        intent.putExtra("type", typeOfContacts)
        intent.putExtra("orgId", "")
        intent.putExtra("hasFirstTitle", true)
        intent.setClass(mActivity, AddressBookListActivity::class.java)
        UIHelper.jump(mActivity, intent)
    }

    /**
     * Only writes to the log; nothing is shown to the user.
     */
    private fun showError(data: String) {
        Logger.e("showError：$data")
    }

    /**
     * Binds views by id, sets visibility from the stored user type and the contact type, then
     * builds the list.
     */
    override fun initViewsAndEvents(root: View, savedInstanceState: Bundle?) {
        mSectionLayout = root.findViewById(R.id.section_layout)
        ll_platform_headquarters = root.findViewById(R.id.ll_platform_headquarters)
        layout_scan = root.findViewById(R.id.layout_scan)

        val type = LMManagerSharePref.getUserType()

        // The stored user type is a numeric code
        when (type.toInt()) {
            // The platform entry is shown only for code 100 with a non-owner contact type. Codes
            // 101 and 102 hide it, and any other code leaves the visibility set by the layout.
            100 -> if (typeOfContacts == AddressParameter.TypeOfContacts.OWNER) {
                ll_platform_headquarters.visibility = View.GONE
            } else {
                ll_platform_headquarters.visibility = View.VISIBLE
            }
            101 -> ll_platform_headquarters.visibility = View.GONE
            102 -> ll_platform_headquarters.visibility = View.GONE
        }

        // The scan layout is hidden for owner contacts and shown for every other contact type.
        if (typeOfContacts == AddressParameter.TypeOfContacts.OWNER) {
            layout_scan.visibility = View.GONE
        } else {
            layout_scan.visibility = View.VISIBLE
        }

        initStickyLayout()
        mAdapter = InternalContactSectionAdapter(false)
        mAdapter.setCallback(object : QMUIStickySectionAdapter.Callback<SectionHeader, SectionItem> {
            override fun onItemClick(holder: QMUIStickySectionAdapter.ViewHolder, position: Int) {
                // The view type tells a section header from an item row; any other type is
                // ignored.
                val type = mAdapter.getItemViewType(position)
                when (type) {
                    // section header
                    0 -> {
                        // Both lookups are null-safe, so a missing header or item passes null ids
                        // on to the click handlers.
                        val header = mAdapter.getSection(position)?.header
                        headItemClicked(header?.orgId, header?.orgName)
                    }
                    // section item
                    1 -> {
                        val item = mAdapter.getSectionItem(position)
                        childItemClicked(item?.orgId, item?.orgName)
                    }
                }
            }

            // Left empty because every section is built with no data flagged before or after it.
            override fun loadMore(section: QMUISection<SectionHeader, SectionItem>, loadMoreBefore: Boolean) {}

            override fun onItemLongClick(holder: QMUIStickySectionAdapter.ViewHolder, position: Int): Boolean {
                // Returning true reports the long press as handled without doing anything.
                return true
            }
        })
        // The second argument turns on sticky section headers.
        mSectionLayout.setAdapter(mAdapter, true)
    }

    private fun createSection(headerText: String, isFold: Boolean): QMUISection<SectionHeader, SectionItem> {
        val header = SectionHeader(headerText)
        val itemList: MutableList<SectionItem> = ArrayList()
        for (i in 0..19) {
            itemList.add(SectionItem("item $i"))
        }
        val section = QMUISection(header, itemList, isFold)
        section.setExistAfterDataToLoad(false)
        section.setExistBeforeDataToLoad(false)
        return section
    }

    private fun initStickyLayout() {
        val layoutManager = createLayoutManager()
        if (layoutManager != null) {
            mSectionLayout.setLayoutManager(layoutManager)
        }
    }

    /**
     * An anonymous LinearLayoutManager subclass with no overrides, so it lays rows out vertically
     * like a plain LinearLayoutManager and never returns null.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager? {
        return object : LinearLayoutManager(context) {}
    }

    private fun ownerToSearch() {

    }
}
