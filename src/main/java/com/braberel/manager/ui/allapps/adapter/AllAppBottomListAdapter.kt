package com.braberel.manager.ui.allapps.adapter

import android.widget.ImageView
import com.braberel.manager.R
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.constant.PageStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The apps of the current group. While editing, each app shows whether it is pinned (code among
 * the top list's codes) or can be added.
 */
class AllAppBottomListAdapter : BaseQuickAdapter<MainModelEntity>(R.layout.item_all_apps_app, ArrayList()) {
    private var topListCodes: Set<String> = HashSet()

    /**
     * Does not refresh rows; notify the adapter after changing the codes.
     */
    fun setTopListCodes(codes: Set<String>) {
        topListCodes = codes
    }

    override fun convert(helper: BaseViewHolder, item: MainModelEntity) {
        // Read on every bind, so after PageStatus changes the list must be redrawn to show or hide
        // the badges.
        val editing = PageStatus.STATUS == 1
        helper.setText(R.id.all_apps_app_name, item.title ?: "")
                .setVisible(R.id.all_apps_app_badge, editing)
        loadAppIcon(helper.getView(R.id.all_apps_app_icon), item.imgUrl)
        if (editing) {
            // Outside editing the badge is hidden, so its image is set only here.
            helper.getView<ImageView>(R.id.all_apps_app_badge).setImageResource(
                    if (topListCodes.contains(item.code)) R.drawable.shape_all_apps_added else R.drawable.shape_all_apps_add)
        }
    }
}
