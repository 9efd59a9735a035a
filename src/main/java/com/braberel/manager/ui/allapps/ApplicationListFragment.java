/*
 * Shows the user's own apps in a five-column grid above a sectioned list of all apps, loading both
 * from AllAppsManager in initData, on pull-to-refresh and on a resume that follows a pause.
 * Tapping the edit label toggles edit mode on both adapters. When the adapters report an add or
 * delete, the grid and the added flags in the full list are kept in step, and the grid holds at
 * most four apps. Leaving edit mode sends the grid's app codes as a JSON array and, on success,
 * posts a RefreshEvent on EventBus. Other taps open the app's detail through ApplicationHelper.
 */
package com.braberel.manager.ui.allapps;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.braberel.manager.ui.home.application.RefreshEvent;
import com.uama.zxing.R;
import com.wi.share.common.ui.fragment.BaseFragment;
import com.wi.share.common.ui.utils.DisplayHelper;
import com.wi.share.empty.EmptyView;
import com.wi.share.xiang.yuan.entity.AllApplicationDto;
import com.wi.share.xiang.yuan.entity.AllApplicationItemDto;
import com.wi.share.xiang.yuan.entity.AllApplicationModuleListDto;
import com.wi.share.xiang.yuan.manager.AllAppsManager;
import com.wi.share.yi.sheng.huo.application.list.adapter.AllAppAdapter;
import com.wi.share.yi.sheng.huo.application.list.adapter.MineAppAdapter;
import com.wi.share.yi.sheng.huo.application.list.adapter.OnAppItemClickListener;
import com.wi.share.yi.sheng.huo.application.list.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicationListFragment extends BaseFragment {
    @BindView(com.qishizhengtu.qishistaff.R.id.recycler_view)
    RecyclerView rvAllApp;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(com.braberel.manager.R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @BindView(com.braberel.manager.R.id.tv_edit)
    TextView tvEdit;
    @BindView(com.braberel.manager.R.id.recycler_view_edit)
    RecyclerView rvEdit;
    @BindView(com.braberel.manager.R.id.ll_search)
    LinearLayout ll_search;

    private MineAppAdapter mineAppAdapter;
    private AllAppAdapter allAppAdapter;

    private AllAppsManager appsManager;
    /**
     * Edit-mode flag that is pushed to both adapters; every reload resets it to false through
     * setEditNormal.
     */
    private boolean isEdit = false;
    /**
     * Set on every pause, so the next onResume reloads everything; it starts false, so the first
     * onResume does not reload.
     */
    private boolean isRefresh = false;

    @Override
    protected int getLayoutId() {
        return com.braberel.manager.R.layout.fragment_application;
    }

    @Override
    protected void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        // Uses the status bar height as top padding so the search bar sits below the status bar.
        int statusBarHeight = DisplayHelper.getStatusBarHeight(mActivity);
        ll_search.setPadding(0, statusBarHeight, 0, 0);
        initRecyclerView();
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllApps();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getAllApps();
        regionPermission();
    }

    private void initRecyclerView() {
        // Grid of the user's own apps, five cells per row.
        rvEdit.setLayoutManager(new GridLayoutManager(mActivity, 5, GridLayoutManager.VERTICAL, false));
        mineAppAdapter = new MineAppAdapter(mActivity);
        rvEdit.setAdapter(mineAppAdapter);
        rvAllApp.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecorationVertical = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        itemDecorationVertical.setDrawable(getResources().getDrawable(com.braberel.manager.R.drawable.shape_application_divider));
        rvAllApp.addItemDecoration(itemDecorationVertical);
        allAppAdapter = new AllAppAdapter(mActivity);
        rvAllApp.setAdapter(allAppAdapter);
        rvAllApp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only when the list has no children or the first
                // attached child's top is at or below the list's top, that is when the list is
                // scrolled to the start; otherwise a downward swipe mid-list would start a reload.
                refresh.setEnabled(recyclerView.getChildCount() == 0 ? true : recyclerView.getChildAt(0).getTop() >= 0);
            }
        });

        mineAppAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, boolean isDelete, int position, AllApplicationModuleListDto listDto, Collection<AllApplicationModuleListDto> additional) {
                if (isDelete) {// 删除操作
                    // The code links a grid entry to its copies in the full list; every module
                    // with that code in every section gets added=false, so the full list shows it
                    // as addable again.
                    String code = listDto.getCode();
                    List<AllApplicationItemDto> data1 = allAppAdapter.getData();
                    for (AllApplicationItemDto itemDto : data1) {
                        List<AllApplicationModuleListDto> moduleList = itemDto.getModuleList();
                        for (int i = 0; i < moduleList.size(); i++) {
                            AllApplicationModuleListDto allApplicationModuleListDto = moduleList.get(i);
                            if (code.equals(allApplicationModuleListDto.getCode())) {
                                allApplicationModuleListDto.setAdded(false);
                                allAppAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // The grid entry is removed only after the flags in the full list have been
                    // cleared.
                    mineAppAdapter.removeItem(listDto);
                } else {
                    ApplicationHelper.goDetail(mActivity, listDto);
                }
            }
        });
        allAppAdapter.setOnAppItemClickListener(new OnAppItemClickListener() {
            @Override
            public void onAllAppItemClick(View view, boolean isAdd, int position, AllApplicationModuleListDto listDto, Collection<AllApplicationModuleListDto> additional) {
                if (isAdd) {// 增加
                    // A size above 3 means four apps are already pinned: with 4 the message shows
                    // and nothing is added, with 3 the app is added and the grid reaches 4.
                    if (mineAppAdapter.getData().size() > 3) {
                        showMsg("我的应用最多添加4个");
                    } else {
                        mineAppAdapter.addData(listDto);
                        // Marks the shared DTO as added so the full list redraws it in its added
                        // state.
                        listDto.setAdded(true);
                        allAppAdapter.notifyDataSetChanged();
                    }
                } else {
                    Log.e("应用详情", listDto.toString());
                    ApplicationHelper.goDetail(mActivity, listDto);
                }
            }
        });

    }

    /**
     * 获取所有的数据
     */
    private void getAllApps() {
        // Each load first leaves edit mode without saving, so grid edits that were not saved are
        // replaced by the server's data.
        setEditNormal();
        // A new manager is created on every load; setMineApps later uses this same field to save.
        appsManager = new AllAppsManager();
        appsManager.allAppsList().subscribe(new BaseObserver<AllApplicationDto>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Completion and error both stop the refresh spinner, so a failed load does not
                // leave it spinning.
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            }

            @Override
            public void onNext(AllApplicationDto allApplicationDto) {
                super.onNext(allApplicationDto);
                List<AllApplicationModuleListDto> commonApplication = allApplicationDto.getCommonApplication();
                List<AllApplicationItemDto> allApplicationItemDtos = allApplicationDto.getAllApplication();

                // updateModels runs on the raw full list before handleAllAppData combines it with
                // the common apps. The grid gets the common list unchanged, and the full list gets
                // the combined result.
                ApplicationHelper.updateModels(allApplicationItemDtos);

                // 处理工作台的数据
                List<AllApplicationItemDto> allApps = ApplicationHelper.handleAllAppData(commonApplication, allApplicationItemDtos);

                mineAppAdapter.setData(allApplicationDto.getCommonApplication());
                allAppAdapter.setData(allApps);
            }
        });
        regionPermission();
    }

    @OnClick(com.qishizhengtu.qishistaff.R.id.et_search)
    public void onEtSearchClicked() {
        readyGo(SearchAppActivity.class);
    }

    /**
     * 编辑\完成  应用
     */
    @OnClick(com.braberel.manager.R.id.tv_edit)
    public void onEtEditClicked() {
        // The label is read back after the toggle, so the save runs only when it reads "编辑", that
        // is when the user taps "完成" to leave edit mode.
        isEdit = !isEdit;
        tvEdit.setText(isEdit ? "完成" : "编辑");
        mineAppAdapter.setEdit(isEdit);
        allAppAdapter.setEdit(isEdit);
        if ("编辑".equals(tvEdit.getText().toString())) {
            setMineApps();
        }
    }

    /**
     * Forces edit mode off on both adapters; unlike onEtEditClicked it never saves.
     */
    private void setEditNormal() {
        isEdit = false;
        tvEdit.setText(isEdit ? "完成" : "编辑");
        mineAppAdapter.setEdit(isEdit);
        allAppAdapter.setEdit(isEdit);
    }

    private void setMineApps() {
        List<AllApplicationModuleListDto> data = mineAppAdapter.getData();
        Gson gson = new Gson();
        List<String> strings = new ArrayList<>();
        for (AllApplicationModuleListDto dto : data) {
            strings.add(dto.getCode());
        }
        // Codes keep the grid's order; a grid holding apps with codes A and B is sent as
        // ["A","B"].
        String json = gson.toJson(strings);
        appsManager.setMyApps(json).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                showMsg("设置成功");
                // The RefreshEvent is posted only after the server confirms the save in onNext.
                EventBus.getDefault().post(new RefreshEvent());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all data only on a resume that follows a pause, then clears the flag.
        if (isRefresh) {
            initData();
            isRefresh = false;
        }
        regionPermission();
    }

    @Override
    public void onPause() {
        super.onPause();
        isRefresh = true;
    }

    private void regionPermission() {
    }



}
