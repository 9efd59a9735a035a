package com.braberel.manager.ui.addressbook.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of a contact list grouped by organisation: a contact with showTitle opens its organisation's group
 * (drawn when the list shows titles, or has a first title, and the contact is not of the opened
 * organisation itself); the name is drawn with the search key highlighted.
 */
abstract class ContactsListAdapter(private val showIdentity: Boolean) :
        BaseQuickAdapter<ContactsBean>(R.layout.item_address_book_contacts, ArrayList()) {
    private var isShowTitle = false
    private var hasFirstTitle = false
    /**
     * Contacts of this organisation never get a title row.
     */
    private var orgId: String? = ""
    private var key: String? = ""

    fun showTitle(isShowTitle: Boolean) {
        this.isShowTitle = isShowTitle
    }

    fun hasFirstTitle(hasFirstTitle: Boolean) {
        this.hasFirstTitle = hasFirstTitle
    }

    fun setOrgId(orgId: String?) {
        this.orgId = orgId
    }

    fun setKey(key: String?) {
        this.key = key
    }

    override fun convert(helper: BaseViewHolder, item: ContactsBean) {
        // Example: isShowTitle on the item, hasFirstTitle set, contact of another organisation:
        // the title is drawn; the same contact of orgId: hidden.
        val title = item.isShowTitle && (isShowTitle || hasFirstTitle) && item.orgId != orgId
        // The title text is set even when hidden, so a recycled row never keeps another
        // organisation's name.
        helper.setVisible(R.id.contacts_org_title, title)
                .setText(R.id.contacts_org_title, item.orgName ?: "")
                .setText(R.id.contacts_name, highlightKey(item.userName, key))
                .setText(R.id.contacts_mobile, item.mobileNum ?: "")
                .setVisible(R.id.contacts_identity, showIdentity && !item.identity.isNullOrEmpty())
                .setText(R.id.contacts_identity, item.identity ?: "")
    }
}

/** Internal contacts (staff). */
class InternalContactsAdapter : ContactsListAdapter(false)

/** External contacts, with their identity. */
class ExternalContactsAdapter : ContactsListAdapter(true)
