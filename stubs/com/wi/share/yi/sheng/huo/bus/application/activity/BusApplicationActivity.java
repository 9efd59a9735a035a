// Stand-in for the maker's library com.wi.share ("yi.sheng.huo"): bus.application.activity.BusApplicationActivity, the shuttle-bus application screen (opened with its title).
package com.wi.share.yi.sheng.huo.bus.application.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braberel.manager.R;
import com.braberel.manager.widget.Toolbar;

public class BusApplicationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_activity_bus_application);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.setTitle(getString(R.string.maker_bus_application_title));
        toolbar.back();
    }
}
