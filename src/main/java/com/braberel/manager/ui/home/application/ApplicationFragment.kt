/*
 * Builds the 应用 tab's view through plainView with the fragment's arguments, then creates a Toolbar
 * on that view and calls isShowLeft(false) on it.
 */
package com.braberel.manager.ui.home.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.braberel.manager.ui.settings.plainView
import com.braberel.manager.widget.Toolbar

/** 应用 tab: its title and arguments. */
class ApplicationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            plainView(inflater, container, "应用", arguments).also { Toolbar.create(it).isShowLeft(false) }
}
