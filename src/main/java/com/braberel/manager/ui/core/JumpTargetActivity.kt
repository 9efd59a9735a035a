package com.braberel.manager.ui.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/**
 * A module screen the routers open that holds nothing yet: its title (extra "Title" if given,
 * else [titleRes]) and the extras it was opened with.
 */
abstract class JumpTargetActivity(private val titleRes: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty "Title" extra is not null, so it shows an empty title rather than titleRes.
        showPlainScreen(intent.getStringExtra("Title") ?: getString(titleRes))
    }

    companion object {
        /** Opens [cls] with the given extras (null values are left out). */
        fun open(context: Context, cls: Class<*>, vararg extras: Pair<String, String?>) {
            val intent = Intent(context, cls)
            for ((key, value) in extras) {
                // Leaving nulls out makes getStringExtra return null, which lets the "Title"
                // fallback apply.
                if (value != null) intent.putExtra(key, value)
            }
            // No task flags are added, so callers pass an Activity as the context.
            context.startActivity(intent)
        }
    }
}
