package com.braberel.manager.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view of the ID photo row; the row shares its width evenly among them. */
public class AverageImageView extends AppCompatImageView {

    /**
     * Only the inflation constructor exists, so this view is built from XML.
     */
    public AverageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
