package com.braberel.manager.ui.settings

import android.app.Activity
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.widget.Toolbar

/**
 * Sets up a screen that only opens with its title: layout_plain_screen, a back button, the title and the
 * extras it was opened with (one "key: value" a line).
 */
fun Activity.showPlainScreen(title: String): Toolbar {
    setContentView(R.layout.layout_plain_screen)
    val toolbar = Toolbar.create(this)
    toolbar.back()
    toolbar.setTitle(title)
    val extras = intent.extras
    if (extras != null && !extras.isEmpty) {
        findViewById<TextView>(R.id.tv_plain_extras).text =
                extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }
    return toolbar
}
