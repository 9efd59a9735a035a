/*
 * Shows a paged list of item-out records of one type, loaded through ItemOutManager. The type read
 * from the fragment arguments goes both to the adapter and to each page request. A
 * BaseLoadMoreHelper created in initViewsAndEvents drives the loads: pullLoad and onResume reload
 * the list, and scrollLoadMore fetches the next page. Row buttons either dial the owner or open
 * the detail screen.
 */
package com.braberel.manager.ui.itemout.news;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.braberel.manager.R;
import com.braberel.manager.ui.addressbook.utils.AddressBookUtils;
import com.braberel.manager.ui.itemout.news.adapter.ItemsOutAdapter;
import com.braberel.manager.ui.itemout.news.adapter.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.wi.share.common.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.wi.share.common.ui.fragment.BaseLoadMoreFragment;
import com.wi.share.common.ui.utils.BaseLoadMoreHelper;
import com.wi.share.xiang.yuan.entity.ItemOutDto;
import com.wi.share.xiang.yuan.manager.ItemOutManager;

import io.reactivex.Observable;

import java.util.Collection;

/**
 * 物品管理物品外出页面
 */

public class ItemsOutFragment extends BaseLoadMoreFragment<ItemOutDto> {
    /**
     * Item-out type from the arguments; it selects both the adapter's display mode and the records
     * requested.
     */
    private int type;

    private BaseLoadMoreHelper<ItemOutDto> baseLoadMoreHelper;

    public static ItemsOutFragment newInstance(Bundle bundle) {
        ItemsOutFragment fragment = new ItemsOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // A missing "type" argument falls back to 1.
        type = bundle.getInt("type", 1);
    }

    @Override
    protected void initViewsAndEvents(View view, Bundle savedInstanceState) {
        super.initViewsAndEvents(view, savedInstanceState);
        final ItemOutManager itemOutManager = new ItemOutManager();
        // The helper supplies the page index and size; each request also passes the current type.
        baseLoadMoreHelper = new BaseLoadMoreHelper<ItemOutDto>(this, this) {
            @Override
            protected Observable<? extends Collection<ItemOutDto>> load(int nextPageIndex, int pageSize) {
                return itemOutManager.itemOutIndex(nextPageIndex, pageSize, type);
            }
        };
        // Starts the first load as soon as the views exist.
        baseLoadMoreHelper.loadData();
    }

    @Override
    protected BaseLoadMoreRecyclerAdapter<ItemOutDto> getAdapter() {
        ItemsOutAdapter itemsOutAdapter = new ItemsOutAdapter(mActivity, type);
        itemsOutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onCallClick(View v, int position) {
                // The call button dials the owner mobile number of the clicked row.
                ItemOutDto itemOutDto = itemsOutAdapter.getItem(position);
                AddressBookUtils.makeCall(mActivity, itemOutDto.getOwnerMobile());
            }

            @Override
            public void onDetailClick(View v, int position) {
                // The detail button logs the row as JSON and opens ItemOutDetailActivity with that
                // row's goodsOutId.
                ItemOutDto itemOutDto = itemsOutAdapter.getItem(position);
                Logger.e(new Gson().toJson(itemOutDto));
                Bundle data = new Bundle();
                data.putString("goodsOutId", itemOutDto.getGoodsOutId());
                readyGo(ItemOutDetailActivity.class, data);
            }
        });
        return itemsOutAdapter;
    }

    @Override
    protected void scrollLoadMore() {
        // Both load triggers do nothing until initViewsAndEvents has created the helper.
        if (null != baseLoadMoreHelper)
            baseLoadMoreHelper.loadDataMore();
    }

    @Override
    protected void pullLoad() {
        if (null != baseLoadMoreHelper)
            baseLoadMoreHelper.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, for example after returning from the detail screen.
        pullLoad();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_simple_swipe_recycler_view;
    }
}
