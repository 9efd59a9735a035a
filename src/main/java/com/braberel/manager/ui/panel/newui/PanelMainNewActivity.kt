/*
 * Keeps PanelMainActivity's three state tabs and its choice of first tab, but titles the screen
 * with title_panel_new unless a "Title" extra is given, and fills each tab with a
 * PanelStatusListNewFragment.
 */
package com.braberel.manager.ui.panel.newui

import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.ui.panel.PanelMainActivity
import com.braberel.manager.ui.panel.newui.fragment.PanelStatusListNewFragment

/** 智能面板 (module 3702004): the panel states' tabs with the new lists. */
class PanelMainNewActivity : PanelMainActivity() {

    override fun getTitleString(): String = intent.getStringExtra("Title") ?: getString(R.string.title_panel_new)

    override fun createList(status: Int): Fragment = PanelStatusListNewFragment.newInstance(status)
}
