// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 1.x: added to a RecyclerView with addOnItemTouchListener, reports a tap on a row with its data position.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View itemView, int position) {
        SimpleOnItemClick(adapter, itemView, position);
    }

    @Override
    void onChildTap(BaseQuickAdapter adapter, View child, int position) {
    }
}
