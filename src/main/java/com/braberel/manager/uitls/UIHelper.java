package com.braberel.manager.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.braberel.manager.R;

/** Opens and closes screens with the app's slide animation. */
public class UIHelper {

    public static void jump(Context context, Class<?> cls) {
        jump(context, new Intent(context, cls));
    }

    /** Opens the screen; with finish, the current screen closes behind it. */
    public static void jump(Context context, Class<?> cls, boolean finish) {
        jump(context, cls);
        // Only an activity can be closed; for other contexts finish is ignored.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void jump(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The transition is set right after startActivity so it applies to that start; slide skips
        // contexts that are not activities.
        slide(context);
    }

    public static void jump(Fragment fragment, Class<?> cls) {
        jump(fragment, new Intent(fragment.requireContext(), cls));
    }

    public static void jump(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
        // The slide needs the host activity; without one it is skipped.
        if (fragment.getActivity() != null) slide(fragment.getActivity());
    }

    /** Opens the screen for a result; the context must be an activity. */
    public static void jumpForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        slide(context);
    }

    public static void jumpForResult(Context context, Class<?> cls, int requestCode) {
        jumpForResult(context, new Intent(context, cls), requestCode);
    }

    /** Opens the screen for a result that comes back to the fragment. */
    public static void jumpForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
        if (fragment.getActivity() != null) slide(fragment.getActivity());
    }

    public static void finish(Activity activity) {
        activity.finish();
        // Set after finish so closing uses the same left_in/left_out animation as opening.
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    private static void slide(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
