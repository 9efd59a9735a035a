/*
 * Shows a paged list of decoration records, filtered by a building, unit and room typed into the
 * build input and by a status and group picked in a filter popup. Each confirm or completion
 * copies the inputs into fields. refresh then resets the adapter page, and loadFromNet sends only
 * the non-empty fields along with the page number. The title bar's right button opens a separate
 * four-column wheel dialog that picks block, building, unit and room from a tree loaded once at
 * setup. Each wheel change resets the deeper indexes and dealListData rebuilds the column arrays.
 * Confirming the wheel opens the apply-user screen with the chosen texts.
 */
package com.braberel.manager.ui.decoration;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.PageResult;
import cn.com.uama.retrofitmanager.bean.PagedBean;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braberel.manager.R;
import com.braberel.manager.adapter.recyclerAdapter.DecorationMainAdapter;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.model.bean.DecorationInfoBean;
import com.braberel.manager.model.bean.MenuTypeBean;
import com.braberel.manager.model.bean.WheelBlockBean;
import com.braberel.manager.model.bean.WheelBuildingBean;
import com.braberel.manager.model.bean.WheelData;
import com.braberel.manager.model.bean.WheelRoomBean;
import com.braberel.manager.model.bean.WheelUnitBean;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.ui.decoration.api.DecorationService;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.DividerItemDecoration;
import com.braberel.manager.uitls.JSONHelper;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.NetManager;
import com.braberel.manager.view.buildInputView.BuildCompleteCallback;
import com.braberel.manager.view.buildInputView.BuildInputView;
import com.braberel.manager.view.filterDialogView.FilterDialogConfirmListener;
import com.braberel.manager.view.filterDialogView.FilterPopupWindowManager;
import com.braberel.manager.view.loadView.ReloadListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.dialog.ColumnWheelDialog;

import retrofit2.Call;

import yutiantian.normal.swipeRefresh.listener.RefreshDoingListener;
import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout;

public class DecorationMainActivity extends BaseTitleLoadViewActivity {


    @BindView(R.id.view_build_input)
    BuildInputView viewBuildInput;
    @BindView(R.id.filter_btn)
    LinearLayout filterBtn;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(com.qishizhengtu.qishistaff.R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;

    private DecorationMainAdapter mAdapter;
    /**
     * Building, unit and room as read from the build input when it reports completion; null or
     * empty values are left out of the request by fillParams.
     */
    private String buildingNum;
    private String unitNum;
    private String roomId;
    /**
     * Status and group ids copied from the filter popup on confirm; they stay set across refreshes
     * until the popup is confirmed again.
     */
    private String statusId;
    private String areaId;
    private FilterPopupWindowManager filterPopupWindowManager;
    /**
     * Fixed status choices for the filter popup, each a label plus the id sent as the status
     * parameter, "0" or "1".
     */
    private final MenuTypeBean[] status = {new MenuTypeBean("待完善", "0"), new MenuTypeBean("已完善", "1")};


    @Override
    protected String getTitleString() {
        return "装修管理";
    }

    @Override
    protected void setContent() {
        // The popup's confirm copies its selections before refreshing, so the reload already
        // carries the new status and area.
        filterPopupWindowManager = new FilterPopupWindowManager(mContext, new FilterDialogConfirmListener() {
            @Override
            public void confirm() {
                updateFilterParams();
                refresh();            }
        });
        initAdapter();
        // Completion of the build input copies building, unit and room first, then reloads from
        // the first page.
        viewBuildInput.setCompleteCallback(new BuildCompleteCallback() {
            @Override
            public void complete() {
                updateBuildParams();
                refresh();
            }
        });
        // Pull-to-refresh takes the same refresh path as the filters, so it keeps the current
        // filter fields.
        refreshLayout.initSwipeRefresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Only fetches the block tree for the address wheel dialog; the record list is not
        // requested here.
        loadBuilding();
    }

    /**
     * getBuildingNumWithoutZhuang is used as the building value, so the building number is taken
     * in that form.
     */
    private void updateBuildParams(){
        buildingNum = viewBuildInput.getBuildingNumWithoutZhuang();
        unitNum = viewBuildInput.getEntranceNum();
        roomId = viewBuildInput.getRoomNum();
    }

    private void updateFilterParams(){
        statusId = filterPopupWindowManager.getStatus();
        areaId = filterPopupWindowManager.getGroup();
    }

    @Override
    public int getBarRightResId() {
        return R.drawable.addmore;
    }

    @Override
    protected void barRightOnclick() {
        // Opens the wheel dialog with whatever arrays dealListData last built; they are still null
        // if the block tree has not arrived.
        createDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_decoration_main;
    }

    private void initAdapter() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new DecorationMainAdapter(mContext, rvList, R.layout.activity_decoration_main_item);
        mAdapter.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                refresh();
            }
        });
        // Load more uses the adapter's page size, and each request calls loadFromNet, which asks
        // for the adapter's current page.
        mAdapter.openLoadMore(mAdapter.pageSize);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFromNet();
            }
        });
        rvList.setAdapter(mAdapter);
        // Every adapter item is taken as a DecorationInfoBean; only an index out of range
        // is caught.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Opens the detail screen with the tapped record's id and a false flag.
                    DecorationDetailActivity.go(mContext, mAdapter.getItem(position).getId(), false);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        rvList.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.normal_divider));
    }
    /**
     * Builds the request from the adapter's current page plus the filter fields, shows a progress
     * dialog that onEnd dismisses, and hands the returned rows and page result to the adapter.
     */
    private void loadFromNet() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        NetManager.addPageParams(params, mAdapter.getCurPage());
        fillParams(params);
        final Dialog dialog = DialogManager.showProgressDialog(DecorationMainActivity.this, null);
        Call<SimplePagedListResp<DecorationInfoBean>> call = RetrofitManager.createService(DecorationService.class).getDecorationList(params);
        advanceEnqueue(call, new SimpleRetrofitCallback<SimplePagedListResp<DecorationInfoBean>>() {
            @Override
            public void onEnd(Call<SimplePagedListResp<DecorationInfoBean>> call) {
                DialogManager.dismiss(dialog);
            }

            @Override
            public void onSuccess(Call<SimplePagedListResp<DecorationInfoBean>> call, SimplePagedListResp<DecorationInfoBean> response) {
                PagedBean<DecorationInfoBean> data = response.getData();
                // A response without data returns before setData and refreshComplete, so the list
                // is left as it was.
                if (data == null) {
                    return;
                }
                PageResult pageResult = data.getPageResult();
                mAdapter.setData(data.getResultList(), pageResult);
                // The empty view appears only when the adapter's whole data list is empty after
                // setData, e.g. when a first page comes back with zero rows.
                if(ListUtils.isListEmpty(mAdapter.getData())){
                    mAdapter.setEmptyLoadView(getString(R.string.no_decoration_info_for_now));
                }
                refreshLayout.refreshComplete();
            }

            @Override
            public void onError(Call<SimplePagedListResp<DecorationInfoBean>> call, String errorCode, String msg) {
                CustomToast.makeNetErrorToast(mContext, msg);
                // On failure a toast shows the message, the adapter shows its error view, whose
                // reload listener calls refresh, and the refresh indicator stops.
                mAdapter.setErrorLoadView();
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Adds a key only for a non-empty field, so null or "" means no filter on that key; the server
     * keys differ from the field names, e.g. unitNum is sent as "unit" and areaId as "area".
     */
    private void fillParams(Map<String, Object> params) {
        if (!TextUtils.isEmpty(buildingNum)) {
            params.put("buildingNum", buildingNum);
        }
        if (!TextUtils.isEmpty(unitNum)) {
            params.put("unit", unitNum);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        if (!TextUtils.isEmpty(statusId)) {
            params.put("status", statusId);
        }
        if (!TextUtils.isEmpty(areaId)) {
            params.put("area", areaId);
        }

    }

    @Override
    protected void refresh(){
        // The layout runs the callback after its refresh delay; scrolling to the top and resetting
        // the page come before loadFromNet, so the request asks for the first page.
        refreshLayout.refreshDelay(new RefreshDoingListener() {
            @Override
            public void refreshDoing() {
                rvList.scrollToPosition(0);
                mAdapter.resetPage();
                loadFromNet();
            }
        });

    }


    @OnClick(R.id.filter_btn)
    public void onClick() {
        // Logs an analytics event for the filter tap before showing the popup.
        MobclickAgent.onEvent(mContext, "DecorationManager_Filter");
        showFilterDialog();
    }

    private void showFilterDialog() {
        // The status list is rebuilt from the fixed array on every open. Group choices are parsed
        // from the stored menu group JSON, and with nothing stored the popup gets a null group
        // list.
        List<MenuTypeBean> statusList = new ArrayList<>();
        Collections.addAll(statusList, status);
        filterPopupWindowManager.setStatusList(statusList);
        String menuGroup = LMManagerSharePref.getMenuGroup(mContext);
        if (!TextUtils.isEmpty(menuGroup)) {
            List<MenuTypeBean> groupList = JSONHelper.fromJsonList(menuGroup, MenuTypeBean.class);
            filterPopupWindowManager.setGroupList(groupList);
        } else {
            filterPopupWindowManager.setGroupList(null);
        }
        filterPopupWindowManager.showFilterPop();
    }

    /**选择地址*/
    private static String REGEX_CHINESE = "[\u4e00-\u9fa5]";
    /**
     * The open address wheel dialog; it stays null until the first createDialog, and dealListData
     * pushes items into it only when it is set.
     */
    private ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem> dialog;
    private WheelItem[] buildingNumber;//当前area下面builing数量 （X#）
    private WheelItem[] unitName;//当前buildingNumber下面的unit数量（X单元）
    private WheelItem[] roomName;//当前unitName下面的room数量（X）
    private WheelItem[] blockNames;//blockName 名称数组
    private int currBlockNames = 0;//当前点击的blockNames的位置索引
    private int currRoomName = 0;//当前点击的roomName的位置索引
    private int currUnitName = 0;//当前点击的unitName的位置索引
    private int currBuildingNumber = 0;//当前点击的buildingNumber 的位置索引
    /**
     * Room id of the current wheel selection, set by dealListData when block, building and unit
     * all have entries; otherwise it keeps its last value.
     */
    private String houseId;
    /**
     * Block tree from loadBuilding, nested block, building, unit, room; null until a non-empty
     * response arrives.
     */
    private List<WheelBlockBean> wheelDataList;

    /**
     * All four indexes go back to zero so a new dialog starts at the first entry of each column
     * before any wheel change.
     */
    private ColumnWheelDialog createDialog() {
        currBlockNames = 0;
        currBuildingNumber = 0;
        currRoomName = 0;
        currUnitName = 0;
        dialog = new ColumnWheelDialog<>(mContext);
        dialog.show();
        dialog.setTitle("选择地址");
        dialog.setCancelButton("取消", null);
        dialog.setOKButton("确定", new ColumnWheelDialog.OnClickCallBack<WheelItem, WheelItem, WheelItem, WheelItem>() {
            @Override
            public boolean callBack(View v, WheelItem o, WheelItem o2, WheelItem o3, WheelItem o4) {
                // The block text is passed as shown, while building, unit and room have every CJK
                // ideograph removed by REGEX_CHINESE, e.g. a unit text "2" followed by ideographs
                // becomes "2".
                DecorationApplyUserActivity.go(mContext, "DecorationMainActivity", o.getShowText(), o2.getShowText().replaceAll(REGEX_CHINESE, ""), o3.getShowText().replaceAll(REGEX_CHINESE, ""), o4.getShowText().replaceAll(REGEX_CHINESE, ""));
                return false;
            }
        });

        // The first items are the arrays built by the last dealListData; later changes arrive
        // through the selection callback.
        dialog.setItems(blockNames, buildingNumber, unitName, roomName);
        dialog.setOnCurrenClickCallBack(new ColumnWheelDialog.OnCurrenClickCallBack() {
            @Override
            public void selectd(int column, int position) {
                // A change in one column resets every column to its right to 0, because those
                // arrays are rebuilt for the new parent; e.g. picking building 2 leaves the block
                // index and sets unit and room to 0.
                switch (column) {
                    case 0:
                        currBlockNames = position;
                        currBuildingNumber = 0;
                        currUnitName = 0;
                        currRoomName = 0;
                        break;
                    case 1:
                        currBuildingNumber = position;
                        currUnitName = 0;
                        currRoomName = 0;
                        break;
                    case 2:
                        currUnitName = position;
                        currRoomName = 0;
                        break;
                    case 3:
                        currRoomName = position;
                        break;
                }
                Log.i("demo", "currBlockNames->" + currBlockNames + ",currBuildingNumber-->" + currBuildingNumber + ",currUnitName-->" + currUnitName + ",currRoomName-->" + currRoomName);
                // dealListData runs 300 ms later through a Handler on the thread that ran this
                // callback, then rebuilds the arrays and reselects the four indexes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dealListData();
                    }
                }, 300);
            }
        });
        return dialog;
    }

    private void loadBuilding() {
        Call<SimpleResp<WheelData>> call = RetrofitManager.createService(MainService.class).getBuildingInfoByIndex();
        // The call is enqueued through AdvancedRetrofitHelper with this activity passed in;
        // onError and onEnd only defer to the base callback.
        AdvancedRetrofitHelper.enqueue(this, call, new SimpleRetrofitCallback<SimpleResp<WheelData>>() {
            @Override
            public void onSuccess(Call<SimpleResp<WheelData>> call, SimpleResp<WheelData> response) {
                super.onSuccess(call, response);
                // A missing or empty block list returns early, leaving wheelDataList and the
                // column arrays as they were.
                if (response.getData() == null || response.getData().getBlockList() == null || response.getData().getBlockList().size() == 0) {
                    return;
                }
                wheelDataList = response.getData().getBlockList();
                // The first build runs with all indexes at 0, so each column shows the first
                // entry's children.
                dealListData();
            }

            @Override
            public void onError(Call<SimpleResp<WheelData>> call, BaseResp resp) {
                super.onError(call, resp);
            }

            @Override
            public void onEnd(Call<SimpleResp<WheelData>> call) {
                super.onEnd(call);
            }
        });
    }

    /**
     * Rebuilds the four column arrays from wheelDataList and the current indexes. blockNames lists
     * every block, buildingNumber the buildings of the selected block, unitName the units of the
     * selected building and roomName the rooms of the selected unit; a level with no children sets
     * its array to null. Example: indexes 1, 0, 2 give the buildings of block 1, the units of its
     * building 0 and the rooms of its unit 2. The inner arrays are rebuilt on each pass of the
     * outer loops from the same selected parents.
     */
    private void dealListData() {
        blockNames = new WheelItem[wheelDataList.size()];
        for (int i = 0; i < wheelDataList.size(); i++) {
            blockNames[i] = new WheelItem(wheelDataList.get(i).getBlockName());
            if (wheelDataList.get(currBlockNames).getBuildingList() != null && wheelDataList.get(currBlockNames).getBuildingList().size() != 0) {
                buildingNumber = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().size()];
                for (int j = 0; j < wheelDataList.get(currBlockNames).getBuildingList().size(); j++) {
                    buildingNumber[j] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(j).getBuilding());
                    if (wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList() != null && wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size() != 0) {
                        unitName = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size()];
                        for (int k = 0; k < wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size(); k++) {
                            unitName[k] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(k).getUnit());
                            if (wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList() != null && wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size() != 0) {
                                roomName = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size()];
                                for (int l = 0; l < wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size(); l++) {
                                    roomName[l] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().get(l).getRoomName());
                                }
                            } else {
                                roomName = null;
                            }
                        }
                    } else {
                        unitName = null;
                    }
                }
            } else {
                buildingNumber = null;
            }
        }


        // The dialog is null before the first createDialog, so the arrays are only stored for
        // later and nothing is pushed to a wheel.
        if (dialog != null) {
            dialog.setItems(blockNames, buildingNumber, unitName, roomName);
            Log.i("demo", "blockNames-->" + blockNames);
            Log.i("demo", "buildingNumber-->" + buildingNumber);
            Log.i("demo", "unitName-->" + unitName);
            Log.i("demo", "roomName-->" + roomName);
            // Reselecting the indexes keeps the wheels on the user's choice after setItems
            // replaces their contents.
            dialog.setSelected(currBlockNames, currBuildingNumber, currUnitName, currRoomName);
        }

        // Reads the selected room's id; any exception from an index or list along the way is
        // swallowed and houseId keeps its old value.
        try {
            List<WheelBuildingBean> buildingList = wheelDataList.get(currBlockNames).getBuildingList();
            List<WheelUnitBean> units = buildingList.get(currBuildingNumber).getUnitList();
            List<WheelRoomBean> rooms = units.get(currUnitName).getRoomList();
            if (!ListUtils.isListEmpty2(buildingList) && !ListUtils.isListEmpty2(units) && !ListUtils.isListEmpty2(rooms)) {
                houseId = rooms.get(currRoomName).getRoomId();
            }
        } catch (Exception e) {

        }
        Log.i("demo", "houseId-->" + houseId);
    }
}
