// Stand-in for the maker's library com.wi.share: common.ui.activity.BaseLoadListActivity (a screen with a pull-to-refresh list).
package com.wi.share.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braberel.manager.R;
import com.wi.share.common.ui.adapter.BaseRecyclerAdapter;
import com.wi.share.common.ui.utils.LoadListView;
import com.wi.share.common.util.Toasts;

import java.util.Collection;

/**
 * The subclass's layout holds a RecyclerView @id/recycler_view inside a SwipeRefreshLayout @id/swipe_refresh_layout,
 * and may hold a view @id/empty_view shown while the list is empty. Pulling down calls {@link #loadData()}.
 */
public abstract class BaseLoadListActivity<T> extends BaseActivity implements LoadListView<T> {

    protected RecyclerView listRV;
    protected SwipeRefreshLayout refreshLayout;
    protected BaseRecyclerAdapter<T, RecyclerView.ViewHolder> adapter;
    private View emptyView;

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        super.initViewsAndEvents(savedInstanceState);
        listRV = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        emptyView = findViewById(R.id.empty_view);
        adapter = getAdapter();
        if (listRV.getLayoutManager() == null) {
            listRV.setLayoutManager(new LinearLayoutManager(this));
        }
        if (listRV.getAdapter() != adapter) {
            listRV.setAdapter(adapter);
        }
        refreshLayout.setOnRefreshListener(this::loadData);
        showEmpty(false);
    }

    /** Starts loading the list (pull-to-refresh calls it too). */
    protected abstract void loadData();

    /** The list's adapter; called once while the screen is set up. */
    protected abstract BaseRecyclerAdapter<T, RecyclerView.ViewHolder> getAdapter();

    @Override
    public void onLoadStart() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadSuccess(Collection<T> data) {
        adapter.setData(data);
        showEmpty(adapter.getItemCount() == 0);
    }

    @Override
    public void onLoadError(String message) {
        Toasts.show(mContext, message);
        showEmpty(adapter.getItemCount() == 0);
    }

    @Override
    public void onLoadEnd() {
        refreshLayout.setRefreshing(false);
    }

    private void showEmpty(boolean empty) {
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
