// Stand-in for the Fresco sample's InstrumentedDraweeView (com.facebook.fresco.sample.instrumentation): an image view that FrescoUtils loads a picture into.
package com.facebook.fresco.sample.instrumentation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class InstrumentedDraweeView extends AppCompatImageView {

    public InstrumentedDraweeView(Context context) {
        super(context);
    }

    public InstrumentedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentedDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
