// Stand-in for FlycoTabLayout's androidx build name (com.flyco.tablayout.androidx.SlidingTabLayout): the served io.github.h07000223:flycoTabLayout holds the same tab layout as com.flyco.tablayout.SlidingTabLayout; this name hands on to it.
package com.flyco.tablayout.androidx;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
