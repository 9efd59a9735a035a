/*
 * Fills each notice row with its title, publisher and time, and shows the unread dot based on the
 * isRead flag.
 */
package com.braberel.manager.ui.notification.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.notification.bean.NoticeItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Notices: title, publisher and time; a dot marks the unread ones.
 */
class NotificationListAdapter : BaseQuickAdapter<NoticeItemBean>(R.layout.item_notification, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: NoticeItemBean) {
        helper.setText(R.id.tv_notice_title, item.noticeTitle)
        helper.setText(R.id.tv_notice_publisher, item.publisher)
        helper.setText(R.id.tv_notice_time, item.intime)
        // Only isRead == 1 hides the dot; 0 or any other value shows it.
        helper.setVisible(R.id.iv_unread, item.isRead != 1)
    }
}
