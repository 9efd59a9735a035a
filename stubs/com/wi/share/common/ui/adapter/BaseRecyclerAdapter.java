// Stand-in for the maker's library com.wi.share: common.ui.adapter.BaseRecyclerAdapter (a RecyclerView adapter over a list).
package com.wi.share.common.ui.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    protected final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /** The adapter's own list (changes to it need a notify). */
    public List<T> getData() {
        return mData;
    }

    /** Replaces the items (null clears them). */
    public void setData(Collection<? extends T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void removeItem(T item) {
        int index = mData.indexOf(item);
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
