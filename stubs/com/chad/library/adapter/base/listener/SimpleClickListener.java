// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 1.x: a RecyclerView touch listener that turns taps on rows (and on the child views a holder marked with addOnClickListener) into item and child clicks with data positions.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    abstract void onItemTap(BaseQuickAdapter adapter, View itemView, int position);

    abstract void onChildTap(BaseQuickAdapter adapter, View child, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            // Only single taps are reported in this stub, where the library's listener also
            // reports long presses and shows a pressed state on the tapped row or child.
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    dispatchTap(e);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatchTap(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        if (!(vh instanceof BaseViewHolder) || vh.getItemViewType() != 0) {
            return; // header, footer, empty view or load-more footer
        }
        int position = vh.getAdapterPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        for (Integer id : ((BaseViewHolder) vh).getChildClickViewIds()) {
            View target = child.findViewById(id);
            if (target != null && target.isShown() && contains(target, e.getX(), e.getY())) {
                onChildTap(adapter, target, position);
                return;
            }
        }
        onItemTap(adapter, child, position);
    }

    private boolean contains(View view, float x, float y) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        recyclerView.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }
}
