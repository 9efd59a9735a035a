package com.braberel.manager.uitls;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/** The loading spinners (two rings that turn in opposite directions) and the scan line. */
public class AnimUtils {
    public static void progress(View view) {
        rotate(view, 0f, 360f);
    }

    public static void progressConverse(View view) {
        rotate(view, 360f, 0f);
    }

    /** The scanning line of the scan screens, moving down and up over the frame. */
    public static void scanMask(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -0.2f, Animation.RELATIVE_TO_PARENT, 0.2f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    private static void rotate(View view, float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }
}
