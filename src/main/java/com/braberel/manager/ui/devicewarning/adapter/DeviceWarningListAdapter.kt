/*
 * Binds each device warning into one row of the warning list. It fills the name, category, site
 * and content labels. It passes the warning level and deal status to the DeviceWarningLevel and
 * DeviceWarningDealStatus helpers, which give the text, background and text color for each.
 */
package com.braberel.manager.ui.devicewarning.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braberel.manager.R
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDealStatus
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningItem
import com.braberel.manager.ui.devicewarning.bean.DeviceWarningLevel
import kotlinx.android.synthetic.main.device_warning_recycler_item.view.*

class DeviceWarningListAdapter : BaseQuickAdapter<DeviceWarningItem>(R.layout.device_warning_recycler_item, null) {


    override fun convert(helper: BaseViewHolder?, item: DeviceWarningItem?) {
        // Without a holder there is no view to bind, so the method returns. A null item is not
        // skipped, and string templates render its missing fields as the text null.
        val view = helper?.itemView ?: return
        view.deviceNameView.text = item?.deviceName
        view.typeView.text = "分类：${item?.deviceCategory}"
        view.locationView.text = "位置：${item?.installSite}"
        view.contentView.text = "内容：${item?.warningContent}"
        item?.warningLevel.let { warningLevel ->
            view.warningLevelView.text = DeviceWarningLevel.getText(warningLevel)
            view.warningLevelView.setBackgroundResource(DeviceWarningLevel.getBackgroundDrawableRes(warningLevel))
        }
        item?.dealStatus.let { dealStatus ->
            view.dealStatusView.text = item?.dealStatusStr ?: ""
            // A null deal status is passed as an empty string, so the color lookup always gets a
            // non-null value.
            view.dealStatusView.setTextColor(DeviceWarningDealStatus.getTextColor(mContext, dealStatus ?: ""))
        }


    }
}
