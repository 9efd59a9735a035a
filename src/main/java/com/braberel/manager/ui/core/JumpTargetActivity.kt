package com.braberel.manager.ui.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.widget.Toolbar

/**
 * A module screen the routers open that holds nothing yet: its title (extra "Title" if given,
 * else [titleRes]) and the extras it was opened with.
 */
abstract class JumpTargetActivity(private val titleRes: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jump_target)
        val toolbar = Toolbar.create(this)
        toolbar.setTitle(intent.getStringExtra("Title") ?: getString(titleRes))
        toolbar.back()
        val extras = intent.extras
        findViewById<TextView>(R.id.tv_extras).text =
            if (extras == null || extras.isEmpty) getString(R.string.jump_target_no_extras)
            else extras.keySet().sorted().joinToString("\n") { "$it: ${extras.get(it)}" }
    }

    companion object {
        /** Opens [cls] with the given extras (null values are left out). */
        fun open(context: Context, cls: Class<*>, vararg extras: Pair<String, String?>) {
            val intent = Intent(context, cls)
            for ((key, value) in extras) {
                if (value != null) intent.putExtra(key, value)
            }
            context.startActivity(intent)
        }
    }
}
