/*
 * Shows the 我的 tab as a plain view with a Toolbar on which isShowLeft(false) is called. A tap on
 * that view, and every time the tab is shown again, opens the host activity's drawer.
 */
package com.braberel.manager.ui.home.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.braberel.manager.R
import com.braberel.manager.ui.settings.plainView
import com.braberel.manager.widget.Toolbar

/** 我的 tab: its title and arguments; showing it (or a tap on it) opens the drawer HomeActivity fills. */
class MineHomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            plainView(inflater, container, "我的", arguments).also {
                Toolbar.create(it).isShowLeft(false)
                it.setOnClickListener { openDrawer() }
            }

    /**
     * FragmentManager calls this on show and hide, not when the fragment is first added, so on
     * first display only a tap opens the drawer.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) openDrawer()
    }

    private fun openDrawer() {
        // requireActivity throws when the fragment is detached, and both ids must exist in the
        // activity's layout. Passing false opens the drawer without animation.
        val activity = requireActivity()
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(activity.findViewById<View>(R.id.setting_layout), false)
    }
}
