package com.braberel.manager.uitls;

import android.app.Activity;
import android.content.Intent;

import com.braberel.manager.R;

/** Opens and closes screens with the app's slide animation. */
public class UIHelper {

    public static void jump(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
