package com.braberel.manager.ui.decoration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** A decoration's detail (opened with its id, and whether to go on completing it): opens with its title and extras. */
class DecorationDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen(getString(R.string.decoration_detail_title))
    }

    companion object {
        @JvmStatic
        fun go(context: Context, id: String?, isToComplete: Boolean) {
            context.startActivity(Intent(context, DecorationDetailActivity::class.java)
                    .putExtra("id", id).putExtra("isToComplete", isToComplete))
        }
    }
}
