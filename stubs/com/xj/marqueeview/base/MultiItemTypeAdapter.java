// Stand-in for MarqueeView (com.xj.marqueeview): the items a MarqueeView flips through; a subclass makes the view of each item.
package com.xj.marqueeview.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** The view that shows item {@code position}. */
    public abstract View getItemView(ViewGroup parent, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}
