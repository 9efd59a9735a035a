/*
 * Handles taps on the bottom app list of the all-apps page, branching on the shared
 * PageStatus.STATUS flag. In status 0 it logs a click event and opens the tapped app. In status 1
 * it appends the app to the top list given to the constructor and broadcasts an AllAppsEvent. The
 * list is mutated in place, so the code that passed it in sees the addition before the event
 * arrives.
 */
package com.braberel.manager.ui.allapps.interfaces

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.braberel.manager.R
import com.braberel.manager.model.entity.MainModelEntity
import com.braberel.manager.ui.allapps.constant.PageStatus
import com.braberel.manager.ui.allapps.event.AllAppsEvent
import com.braberel.manager.ui.core.AppItemClickUtils
import com.braberel.manager.uitls.BuriedPointUtils
import com.braberel.manager.uitls.CustomToast
import com.braberel.manager.uitls.RxBus

class AllAppsBottomOnItemClickListener(private val topList: MutableList<MainModelEntity>?) : OnItemClickListener() {
    override fun SimpleOnItemClick(baseQuickAdapter: BaseQuickAdapter<*>, view: View, i: Int) {
        val context = view.context
        val appBean = baseQuickAdapter.getItem(i) as MainModelEntity

        // Status values other than 0 and 1 fall through and the tap does nothing.
        if (PageStatus.STATUS == 0) {
            BuriedPointUtils.onEvent(context, "workbench_all_apps_app_click", mapOf("appName" to appBean.title))

            AppItemClickUtils.navigateBaseOnIdentity(context, appBean)
        } else if (PageStatus.STATUS == 1) {
            // With no top list there is nothing to add to, so the tap is ignored rather than
            // failing.
            if (topList == null) {
                return
            }

            if (isExist(appBean)) {
                return
            }

            // The top list holds at most 7 entries. A tap when it already has 7 shows a "full"
            // toast and adds nothing.
            if (topList.size == 7) {
                CustomToast.makeToast(context, R.string.always_app_is_full)
                return
            }

            topList.add(appBean)

            val event = AllAppsEvent()
            // Sent only after the list has actually grown; duplicate and full cases return earlier
            // without an event.
            event.eventType = 1
            RxBus.getInstance().send(event)
        }
    }

    private fun isExist(appBean: MainModelEntity): Boolean {
        if (topList != null) {
            for (entity in topList) {
                // Duplicates are matched by code, not by object identity, so a different instance
                // of the same app still counts as present.
                if (entity.code == appBean.code) {
                    return true
                }
            }
        }
        return false

    }
}
