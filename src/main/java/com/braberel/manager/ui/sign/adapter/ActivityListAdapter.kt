/*
 * Binds each ActivityBean to an item_activity_sign row, showing a missing activity name, room or
 * time as empty text.
 */
package com.braberel.manager.ui.sign.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.sign.bean.ActivityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Rows of the sign-in list: activity, person, room and time. */
class ActivityListAdapter : BaseQuickAdapter<ActivityBean>(R.layout.item_activity_sign, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: ActivityBean) {
        helper.setText(R.id.tv_sign_activity_name, item.activityName ?: "")
        // Null parts are dropped before joining, so userName Li with no mobile shows Li with no
        // trailing spaces.
        helper.setText(R.id.tv_sign_user, listOfNotNull(item.userName, item.userMobile).joinToString("  "))
        helper.setText(R.id.tv_sign_room, item.roomAddress ?: "")
        helper.setText(R.id.tv_sign_time, item.signTime ?: "")
    }
}
