package com.braberel.manager.ui.report

import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.widget.Toolbar

/** 报事管理 (module 3702010): the screen with its title. */
class ReportManagementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.report_activity_management)
        Toolbar.create(this).apply {
            setTitle(getString(R.string.report_management_title))
            back()
        }
    }
}
