package com.braberel.manager.ui.sign

import android.os.Bundle
import com.braberel.manager.R
import com.braberel.manager.app.BaseActivity
import com.braberel.manager.ui.settings.showPlainScreen

/** Search of the sign-in list: opens with its title. */
class ActivitySearchActivity : BaseActivity() {
    /**
     * Shows only the title and the extras it was started with, in the plain form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPlainScreen(getString(R.string.activity_sign_search))
    }
}
