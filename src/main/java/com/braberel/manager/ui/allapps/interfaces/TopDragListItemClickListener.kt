package com.braberel.manager.ui.allapps.interfaces

import android.view.View
import android.widget.AdapterView
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.constant.PageStatus
import com.braberel.manager.ui.allapps.event.AllAppsEvent
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.uitls.RxBus

/**
 * A tap on a pinned app opens it; while editing (status 1) it unpins it instead (topList is the page's
 * list, changed in place) and tells the page (event type 1).
 */
class TopDragListItemClickListener(private val topList: MutableList<MainModelEntity>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A tap on a row no longer in the list is ignored.
        if (position !in topList.indices) return
        if (PageStatus.STATUS == 1) {
            // Removed before the event is sent, so the page sees the shortened list.
            topList.removeAt(position)
            val event = AllAppsEvent()
            event.eventType = 1
            RxBus.getInstance().send(event)
        } else if (view != null) {
            AppItemClickUtils.navigateBaseOnIdentity(view.context, topList[position])
        }
    }
}
