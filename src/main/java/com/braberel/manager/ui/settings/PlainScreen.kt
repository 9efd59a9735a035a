package com.braberel.manager.ui.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.widget.Toolbar

/**
 * The plain form of a screen or tab that holds nothing more yet (layout_plain_screen): its title in the title bar and
 * the extras or arguments it was opened with, one "key: value" a line.
 */
fun plainView(inflater: LayoutInflater, container: ViewGroup?, title: String, extras: Bundle?): View {
    val view = inflater.inflate(R.layout.layout_plain_screen, container, false)
    Toolbar.create(view).setTitle(title)
    // With no extras, or an empty Bundle, the extras view keeps whatever text the layout gives it.
    if (extras != null && !extras.isEmpty) {
        view.findViewById<TextView>(R.id.tv_plain_extras).text =
                extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }
    return view
}

/** Shows this screen in its plain form, with a back button. */
fun Activity.showPlainScreen(title: String): Toolbar {
    setContentView(plainView(layoutInflater, null, title, intent.extras))
    // Looked up only after setContentView, because the toolbar is part of the view just set.
    val toolbar = Toolbar.create(this)
    toolbar.back()
    return toolbar
}
