/*
 * Wraps ViewPager so that a flag can stop touch from moving between pages. With the flag off, both
 * touch hooks return false without passing the event to ViewPager, so it neither takes a drag from
 * its children nor scrolls itself.
 */
package com.braberel.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swiping between pages can be turned off. */
public class DisablePagingViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public DisablePagingViewPager(Context context) {
        super(context);
    }

    public DisablePagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits: while paging is disabled, super is never called, so ViewPager keeps
        // no drag state from these events.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
