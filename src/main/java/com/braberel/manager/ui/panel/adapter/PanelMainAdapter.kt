/*
 * Fills each patrol_list_item row from one PanelBean, taking both the state's name and its text
 * color from PanelStatusEnum. Missing values print as empty text after their labels. The class is
 * open so PanelMainNewAdapter can reuse it.
 */
package com.braberel.manager.ui.panel.adapter

import androidx.core.content.ContextCompat
import com.braberel.manager.R
import com.braberel.manager.model.bean.PanelBean
import com.braberel.manager.model.bean.PanelStatusEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.patrol_list_item.view.*

/** A panel a row: name and state, number and type, place, last reading. */
open class PanelMainAdapter : BaseQuickAdapter<PanelBean>(R.layout.patrol_list_item, null) {
    override fun convert(helper: BaseViewHolder?, item: PanelBean?) {
        // A null holder leaves the row untouched.
        val view = helper?.itemView ?: return
        // A null item is drawn with state 0.
        val status = item?.status ?: 0
        view.nameView.text = item?.panelName
        view.statusView.text = PanelStatusEnum.getStatusName(status)
        view.statusView.setTextColor(ContextCompat.getColor(mContext, PanelStatusEnum.getStatusColor(status)))
        // Example: panelNum "P-01", typeName "T" and frequencyName "F" give "编号：P-01  T · F"; a
        // null part prints as nothing, not as "null".
        view.serialNumView.text = "编号：${item?.panelNum ?: ""}  ${item?.typeName ?: ""} · ${item?.frequencyName ?: ""}"
        view.siteView.text = "位置：${item?.installSite ?: ""}"
        view.dateView.text = "上次读数：${item?.lastReading ?: ""}  ${item?.lastReadingTime ?: ""}"
    }
}
