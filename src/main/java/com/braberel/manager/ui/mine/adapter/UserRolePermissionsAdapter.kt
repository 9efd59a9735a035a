/*
 * Fills one list row per permission name by setting that name as the row's text.
 */
package com.braberel.manager.ui.mine.adapter

import com.braberel.manager.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** One row a function the role grants. */
class UserRolePermissionsAdapter : BaseQuickAdapter<String>(R.layout.mine_item_user_role_permission, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.functionNameView, item)
    }
}
