package com.braberel.manager.adapter.recyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braberel.manager.R;
import com.braberel.manager.view.loadView.ReloadListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.com.uama.retrofitmanager.bean.PageResult;

/**
 * A paged list adapter: keeps the page to ask for next, adds each page's rows, stops loading
 * more after the last page, and shows an empty or an error view (tapping the error view
 * reloads).
 */
public abstract class BaseQuickLoadMoreAdapter<T> extends BaseQuickAdapter<T> {
    /** Rows a page asks for. */
    public int pageSize = 20;
    /** The page to ask for next; 1 after resetPage. */
    public int curPage = 1;

    protected final RecyclerView recyclerView;
    private ReloadListener reloadListener;

    public BaseQuickLoadMoreAdapter(Context context, RecyclerView recyclerView, int layoutResId) {
        // The adapter starts with an empty list, so getData() is never null before the first page
        // arrives.
        super(layoutResId, new ArrayList<T>());
        // stateView inflates with mContext, so it is set here, before any row is bound.
        this.mContext = context;
        this.recyclerView = recyclerView;
    }

    public int getCurPage() {
        return curPage;
    }

    /** The next request asks for the first page again and its rows replace the shown ones. */
    public void resetPage() {
        curPage = 1;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /** Shows these rows in place of the shown ones. */
    public void setData(List<T> list) {
        setNewData(list);
    }

    /** Shows a page: the first page replaces the rows, a later one is added; loading more stops after the last page. */
    public void setData(List<T> list, PageResult pageResult) {
        // A null page counts as an empty one, so paging still advances and load-more is still
        // switched.
        List<T> rows = list == null ? new ArrayList<T>() : list;
        // At this point curPage is the page just answered. Example: after resetPage, page 1
        // replaces the rows and curPage becomes 2; the next answer is appended and makes it 3.
        if (curPage <= 1) {
            setNewData(rows);
        } else {
            addData(rows);
        }
        // A missing page result means no more pages, so load-more is turned off.
        boolean hasMore = pageResult != null && pageResult.isHasMore();
        curPage++;
        // The pending load-more is ended before it is enabled or disabled for the next page.
        loadComplete();
        setEnableLoadMore(hasMore);
    }

    public void setEmptyLoadView(String message) {
        setEmptyLoadView(message, R.drawable.bg_empty_icon_common);
    }

    /** With no rows, the list shows the picture and the message. */
    public void setEmptyLoadView(String message, int imageRes) {
        setEmptyView(stateView(message, imageRes, false));
        // Redraws so the empty view shows at once when there are no rows.
        notifyDataSetChanged();
    }

    /** With no rows, the list shows a load error; tapping it asks the reload listener to load again. */
    public void setErrorLoadView() {
        loadComplete();
        // With rows already shown, only the load-more footer shows the failure, and those rows
        // stay.
        if (getData().isEmpty()) {
            setEmptyView(stateView("加载失败，点击重试", R.drawable.bg_empty_icon_common, true));
            notifyDataSetChanged();
        } else {
            showLoadMoreFailedView();
        }
    }

    private View stateView(String message, int imageRes, boolean reload) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view_common, recyclerView, false);
        ((ImageView) view.findViewById(R.id.empty_view_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.empty_view_text)).setText(message);
        // Only the error view reloads on a tap. The empty view is not clickable.
        if (reload) {
            view.setOnClickListener(v -> {
                if (reloadListener != null) {
                    // The reload starts again from page 1, so its answer replaces the rows instead
                    // of adding to them.
                    resetPage();
                    reloadListener.reload();
                }
            });
        }
        return view;
    }
}
