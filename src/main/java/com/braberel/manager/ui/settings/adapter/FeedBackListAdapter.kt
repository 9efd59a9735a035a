/*
 * Fills each item_feedback_list row from a FeedBackListBean with its content, its createTime and a
 * reply state.
 */
package com.braberel.manager.ui.settings.adapter

import com.braberel.manager.R
import com.braberel.manager.ui.settings.bean.FeedBackListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** A feedback: its text, its time and whether it was replied to. */
class FeedBackListAdapter : BaseQuickAdapter<FeedBackListBean>(R.layout.item_feedback_list, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: FeedBackListBean) {
        // An empty replyContent, which is the bean's default, shows 待回复; any other text shows 已回复.
        helper.setText(R.id.tv_feedback_content, item.content)
                .setText(R.id.tv_feedback_time, item.createTime)
                .setText(R.id.tv_feedback_state, if (item.replyContent.isEmpty()) "待回复" else "已回复")
    }
}
