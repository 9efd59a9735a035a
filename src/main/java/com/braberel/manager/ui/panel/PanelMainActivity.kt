/*
 * Builds three tabs, for METER_WAIT, METER_OVERTIME and METER_OK in that order, each titled by
 * PanelStatusEnum.getStatusName and filled by a fragment from createList. Subclasses change the
 * kind of list by overriding createList, as PanelMainNewActivity does. The "status" extra chooses
 * which tab shows first.
 */
package com.braberel.manager.ui.panel

import android.content.Context
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.app.BaseTitleLoadViewActivity
import com.braberel.manager.model.bean.PanelStatusEnum
import com.braberel.manager.ui.core.JumpTargetActivity
import kotlinx.android.synthetic.main.panel_main_activity.*

/** 智能面板: a tab of panels for each of PanelStatusEnum's states on the server (the "status" extra picks the first shown). */
open class PanelMainActivity : BaseTitleLoadViewActivity() {

    // A "Title" extra, when present, replaces the default title.
    override fun getTitleString(): String = intent.getStringExtra("Title") ?: getString(R.string.title_panel)

    override fun getLayoutResId(): Int = R.layout.panel_main_activity

    // Nothing is loaded from here; the tab fragments used in this file start their own load in
    // their setContent.
    override fun refreshOnStart(): Boolean = false

    protected open fun createList(status: Int): Fragment = PanelStatusListFragment.newInstance(status)

    override fun setContent() {
        val states = intArrayOf(PanelStatusEnum.METER_WAIT, PanelStatusEnum.METER_OVERTIME, PanelStatusEnum.METER_OK)
        val titles = states.map { PanelStatusEnum.getStatusName(it) }.toTypedArray()
        panelTabLayout.setViewPager(panelViewPager, titles, this, ArrayList(states.map { createList(it) }))
        // A missing or non-numeric extra is treated as 0. A value that is not one of the three
        // states makes indexOf return -1, which coerceAtLeast turns into the first tab.
        panelViewPager.currentItem = states.indexOf(intent.getStringExtra("status")?.toIntOrNull() ?: 0).coerceAtLeast(0)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, status: String? = null) =
            JumpTargetActivity.open(context, PanelMainActivity::class.java, "status" to status)
    }
}
