/*
 * Loads inspected records page by page from the server, using the parent's filter fields and the
 * current community. In list mode, pull-to-refresh loads page 1 and the adapter's load-more loads
 * curPage + 1; in search mode refresh is disabled and a single request asks for up to 10000 rows.
 * Each successful response goes through onPage, which replaces or appends rows and reports the
 * page to onDataGet.
 */
package com.braberel.manager.ui.inspection;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.bean.PagedBean;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.rx.ErrorConsumer;
import cn.com.uama.retrofitmanager.bean.BaseResp;

import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.core.util.LoginInfoManager;
import com.braberel.manager.ui.inspection.api.InspectionService;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.uitls.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已巡查：从服务器分页加载，条件为组团、类型、我的任务及地址关键字。
 */
public class InspectedListFragment extends InspectionListFragment {

    private static final int PAGE_SIZE = 20;
    /**
     * Last page loaded successfully; it only moves in onPage, so a failed load-more asks for the
     * same next page again.
     */
    private int curPage = 1;

    /**
     * isSearch is read back from these arguments by the parent's setContent.
     */
    public static InspectedListFragment getInstance(boolean isSearch) {
        InspectedListFragment fragment = new InspectedListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setContent() {
        super.setContent();
        if (isSearch) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setOnRefreshListener(this::onRefresh);
            adapter.openLoadMore(PAGE_SIZE);
            adapter.setOnLoadMoreListener(() -> load(curPage + 1));
            onRefresh();
        }
    }

    @Override
    protected void onRefresh() {
        if (!isSearch) {
            // In search mode the refresh layout is disabled, so no spinner is started.
            refreshLayout.setRefreshing(true);
        }
        load(1);
    }

    private void load(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("curPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(isSearch ? 10000 : PAGE_SIZE));
        params.put("communityId", LoginInfoManager.INSTANCE.getCurrentCommunityId());
        // Empty filter fields add no condition; the group filter is sent as blockName, and
        // doPerson "1" limits rows to the signed-in user.
        if (!TextUtils.isEmpty(filterType)) params.put("inspectType", filterType);
        if (!TextUtils.isEmpty(filterGroupId)) params.put("blockName", filterGroupId);
        if (!TextUtils.isEmpty(keyword)) params.put("keyword", keyword);
        if ("1".equals(doPerson)) params.put("inspectUserid", LMManagerSharePref.getUserId());
        compositeDisposable.add(RetrofitManager.createService(InspectionService.class)
                .getInspectedList(params)
                .compose(AdvancedRetrofitHelper.<SimplePagedListResp<InspectionDeviceBean>>rxObservableTransformer(this))
                .subscribe(resp -> onPage(page, resp.getData()), new ErrorConsumer() {
                    @Override
                    public void onError(BaseResp resp) {
                        refreshLayout.setRefreshing(false);
                        // A failed first page shows the server message and the empty view; a
                        // failed later page keeps the shown rows and shows the adapter's load-more
                        // failed view.
                        if (page == 1) {
                            CustomToast.makeToast(mContext, resp.getMsg());
                            showEmptyView();
                        } else {
                            adapter.showLoadMoreFailedView();
                        }
                    }
                }));
    }

    private void onPage(int page, PagedBean<InspectionDeviceBean> data) {
        refreshLayout.setRefreshing(false);
        // A null page or result list counts as zero rows, which on page 1 empties the list and
        // shows the empty view.
        List<InspectionDeviceBean> list = data == null || data.getResultList() == null
                ? new ArrayList<InspectionDeviceBean>() : data.getResultList();
        curPage = page;
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
        // Load more stays enabled only when the server reports hasMore; a missing page result
        // turns it off.
        boolean hasMore = data != null && data.getPageResult() != null && data.getPageResult().isHasMore();
        adapter.loadComplete();
        adapter.setEnableLoadMore(hasMore);
        // Pages count from 1 here and from 0 in onDataGet, so page 1 maps to 0, the only value
        // that updates the empty view.
        onDataGet(page - 1, list.size());
    }
}
