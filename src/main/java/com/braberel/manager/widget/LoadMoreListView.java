/*
 * Builds a centred progress-and-text footer in code, attaches it hidden, and listens to its own
 * scrolling. When the last position comes into view, a listener is set, no load is running and
 * more pages are allowed, it marks itself loading, shows the footer and calls the listener once.
 * onLoadMoreComplete or resetPage clears the flag and hides the footer; setCanLoadMore(false)
 * stops further calls.
 */
package com.braberel.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braberel.manager.R;

/**
 * A ListView that asks for the next page when scrolled to its last row, showing a
 * "loading" footer until onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts true, so the first scroll to the end can ask for the next page without any setup
     * call.
     */
    private boolean canLoadMore = true;
    /**
     * Keeps onLoadMore from being called again, since onScroll fires many times while the end
     * stays visible.
     */
    private boolean loading;
    private final View footer;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Converts dp sizes to pixels: at density 2.0 the padding is 24 px and the bar 40 px, and
        // the text gets half the padding on its left.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar bar = new ProgressBar(context);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        layout.addView(bar, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(getResources().getColor(R.color.text_gray));
        text.setPadding(padding / 2, 0, 0, 0);
        layout.addView(text);
        footer = layout;
        footer.setVisibility(View.GONE);
        // Not selectable, so tapping the footer does not count as an item click.
        addFooterView(footer, null, false);
        // The list is its own scroll listener; calling setOnScrollListener from outside would
        // replace it, and loading would stop.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Whether there is a next page to ask for. */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Hides the footer here in case the last page arrived while the footer was showing.
        if (!canLoadMore) footer.setVisibility(View.GONE);
    }

    /** Back to the first page: loading may start again and no load is running. */
    public void resetPage() {
        canLoadMore = true;
        onLoadMoreComplete();
    }

    public void onLoadMoreComplete() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading || !canLoadMore || onLoadMoreListener == null) return;
        // Counts only adapter rows: with an empty adapter the total is just the footer, rows is 0,
        // and no load is asked for.
        int rows = totalItemCount - getFooterViewsCount() - getHeaderViewsCount();
        // Example: 20 rows plus the footer make a total of 21; first visible 14 with 7 visible
        // gives 21 ≥ 21, so the load starts once the footer's position is reached.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }
}
