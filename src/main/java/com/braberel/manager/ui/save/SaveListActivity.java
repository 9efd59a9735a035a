package com.braberel.manager.ui.save;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.ui.settings.PlainScreenKt;

/** The deposit list (opened from the module router, or from a task with the status to show): opens with its title and extras. */
public class SaveListActivity extends BaseActivity {

    /**
     * The status goes into the "status" extra as given; a null status is put as is.
     */
    public static void start(Context context, String status) {
        // Needs no activity result; the caller's context starts the list directly.
        context.startActivity(new Intent(context, SaveListActivity.class).putExtra("status", status));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlainScreenKt.showPlainScreen(this, getString(R.string.save_list_title));
    }
}
