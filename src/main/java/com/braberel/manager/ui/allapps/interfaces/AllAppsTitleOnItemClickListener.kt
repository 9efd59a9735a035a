package com.braberel.manager.ui.allapps.interfaces

import android.view.View
import android.widget.AdapterView
import com.braberel.manager.ui.allapps.event.AllAppsEvent
import com.braberel.manager.uitls.RxBus

/**
 * A tap on a group title asks the page (event type 0) to show that group.
 */
class AllAppsTitleOnItemClickListener : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val event = AllAppsEvent()
        event.eventType = 0
        // The row index is the group index, since each title row is one group.
        event.position = position
        RxBus.getInstance().send(event)
    }
}
