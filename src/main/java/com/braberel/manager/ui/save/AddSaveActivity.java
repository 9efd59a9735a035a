package com.braberel.manager.ui.save;

import android.os.Bundle;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.ui.settings.PlainScreenKt;

/** Registering a new deposit (module router, new-action panel): opens with its title. */
public class AddSaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the activity is set up before the plain screen is shown.
        super.onCreate(savedInstanceState);
        PlainScreenKt.showPlainScreen(this, getString(R.string.save_add_title));
    }
}
