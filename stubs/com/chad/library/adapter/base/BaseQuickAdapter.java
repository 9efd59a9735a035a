// Stand-in for BRVAH (BaseRecyclerViewAdapterHelper) 1.x: a RecyclerView adapter that inflates one item layout, binds through convert(), with header, footer, empty view and load-more footer.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    static final int HEADER_VIEW = 0x00000111;
    static final int LOADING_VIEW = 0x00000222;
    static final int FOOTER_VIEW = 0x00000333;
    static final int EMPTY_VIEW = 0x00000555;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;

    private int pageSize = -1;
    private boolean mNextLoadEnable = false;
    private boolean mLoadingMoreEnable = false;
    private boolean mLoadMoreFailed = false;
    private RequestLoadMoreListener mRequestLoadMoreListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        if (newData != null) {
            mData.addAll(newData);
        }
        mLoadingMoreEnable = false;
        mLoadMoreFailed = false;
        // This stub redraws the whole list with notifyDataSetChanged here and in add(position,
        // item), where the library notifies only the inserted range, so rows don't animate in.
        notifyDataSetChanged();
    }

    /** Puts one item in at position. */
    public void add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    /** Turns load-more on: the loading footer shows (and asks for the next page) once a full page is in the list. */
    public void openLoadMore(int pageSize) {
        this.pageSize = pageSize;
        this.mNextLoadEnable = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /** No more pages: the loading footer goes away and no further page is asked for. */
    public void loadComplete() {
        mNextLoadEnable = false;
        mLoadingMoreEnable = false;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    /** The page request failed: the footer says so and a tap on it asks for the page again. */
    public void showLoadMoreFailedView() {
        mLoadingMoreEnable = false;
        mLoadMoreFailed = true;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        showLoadMoreFailedView();
    }

    public void setEnableLoadMore(boolean enable) {
        mNextLoadEnable = enable;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private boolean isShowingEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    private boolean isLoadMore() {
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null && mData.size() >= pageSize;
    }

    @Override
    public int getItemCount() {
        int count = getHeaderLayoutCount() + (isShowingEmpty() ? 1 : mData.size()) + getFooterLayoutCount();
        if (!isShowingEmpty() && isLoadMore()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int body = isShowingEmpty() ? 1 : mData.size();
        if (position < header + body) {
            return isShowingEmpty() ? EMPTY_VIEW : 0;
        }
        if (position < header + body + getFooterLayoutCount()) {
            return FOOTER_VIEW;
        }
        return LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return new BaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return new BaseViewHolder(detach(mEmptyView));
            case LOADING_VIEW:
                // The load-more footer here is a plain centred TextView with fixed texts, where
                // the library inflates its own load-more layout, which an app can replace.
                TextView loading = new TextView(mContext);
                loading.setGravity(Gravity.CENTER);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                loading.setPadding(pad, pad, pad, pad);
                loading.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(loading);
            default:
                BaseViewHolder holder = new BaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
                holder.adapter = this;
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                bindLoading((TextView) holder.itemView);
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    private void bindLoading(final TextView view) {
        if (mLoadMoreFailed) {
            view.setText("加载失败，点击重试");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadMoreFailed = false;
                    view.setText("正在加载...");
                    view.setOnClickListener(null);
                    requestMore();
                }
            });
            return;
        }
        view.setText("正在加载...");
        view.setOnClickListener(null);
        // asked once per shown footer; addData / setNewData / loadComplete / showLoadMoreFailedView end the round
        view.post(new Runnable() {
            @Override
            public void run() {
                requestMore();
            }
        });
    }

    private void requestMore() {
        if (!mLoadingMoreEnable && !mLoadMoreFailed && isLoadMore()) {
            mLoadingMoreEnable = true;
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
