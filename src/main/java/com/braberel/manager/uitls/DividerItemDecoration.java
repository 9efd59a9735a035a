/*
 * Draws a line between the items of a RecyclerView and reserves room for it. getItemOffsets leaves
 * size() pixels below each item (VERTICAL) or to its right (any other orientation), and onDraw
 * paints the divider into that gap.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** A line between the rows (VERTICAL) or the columns (HORIZONTAL) of a list. */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * These match the orientation values of LinearLayoutManager.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // A ColorDrawable has no intrinsic size, so size() falls back to a 1-pixel line in this
        // light grey.
        this.divider = new ColorDrawable(0xFFE5E5E5);
    }

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    /**
     * The thickness is the drawable's intrinsic height for VERTICAL and its width otherwise; a
     * drawable with no size (-1) gives 1 and a null drawable gives 0.
     */
    private int size() {
        if (divider == null) return 0;
        int size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) return;
        int size = size();
        // The loop stops before the last attached child, so no line is painted after it.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // Adding the translation keeps the line with its item while the item is animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
