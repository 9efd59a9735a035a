/*
 * Shows the to-inspect list of inspection devices, read from the local database cache twenty rows
 * per page, and keeps that cache current by asking an offline helper to fetch remote data and then
 * reloading the first cache page. Tapping a row's button starts an inspection by Bluetooth beacon,
 * by QR-code scan, or directly when scanning is skipped. It then opens a task detail screen when
 * the device has one task, or a chooser when it has several. Results from those screens reload the
 * tapped row from the cache and trigger a remote fetch. The fields inOperationPosition and
 * curCachePage carry state across these asynchronous steps.
 */
package com.braberel.manager.ui.inspection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.braberel.manager.R;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.core.offline.OfflineDataExtraInfoManager;
import com.braberel.manager.core.offline.OfflineDataType;
import com.braberel.manager.core.util.LoginInfoManager;
import com.braberel.manager.core.util.RuntimePermissionHelper;
import com.braberel.manager.model.bean.MenuTypeBean;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.inspection.adapter.InspectionManagementAdapter;
import com.braberel.manager.ui.inspection.api.InspectionService;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean;
import com.braberel.manager.ui.inspection.bean.InspectionDeviceBean_Table;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean;
import com.braberel.manager.ui.inspection.bean.InspectionItemBean_Table;
import com.braberel.manager.ui.inspection.utils.InspectionOfflineHelper;
import com.braberel.manager.ui.inspection.utils.PlanFinishTime;
import com.braberel.manager.uitls.BluetoothHelper;
import com.braberel.manager.uitls.BluetoothManager;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DateUtils;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.NetUtils;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Relies on fields inherited from InspectionListFragment (adapter, refreshLayout, recyclerView,
 * filterType, keyword, doPerson, filterGroupId, isSearch, filterDialog) and fills their filter
 * values from its arguments.
 */
public class ToInspectListFragment extends InspectionListFragment {

    /**
     * Both addExtraFilterSection and isExtraFilterParamChanged use this title as the key of the
     * plan-finish-time section, so the two must stay identical.
     */
    public static final String FILTER_OPTION_TITLE_PLAN_FINISH_TIME = "计划完成时间";

    /**
     * Request codes routed in onActivityResult; CHOOSE_TASK, DO_INSPECTION and PERMISSION_SETTING
     * share one branch, and SCAN has its own.
     */
    private static final int REQUEST_CHOOSE_TASK = 1;
    private static final int REQUEST_DO_INSPECTION = 2;
    private static final int REQUEST_CODE_SCAN = 3;
    private static final int REQUEST_CODE_PERMISSION_SETTING = 4;

    private static final String EXTRA_PLAN_FINISH_TIME_TYPE = "planFinishTimeType";
    private static final String EXTRA_TASK_TYPE = "inspectiontaskType";
    private static final String EXTRA_INSPECTION_TYPE = "inspectionType";

    /**
     * Adapter index of the row being inspected, with -1 meaning none. It is stored before leaving
     * for the scanner or a task screen so onActivityResult can find the row again.
     */
    private int inOperationPosition = -1;
    /**
     * Zero-based index of the last cache page shown. It advances only after a successful load, so
     * a failed load-more asks for the same page on retry.
     */
    private int curCachePage = 0;
    /**
     * Count of distinct inspectNum values that match the current filters. getDataFromCache sets it
     * on the io thread, and the main-thread callback compares it with the adapter size to stop
     * load-more.
     */
    private int maxCacheCount;
    /**
     * Starts as ALL, is replaced from the arguments in onCreate, and changes later through the
     * filter dialog.
     */
    private int planFinishTimeType = PlanFinishTime.ALL.value;

    private InspectionOfflineHelper offlineHelper;

    /**
     * Shortcut that applies no plan-finish-time filter.
     */
    public static ToInspectListFragment getInstance(boolean isSearch) {
        return getInstance(isSearch, PlanFinishTime.ALL.value);
    }

    public static ToInspectListFragment getInstance(boolean isSearch, int planTimeType) {
        ToInspectListFragment fragment = new ToInspectListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        bundle.putInt(EXTRA_PLAN_FINISH_TIME_TYPE, planTimeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The inspectionType argument is normalized in onCreate, so only some of its values survive as
     * filterType.
     */
    public static ToInspectListFragment getInstance(boolean isSearch, int planTimeType, String inspectionType) {
        ToInspectListFragment fragment = new ToInspectListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        bundle.putInt(EXTRA_PLAN_FINISH_TIME_TYPE, planTimeType);
        bundle.putString(EXTRA_INSPECTION_TYPE, inspectionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        // Runs on every resume. The server's inspected list is persisted into the item table in
        // getRequestObservable, and this method only logs the result.
        super.onResume();
        apiInspectedList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("######## 待巡查 ########");
        if (getArguments() != null) {
            planFinishTimeType = getArguments().getInt(EXTRA_PLAN_FINISH_TIME_TYPE, PlanFinishTime.ALL.value);
            filterType = getArguments().getString(EXTRA_INSPECTION_TYPE, "");
            // "110" clears the type filter and sets doPerson to "1", which getDataFromCache turns
            // into a filter on the current user's items.
            if ("110".equals(filterType)) {
                filterType = "";
                doPerson = "1";//我的任务
            } else if ("2".equals(filterType) || "3".equals(filterType)) {
                // 类型 2、3 保持不变
            } else {
                // Any other value, including the "" default when the argument is absent, leaves
                // the type unfiltered. Without arguments, filterType keeps its inherited value.
                filterType = "";
            }
        }
    }

    @Override
    protected void setContent() {
        super.setContent();
        // The row button is the only entry point into startInspection.
        adapter.setListener(new InspectionManagementAdapter.Listener() {
            @Override
            public void onButtonClick(int position) {
                Logger.e("########");
                startInspection(position);
            }
        });

        // Must be assigned before loadDataFromCache runs, because getDataFromCache reaches
        // offlineHelper through getInspectionItemsFromCache.
        offlineHelper = InspectionOfflineHelper.getInstance(mContext);
        // In search mode this method disables pull-to-refresh and loads nothing itself.
        if (isSearch) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getDataFromRemote();
                }
            });

            // The threshold of 20 matches the page size used by limit(20) in getDataFromCache.
            adapter.openLoadMore(20);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadDataFromCache(false);
                }
            });

            // Cached rows are shown first; the remote fetch then reloads page 0 through
            // onlineDataFetchListener once it finishes.
            loadDataFromCache(true);
            getDataFromRemote();
        }
    }

    /**
     * The spinner turned on here is turned off only by the listener's onFirstPageEnd, onError or
     * onCancel.
     */
    private void getDataFromRemote() {
        if (NetUtils.hasNetwork(mContext)) {
            refreshLayout.setRefreshing(true);
            offlineHelper.fetchDataOnline(onlineDataFetchListener);
        } else {
            refreshLayout.setRefreshing(false);
            CustomToast.noNetOrNetError(mContext);
        }
    }

    /**
     * Unlike getDataFromRemote, this resets the stored last-modified time for INSPECTION to an
     * empty string before the fetch.
     */
    public void refreshData() {
        if (NetUtils.hasNetwork(mContext)) {
            refreshLayout.setRefreshing(true);
            OfflineDataExtraInfoManager.INSTANCE.saveLastModifiedTime(OfflineDataType.INSPECTION, "");
            offlineHelper.fetchDataOnline(onlineDataFetchListener);
        } else {
            refreshLayout.setRefreshing(false);
            CustomToast.noNetOrNetError(mContext);
        }
    }

    /**
     * @param position 从0开始
     */
    private void startInspection(final int position) {
        // -1 is the "no row" marker, so nothing is looked up for it.
        if (position == -1) {
            return;
        }

        final InspectionDeviceBean device = adapter.getItem(position);
        if (device == null) {
            return;
        }

        //巡检方式 1--蓝牙 2--二维码
        String inspectMethod = StringUtils.newString(device.getInspectMethod());
        if ("1".equals(inspectMethod)) {
            if (!BluetoothManager.isBluetoothEnabled(mContext)) {
                final View.OnClickListener gotoBluetoothSetting = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Bluetooth is checked again when the dialog button is pressed. If it is
                        // still off, the system Bluetooth settings open and the user must press
                        // again; if it is now on, the search starts.
                        if (!BluetoothManager.isBluetoothEnabled(mContext)) {
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            UIHelper.jump(mContext, intent);
                            return;
                        }

                        openBLE(position);
                    }
                };
                DialogManager.showBuider(mContext, null,
                        "请先开启蓝牙，才能进行巡查。", null, null,
                        gotoBluetoothSetting, "启动巡查", true, false);
            } else {
                openBLE(position);
            }
        } else if ("2".equals(inspectMethod)) {
            // Stored before the scanner opens so the REQUEST_CODE_SCAN result can compare the
            // scanned text with this row's inspectNum.
            inOperationPosition = position;
            if (adapter != null) {
                InspectionDeviceBean deviceBean = adapter.getData().get(inOperationPosition);
                Log.d("print-->", "startInspection: " + deviceBean.getSkipScan());
                // A skipScan of "1" bypasses the scanner and goes straight to the task screen,
                // with throughBluetooth false.
                if ("1".equals(deviceBean.getSkipScan())) {
                    jumpToNextScreen(inOperationPosition, false);
                    return;
                }
            }

            InspectionQRCodeActivity.startForResult(this, REQUEST_CODE_SCAN);
        }
    }

    private void openBLE(final int position) {
        // The permission callback calls openBLE again, so the check is repeated after the grant
        // before any search starts.
        if (!RuntimePermissionHelper.hasCoarseLocationPermission(mContext)) {
            BluetoothHelper.requestCoarseLocationPermission(this, BluetoothHelper.ScanModule.INSPECTION,
                    REQUEST_CODE_PERMISSION_SETTING, () -> openBLE(position));
            return;
        }
        // The progress dialog is dismissed in both connect and notConnect, so it closes whichever
        // way the search ends.
        final Dialog dialog = DialogManager.showProgressDialog(mContext, "正在搜索蓝牙...");
        InspectionDeviceBean device = adapter.getItem(position);
        String uuid = device.getBluetoothUuid();
        String majorStr = device.getMajor();
        String minorStr = device.getMinor();
        BluetoothHelper.openBLE(mContext, uuid, majorStr, minorStr, new BluetoothManager.BLEConnectListener() {
            @Override
            public void connect() {
                DialogManager.dismiss(dialog);
                jumpToNextScreen(position, true);
            }

            @Override
            public void notConnect() {
                DialogManager.dismiss(dialog);
                onBluetoothConnectFailure(position);
            }
        });
    }

    /**
     * Lets the user go on without a beacon match; the task screen is then opened with
     * throughBluetooth false.
     */
    private void onBluetoothConnectFailure(final int position) {
        DialogManager.showNormalDialog(mContext, getString(R.string.no_ble_for_inspection),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jumpToNextScreen(position, false);
                    }
                }, "继续巡查", false);
    }

    /**
     * @param position 从0开始
     */
    private void jumpToNextScreen(int position, boolean throughBluetooth) {
        // Also reached from onActivityResult, where inOperationPosition may still be -1.
        if (position == -1) {
            return;
        }

        InspectionDeviceBean device = adapter.getItem(position);
        List<InspectionItemBean> inspectionItemList = device.getInspectList();
        // A device with no tasks opens nothing and leaves inOperationPosition unchanged.
        if (inspectionItemList == null || inspectionItemList.size() == 0) {
            return;
        }
        inOperationPosition = position;

        // One task goes straight to its detail screen; several go to the chooser, which receives
        // inspectNum, filters and the Bluetooth flag.
        if (inspectionItemList.size() == 1) {
            // 查看详情
            if (!TextUtils.isEmpty(inspectionItemList.get(0).getExecutorId()) && !"1".equalsIgnoreCase(filterType)) {
                if (!LMManagerSharePref.getUserId().equalsIgnoreCase(inspectionItemList.get(0).getExecutorId())) {
                    CustomToast.makeToast(getContext(), "您不是该任务的执行人");
                    return;
                }
            }
            Logger.e("#########");
            jumpToDoInspection(inspectionItemList.get(0));
        } else {
            Logger.e("#########");
            ChooseInspectionTaskActivity.startForResult(this,
                    StringUtils.newString(device.getInspectNum()),
                    filterType,
                    keyword,
                    throughBluetooth,
                    REQUEST_CHOOSE_TASK);
        }
    }

    // 立即巡查详情
    private void jumpToDoInspection(InspectionItemBean inspectionItem) {
        // Passes the task's site and log id; the result arrives as REQUEST_DO_INSPECTION.
        ToInspectTaskDetailActivity.startForResult(this,
                inspectionItem.getInspectSite(),
                inspectionItem.getInspectLogId(),
                REQUEST_DO_INSPECTION);
    }

    /**
     * A refresh reads page 0 and replaces the list; a load-more reads curCachePage + 1 and
     * appends. The query runs on the io thread and the results are handled on the main thread.
     */
    private void loadDataFromCache(final boolean isRefresh) {
        final int currentPage = isRefresh ? 0 : (curCachePage + 1);
        Disposable disposable = Single.fromCallable(new Callable<List<InspectionDeviceBean>>() {
            @Override
            public List<InspectionDeviceBean> call() throws Exception {
                return getDataFromCache(currentPage);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<List<InspectionDeviceBean>>() {
                    @Override
                    public void accept(List<InspectionDeviceBean> list) throws Exception {
                        // Committed only on success, before the list handler below reads
                        // curCachePage.
                        curCachePage = currentPage;
                    }
                }).subscribe(new Consumer<List<InspectionDeviceBean>>() {
                    @Override
                    public void accept(List<InspectionDeviceBean> beans) throws Exception {
                        // Keeps only tasks with inspectStatus "1" and drops devices left with
                        // none, so a page can show fewer than 20 rows. Example: 20 devices, 5 of
                        // them with no status-"1" task, gives 15 rows and onDataGet(page, 15).
                        List<InspectionDeviceBean> filterBeans = new ArrayList<>();
                        for (InspectionDeviceBean bean : beans) {
                            List<InspectionItemBean> inspectList = bean.getInspectList();
                            List<InspectionItemBean> items = new ArrayList<>();
                            for (InspectionItemBean item : inspectList) {
                                if (item.getInspectStatus().equals("1")) {
                                    items.add(item);
                                }
                            }
                            bean.setInspectList(items);
                            if (!CommonUtils.isEmpty(items)) {
                                filterBeans.add(bean);
                            }
                        }
                        // An empty refresh shows the empty view; a non-empty one scrolls back to
                        // the top.
                        if (isRefresh) {
                            adapter.setNewData(filterBeans);
                            if (filterBeans.size() != 0) {
                                recyclerView.scrollToPosition(0);
                            } else {
                                showEmptyView();
                            }
                        } else {
                            adapter.addData(filterBeans);
                        }

                        // Example: 45 matching inspectNums load as pages of 20, 20 and 5. After
                        // the third page the adapter holds 45, which is at least 45, so load-more
                        // stops.
                        if (adapter.getData().size() >= maxCacheCount) {
                            adapter.loadComplete();
                        }

                        onDataGet(curCachePage, filterBeans.size());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed refresh shows a toast and the empty view; a failed load-more
                        // shows the retry view, and the retry asks for the same page.
                        throwable.printStackTrace();
                        if (isRefresh) {
                            CustomToast.makeToast(mContext, "加载数据失败");
                            showEmptyView();
                        } else {
                            adapter.showLoadMoreFailedView();
                        }
                    }
                });
        // Tracked in the inherited compositeDisposable with the fragment's other subscriptions.
        compositeDisposable.add(disposable);
    }

    /**
     * Two-step query run on the io thread. First it selects inspectNum from the item table for the
     * current community plus any active filters, then the devices whose inspectNum is in that set.
     */
    private List<InspectionDeviceBean> getDataFromCache(int page) {
        String communityId = LoginInfoManager.INSTANCE.getCurrentCommunityId();
        Where<InspectionItemBean> itemWhere = SQLite.select(InspectionItemBean_Table.inspectNum).from(InspectionItemBean.class)
                .where(InspectionItemBean_Table.communityId.eq(communityId));
        if (!TextUtils.isEmpty(filterGroupId)) {
            // The group filter is matched against the blockName column.
            itemWhere.and(InspectionItemBean_Table.blockName.eq(filterGroupId));
        }
        if (!TextUtils.isEmpty(filterType)) {
            itemWhere.and(InspectionItemBean_Table.inspectType.eq(filterType));
        }
        if (!TextUtils.isEmpty(keyword)) {
            // 关键词搜索
            itemWhere.and(InspectionItemBean_Table.inspectSite.like("%" + keyword + "%"));
        }

        // doPerson "1" limits rows to those whose inspectUserid is the current user's id.
        if (!TextUtils.isEmpty(doPerson) && "1".equalsIgnoreCase(doPerson)) {
            String userId = LMManagerSharePref.getUserId();
            itemWhere.and(InspectionItemBean_Table.inspectUserid.eq(userId));
        }
        // 计划完成时间筛选
        if (planFinishTimeType != PlanFinishTime.ALL.value) {
            // 不是全部才需要筛选
            String date = null;
            // TODAY compares with today's date and TOMORROW with the date one day ahead. Any other
            // non-ALL value leaves date null and adds no date filter.
            if (planFinishTimeType == PlanFinishTime.TODAY.value) {
                date = DateUtils.getNowDate();
            } else if (planFinishTimeType == PlanFinishTime.TOMORROW.value) {
                date = DateUtils.getBeforeAndAfterDate(1);
            }
            if (date != null) {
                // Wraps planEndTime in SQLite's date() so only the date part is compared with the
                // string from DateUtils.
                itemWhere.and(new Method("date", InspectionItemBean_Table.planEndTime).is(date));
            }
        }

        // 返回的结果是 InspectNum 集合（去重）
        List<InspectionItemBean> items = itemWhere.queryList();
        // Removes duplicates while keeping first-seen order. Example: item nums A, B, A give [A,
        // B].
        List<String> inspectNums = new ArrayList<>();
        for (InspectionItemBean item : items) {
            String num = item.getInspectNum();
            if (!inspectNums.contains(num)) {
                inspectNums.add(num);
            }
        }

        // 记录可加载的最大值
        maxCacheCount = inspectNums.size();

        List<InspectionDeviceBean> beans = new ArrayList<>();
        if (inspectNums.size() != 0) {
            Where<InspectionDeviceBean> deviceWhere = SQLite.select().from(InspectionDeviceBean.class)
                    .where(InspectionDeviceBean_Table.communityId.eq(communityId))
                    .and(InspectionDeviceBean_Table.inspectNum.in(inspectNums));
            if (!isSearch) {
                // Example: page 2 reads devices 40–59. Search mode skips the limit and returns
                // every matching device in one call.
                deviceWhere.limit(20).offset(page * 20);
            }
            List<InspectionDeviceBean> devices = deviceWhere.queryList();
            for (InspectionDeviceBean bean : devices) {
                // Each device's task list is replaced by the helper's lookup, which receives only
                // inspectNum, filterType and keyword.
                List<InspectionItemBean> inspectionItems = getInspectionItemsFromCache(bean.getInspectNum());
                bean.setInspectList(inspectionItems);
                beans.add(bean);
            }
        }
        return beans;
    }

    private List<InspectionItemBean> getInspectionItemsFromCache(String inspectNum) {
        return offlineHelper.getInspectionItemsFromCache(inspectNum, filterType, keyword);
    }

    /**
     * refresh from cache
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results act. The three task-related codes pass OK on to the host
        // activity, reload the tapped row from the cache and, outside search mode, fetch remote
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHOOSE_TASK:
            case REQUEST_DO_INSPECTION:
            case REQUEST_CODE_PERMISSION_SETTING:
                if (resultCode == Activity.RESULT_OK) {
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                    refreshFromCacheFor(inOperationPosition);
                    if (!isSearch && refreshLayout != null) {
                        getDataFromRemote();
                    }
                }
                break;
            case REQUEST_CODE_SCAN:
                if (resultCode == Activity.RESULT_OK) {
                    // A match with the row's inspectNum continues to the task screen without
                    // Bluetooth; a mismatch shows a toast asking for the right code.
                    String result = data.getStringExtra("qrcode");
                    try {
                        InspectionDeviceBean deviceBean = adapter.getItem(inOperationPosition);
                        if (deviceBean != null) {
                            if (result.equals(deviceBean.getInspectNum())) {
                                jumpToNextScreen(inOperationPosition, false);
                            } else {
                                CustomToast.makeToast(mContext, mContext.getString(R.string.plz_scan_right_inspection_qrcode));
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Re-reads the tasks for one row's inspectNum on the io thread, then swaps in the list and
     * redraws only that row on the main thread.
     */
    private void refreshFromCacheFor(final int position) {
        try {
            final InspectionDeviceBean deviceBean = adapter.getItem(position);
            if (deviceBean == null) return;
            Single.just(deviceBean.getInspectNum())
                    .map(new Function<String, List<InspectionItemBean>>() {
                        @Override
                        public List<InspectionItemBean> apply(String inspectNum) throws Exception {
                            return getInspectionItemsFromCache(inspectNum);
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<InspectionItemBean>>() {
                        @Override
                        public void accept(List<InspectionItemBean> items) throws Exception {
                            deviceBean.setInspectList(items);
                            adapter.notifyItemChanged(position);
                        }
                    });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addExtraFilterSection() {
        // Adds one option per PlanFinishTime constant in declaration order and preselects the one
        // equal to planFinishTimeType, or index 0 if none matches.
        List<MenuTypeBean> list = new ArrayList<>();
        int position = 0;
        PlanFinishTime[] times = PlanFinishTime.values();
        for (int i = 0; i < times.length; i++) {
            PlanFinishTime finishTime = times[i];
            list.add(new MenuTypeBean(finishTime.name, String.valueOf(finishTime.value)));
            if (planFinishTimeType == finishTime.value) {
                position = i;
            }
        }
        
        filterDialog.addSection(FILTER_OPTION_TITLE_PLAN_FINISH_TIME, list, position);

        List<MenuTypeBean> doPersonList = new ArrayList<>();
        doPersonList.add(new MenuTypeBean("全部任务", "0"));
        doPersonList.add(new MenuTypeBean("我的任务", "1"));
        // doPerson is parsed as the selected index, so it must hold "0" or "1"; an empty or other
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        filterDialog.addSection("执行人", doPersonList, Integer.valueOf(doPerson), false);
    }

    @Override
    protected boolean isExtraFilterParamChanged() {
        boolean isChanged = false;
        // A missing or non-numeric option falls back to ALL. Only the plan-finish-time section is
        // read here.
        int newPlanTimeType = StringUtils.toInt(filterDialog.getOptionFor(FILTER_OPTION_TITLE_PLAN_FINISH_TIME), PlanFinishTime.ALL.value);
        if (planFinishTimeType != newPlanTimeType) {
            planFinishTimeType = newPlanTimeType;
            isChanged = true;
        }
        return isChanged;
    }

    @Override
    protected void onRefresh() {
        Logger.e("######## onRefresh");
        loadDataFromCache(true);
        getDataFromRemote();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * onSuccess and onError both reload cache page 0, so fresh or existing data is shown either
     * way. onFirstPageEnd and onCancel only stop the spinner, and refreshLayout is checked for
     * null before use.
     */
    private InspectionOfflineHelper.DataFetchListener onlineDataFetchListener = new InspectionOfflineHelper.DataFetchListener() {
        @Override
        public void onFirstPageEnd() {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onError() {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            CustomToast.noNetOrNetError(mContext);
            loadDataFromCache(true);
        }

        @Override
        public void onSuccess() {
            loadDataFromCache(true);
        }

        @Override
        public void onCancel() {
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Asks for page 1 with a page size of 10000, so the whole list comes back in one response.
     */
    private Map<String, String> buildListParams() {
        Map<String, String> params = new HashMap<>();
        String curPage = "1";
        params.put("curPage", curPage);
        params.put("pageSize", String.valueOf(10000));
        return params;
    }

    private void apiInspectedList() {
        // The emitted list and any error are only logged; the cache write happens inside
        // getRequestObservable.
        getRequestObservable().subscribe(new Observer<List<InspectionDeviceBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                Logger.e("######## onSubscribe");
            }

            @Override
            public void onNext(List<InspectionDeviceBean> pagedList) {
                Logger.e(new Gson().toJson(pagedList));
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("######## onError" + e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.e("######## onComplete");
            }
        });
    }

    /**
     * Responses with null data are filtered out and emit nothing. For the rest, each device's
     * tasks are saved with saveAll into the InspectionItemBean table that getDataFromCache
     * queries, and a null result list is returned as an empty list.
     */
    private Observable<List<InspectionDeviceBean>> getRequestObservable() {
        return RetrofitManager.createService(InspectionService.class)
                .getInspectedList(buildListParams())
                .compose(AdvancedRetrofitHelper.<SimplePagedListResp<InspectionDeviceBean>>rxObservableTransformer(this))
                .filter(new Predicate<SimplePagedListResp<InspectionDeviceBean>>() {
                    @Override
                    public boolean test(SimplePagedListResp<InspectionDeviceBean> listResp) throws Exception {
                        Logger.e("#### 已经巡检的数据 filter #### ");
                        return listResp.getData() != null;
                    }
                })
                .map(new Function<SimplePagedListResp<InspectionDeviceBean>, List<InspectionDeviceBean>>() {
                    @Override
                    public List<InspectionDeviceBean> apply(SimplePagedListResp<InspectionDeviceBean> input) throws Exception {
                        Logger.e("#### 已经巡检的数据 map #### ");
                        List<InspectionDeviceBean> devices = input.getData().getResultList();
                        for (InspectionDeviceBean device : devices) {
                            List<InspectionItemBean> items = device.getInspectList();
                            Logger.e("#### 已经巡检的数据 #### " + new Gson().toJson(items));
                            FlowManager.getModelAdapter(InspectionItemBean.class).saveAll(items);
                        }
                        return devices == null ? Collections.<InspectionDeviceBean>emptyList() : devices;
                    }
                });
    }

}
