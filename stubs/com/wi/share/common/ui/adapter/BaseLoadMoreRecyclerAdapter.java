// Stand-in for the maker's library com.wi.share: common.ui.adapter.BaseLoadMoreRecyclerAdapter (a list adapter that pages append to).
package com.wi.share.common.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;

public abstract class BaseLoadMoreRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    public BaseLoadMoreRecyclerAdapter(Context context) {
        super(context);
    }

    /** Appends a next page. */
    public void addAll(Collection<? extends T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
