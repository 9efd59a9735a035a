/*
 * Watches every touch gesture before the scroll view handles it. The finger's Y is kept at
 * touch-down, and on lift the distance travelled is compared with a threshold. A long enough
 * upward drag while the content cannot scroll further down calls onPageIndexAdd. A long enough
 * downward drag at the top calls onPageIndexMinus. With no listener set, only normal scrolling
 * happens.
 */
package com.braberel.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view that turns a pull past its bottom into "next page" and a pull past its top
 * into "previous page".
 */
public class NestedBounceView extends NestedScrollView {

    public interface OnBounceTopOrBottomListener {
        /** Pulled up past the bottom. */
        void onPageIndexAdd();

        /** Pulled down past the top. */
        void onPageIndexMinus();
    }

    private OnBounceTopOrBottomListener listener;
    private float downY;
    private final float threshold;

    public NestedBounceView(Context context) {
        this(context, null);
    }

    public NestedBounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The threshold is 60 dp converted to pixels, so on a screen of density 2 a drag must
        // exceed 120 px.
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    public void addOnScrollListener(OnBounceTopOrBottomListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (listener != null) {
                    // dy is negative when the finger moved up. canScrollVertically(1) being false
                    // means the bottom is already reached, so a 150 px upward drag there on a
                    // density-2 screen counts as "next page".
                    if (dy < -threshold && !canScrollVertically(1)) {
                        listener.onPageIndexAdd();
                    } else if (dy > threshold && !canScrollVertically(-1)) {
                        listener.onPageIndexMinus();
                    }
                }
                break;
            default:
                break;
        }
        // The event is passed on in every case, so the scroll view still scrolls and flings even
        // when a page callback has fired.
        return super.dispatchTouchEvent(ev);
    }
}
