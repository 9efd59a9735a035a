/*
 * Adds spacing around grid items in a RecyclerView laid out in mSpanCount columns. Every item gets
 * a left gap of mColumnSpacing, and items past the first row also get a top gap of mRowSpacing.
 * With spanCount 3, positions 0 to 2 have no top gap and position 3 onward do. Right and bottom
 * offsets are left at zero.
 */
package com.braberel.manager.uitls;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mRowSpacing, mColumnSpacing;
    private int mSpanCount;

    public SpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowSpacing;
        this.mColumnSpacing = columnSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int position = itemPosition % mSpanCount;//列
        outRect.left = mColumnSpacing;
        // A position of -1 (RecyclerView.NO_POSITION) fails this test, so such a view gets no top
        // gap.
        if(itemPosition>=mSpanCount){
            outRect.top = mRowSpacing;
        }

    }
}
