/*
 * Binds the common-app cells. convert sets the name colour for the skin, then either shows the
 * fixed 全部 cell with the default icon or shows the app's title and loads its icon with Glide.
 */
package com.braberel.manager.ui.home.workbench.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.braberel.manager.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The workbench's common apps: icon (from the app's image url) and name; the skin (isChangeFace)
 * draws the names in white.
 */
class WorkbenchCommonAppsAdapter(private val isChangeFace: Boolean = false) :
    BaseQuickAdapter<WorkbenchApp>(R.layout.home_workbench_item_common_app, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: WorkbenchApp) {
        val name = helper.getView<TextView>(R.id.tv_app_name)
        val icon = helper.getView<ImageView>(R.id.iv_app_icon)
        // isChangeFace is fixed for the adapter's lifetime, so every cell of one grid gets the
        // same colour.
        name.setTextColor(if (isChangeFace) Color.WHITE else mContext.resources.getColor(R.color.text_main))
        // A missing appModel is shown like the all cell, which also lets the else branch use
        // appModel without a null check.
        if (item.isAll || item.appModel == null) {
            name.text = "全部"
            icon.setImageResource(R.drawable.workbench_app_default)
        } else {
            name.text = item.appModel.title
            // The default icon stands in while loading, and also when the url is null or fails to
            // load.
            Glide.with(mContext)
                .load(item.appModel.imgUrl)
                .placeholder(R.drawable.workbench_app_default)
                .error(R.drawable.workbench_app_default)
                .into(icon)
        }
    }
}
