/*
 * Adds nothing to CircleImageView: each constructor passes its arguments straight through, so this
 * view draws the same circular clip.
 */
package com.braberel.manager.view;

import android.content.Context;
import android.util.AttributeSet;

/** The round avatar of the personal page: a CircleImageView. */
public class CircleImgView extends CircleImageView {
    public CircleImgView(Context context) {
        super(context);
    }

    public CircleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
