// Stand-in for the maker's library com.wi.share: common.ui.fragment.BaseLoadMoreFragment (a pull-to-refresh list that loads the next page at its end).
package com.wi.share.common.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wi.share.common.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.wi.share.common.ui.utils.LoadMoreView;

import java.util.Collection;

/** The layout holds one SwipeRefreshLayout and one RecyclerView; the list shows getAdapter(). */
public abstract class BaseLoadMoreFragment<T> extends BaseFragment implements LoadMoreView<T> {

    private SwipeRefreshLayout refreshLayout;
    private BaseLoadMoreRecyclerAdapter<T> adapter;

    protected abstract BaseLoadMoreRecyclerAdapter<T> getAdapter();

    /** The list reached its end: ask for the next page. */
    protected abstract void scrollLoadMore();

    /** The user pulled to refresh: ask for the first page. */
    protected abstract void pullLoad();

    @Override
    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        refreshLayout = find(view, SwipeRefreshLayout.class);
        RecyclerView recyclerView = find(view, RecyclerView.class);
        adapter = getAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    scrollLoadMore();
                }
            }
        });
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this::pullLoad);
        }
    }

    @Override
    public void onLoadSuccess(Collection<T> data, boolean refresh, boolean hasMore) {
        if (refresh) {
            adapter.setData(data);
        } else {
            adapter.addAll(data);
        }
    }

    @Override
    public void onLoadError(String message) {
        showMsg(message);
    }

    @Override
    public void onLoadEnd() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
