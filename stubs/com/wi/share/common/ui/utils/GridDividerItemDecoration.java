// Stand-in for the maker's library com.wi.share: common.ui.utils.GridDividerItemDecoration (gaps between the cells of a grid).
package com.wi.share.common.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public GridDividerItemDecoration(Context context, int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spans;
        if (includeEdge) {
            outRect.left = horizontalSpace - column * horizontalSpace / spans;
            outRect.right = (column + 1) * horizontalSpace / spans;
        } else {
            outRect.left = column * horizontalSpace / spans;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spans;
        }
        if (position >= spans || includeEdge) {
            outRect.top = verticalSpace;
        }
    }
}
