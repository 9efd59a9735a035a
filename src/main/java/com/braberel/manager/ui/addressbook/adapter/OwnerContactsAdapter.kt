/*
 * Two adapters bind owner rows through one shared bindOwner. The paged OwnerContactsAdapter passes
 * its current search key, set by setKey, while OwnerRecentContactsAdapter always passes an empty
 * key. Name and room go through highlightKey with that key, and the mobile number is set
 * unchanged.
 */
package com.braberel.manager.ui.addressbook.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.braberel.manager.R
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter
import com.braberel.manager.ui.addressbook.bean.OwnerAddressBookBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Paged owners: name (search key highlighted), room and mobile. */
class OwnerContactsAdapter(context: Context, recyclerView: RecyclerView) :
        BaseQuickLoadMoreAdapter<OwnerAddressBookBean>(context, recyclerView, R.layout.item_address_book_owner) {
    /**
     * This starts empty. convert reads it at bind time, and setKey redraws nothing, so rows
     * already on screen keep the old key until they are bound again.
     */
    private var key: String? = ""

    fun setKey(key: String?) {
        this.key = key
    }

    override fun convert(helper: BaseViewHolder, item: OwnerAddressBookBean) {
        bindOwner(helper, item, key)
    }
}

/** The owners called last. */
class OwnerRecentContactsAdapter : BaseQuickAdapter<OwnerAddressBookBean>(R.layout.item_address_book_owner, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: OwnerAddressBookBean) {
        bindOwner(helper, item, "")
    }
}

/**
 * The row layout is the same for both adapters, so a change here affects the paged list and the
 * recent list alike.
 */
private fun bindOwner(helper: BaseViewHolder, item: OwnerAddressBookBean, key: String?) {
    helper.setText(R.id.owner_name, highlightKey(item.userName, key))
            .setText(R.id.owner_room, highlightKey(item.roomAddress, key))
            .setText(R.id.owner_mobile, item.mobileNum)
}
