package com.braberel.manager.ui.leader;

import android.os.Bundle;

import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.ui.settings.PlainScreenKt;

/**
 * 指标说明: opened from the data page's search bar with extra "type".
 */
public class AddExplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is the plain screen under this title.
        PlainScreenKt.showPlainScreen(this, "指标说明");
    }
}
