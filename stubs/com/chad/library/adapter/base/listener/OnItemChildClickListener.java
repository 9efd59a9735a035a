// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 1.x: added to a RecyclerView with addOnItemTouchListener, reports a tap on a child view that the row's holder marked with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View itemView, int position) {
    }

    @Override
    void onChildTap(BaseQuickAdapter adapter, View child, int position) {
        SimpleOnItemChildClick(adapter, child, position);
    }
}
