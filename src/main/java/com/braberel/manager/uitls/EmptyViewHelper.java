package com.braberel.manager.uitls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.manager.R;

/** The "nothing here" view of the lists: a picture and a line of text. */
public class EmptyViewHelper {

    /** A new empty view for the list, laid out as the list's child, not yet attached. */
    public static View createEmptyView(Context context, ViewGroup parent, int imageRes, String text) {
        // attachToRoot is false, so the parent only supplies the layout params and the caller adds
        // the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_view_common, parent, false);
        ((ImageView) view.findViewById(R.id.empty_view_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.empty_view_text)).setText(text);
        return view;
    }

    public static View createEmptyView(Context context, ViewGroup parent, int imageRes, int textRes) {
        return createEmptyView(context, parent, imageRes, context.getString(textRes));
    }

    /** The empty view with the default picture and text ("暂无数据"). */
    public static View createDefaultEmptyView(Context context, ViewGroup parent) {
        return createEmptyView(context, parent, R.drawable.bg_empty_icon_common, "暂无数据");
    }

    /** Sets the picture and text of an empty view that a layout already holds. */
    public static void setupEmptyView(View emptyView, int imageRes, int textRes) {
        if (emptyView == null) return;
        ImageView image = emptyView.findViewById(R.id.empty_view_image);
        // Falls back to the first ImageView found, for layouts that use other ids.
        if (image == null) image = first(emptyView, ImageView.class);
        TextView text = emptyView.findViewById(R.id.empty_view_text);
        if (text == null) text = first(emptyView, TextView.class);
        if (image != null) image.setImageResource(imageRes);
        // textRes must be a string resource id.
        if (text != null) text.setText(textRes);
    }

    private static <T extends View> T first(View view, Class<T> cls) {
        // Searches depth-first, the view itself first, then its children in order.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
