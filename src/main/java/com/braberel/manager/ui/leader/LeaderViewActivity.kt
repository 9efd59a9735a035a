/*
 * Hosts one data fragment in a plain FrameLayout: KPIDataFragment when started with isProject
 * true, DataFragment otherwise. start is the entry point that puts that flag into the intent.
 */
package com.braberel.manager.ui.leader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.home.data.DataFragment
import com.braberel.manager.ui.home.data.KPIDataFragment

/** 数据视图: hosts the leader's data page (DataFragment), or with isProject the KPI report (KPIDataFragment). */
class LeaderViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container gets a fixed id so the transaction below, and fragments restored later,
        // can find it.
        setContentView(FrameLayout(this).apply { id = R.id.content_container })
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on the first creation avoids stacking two.
        if (savedInstanceState == null) {
            val page = if (intent.getBooleanExtra(EXTRA_IS_PROJECT, false)) KPIDataFragment() else DataFragment()
            supportFragmentManager.beginTransaction().add(R.id.content_container, page).commit()
        }
    }

    companion object {
        private const val EXTRA_IS_PROJECT = "isProject"

        /**
         * JvmStatic and JvmOverloads let Java call LeaderViewActivity.start(context) or pass the
         * flag.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, isProject: Boolean = false) {
            val intent = Intent(context, LeaderViewActivity::class.java)
            intent.putExtra(EXTRA_IS_PROJECT, isProject)
            context.startActivity(intent)
        }
    }
}
