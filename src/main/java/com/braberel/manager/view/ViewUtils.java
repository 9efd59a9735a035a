/*
 * Binds an activity's views by reflection. The layout named by the class's ContentView annotation
 * is set only when the content frame has no children yet. Then every field marked ViewInject, in
 * the class and its superclasses below Activity, receives the view found by its id. The lookups
 * need the layout already in place, so inject must run after the content is set, whether by the
 * annotation or by the activity itself.
 */
package com.braberel.manager.view;

import android.app.Activity;
import android.view.View;

import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * Annotation binding: sets the layout named by @ContentView (when the content is not set yet)
 * and fills each @ViewInject field with the view of its id.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        View content = activity.findViewById(android.R.id.content);
        // A content view that is not a ViewGroup also counts as empty, so the annotated layout is
        // set in that case too.
        boolean empty = !(content instanceof android.view.ViewGroup)
                || ((android.view.ViewGroup) content).getChildCount() == 0;
        if (contentView != null && empty) {
            activity.setContentView(contentView.value());
        }
        // Walking up the superclasses lets a base activity declare shared injected fields. The
        // loop stops before Activity's own fields.
        for (Class<?> cls = activity.getClass(); cls != null && cls != Activity.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                View view = activity.findViewById(inject.value());
                // An id missing from the layout leaves the field unchanged instead of raising an
                // error.
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + field.getName(), e);
                }
            }
        }
    }
}
