/*
 * Paged search-result rows for contacts, built on the load-more base adapter with the contact row
 * layout. Both adapters highlight the search key in the name through highlightKey. The internal
 * adapter hides the identity and shows an organisation title only when the item asks for one. The
 * external adapter never shows titles and puts organisation and identity together on one line.
 */
package com.braberel.manager.ui.addressbook.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter
import com.braberel.manager.ui.addressbook.bean.ContactsBean
import com.chad.library.adapter.base.BaseViewHolder

/** Paged search results of internal contacts, grouped under organisation titles. */
class ContactsSearchWithHeadAdapter(context: Context, recyclerView: RecyclerView) :
        BaseQuickLoadMoreAdapter<ContactsBean>(context, recyclerView, R.layout.item_address_book_contacts) {
    /**
     * The search key to highlight. Set it before the rows are bound; null or empty means no
     * highlight.
     */
    private var key: String? = ""

    fun setKey(key: String?) {
        this.key = key
    }

    override fun convert(helper: BaseViewHolder, item: ContactsBean) {
        // Unlike ContactsListAdapter, the title depends only on the item's own flag. The identity
        // view is always hidden.
        helper.setVisible(R.id.contacts_org_title, item.isShowTitle)
                .setText(R.id.contacts_org_title, item.orgName ?: "")
                .setText(R.id.contacts_name, highlightKey(item.userName, key))
                .setText(R.id.contacts_mobile, item.mobileNum ?: "")
                .setVisible(R.id.contacts_identity, false)
    }
}

/** Paged search results of external contacts: no titles, each row names its organisation and identity. */
class ContactsSearchWithNoHeadAdapter(context: Context, recyclerView: RecyclerView) :
        BaseQuickLoadMoreAdapter<ContactsBean>(context, recyclerView, R.layout.item_address_book_contacts) {
    private var key: String? = ""

    fun setKey(key: String?) {
        this.key = key
    }

    override fun convert(helper: BaseViewHolder, item: ContactsBean) {
        // Joins the non-null, non-empty parts with " · ". With orgName "A" and identity "B" this
        // gives "A · B"; with identity null it gives "A"; with both empty it gives "" and the view
        // is hidden.
        val identity = listOfNotNull(item.orgName, item.identity).filter { it.isNotEmpty() }.joinToString(" · ")
        helper.setVisible(R.id.contacts_org_title, false)
                .setText(R.id.contacts_name, highlightKey(item.userName, key))
                .setText(R.id.contacts_mobile, item.mobileNum ?: "")
                .setVisible(R.id.contacts_identity, identity.isNotEmpty())
                .setText(R.id.contacts_identity, identity)
    }
}
