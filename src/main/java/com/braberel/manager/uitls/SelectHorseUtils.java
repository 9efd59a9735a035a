/*
 * Drives a four-column address picker for block, building, unit and room. toLoadData fetches the
 * hierarchy into static state, and dealListData flattens the currently selected path into four
 * WheelItem arrays. createDialog shows a ColumnWheelDialog with those arrays, rebuilds the columns
 * whenever a column changes, and on OK opens DecorationApplyUserActivity with the chosen texts.
 * All state is static and shared by every caller. If toLoadData has not delivered data before
 * createDialog runs, the columns keep their earlier arrays, which start out null.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.model.bean.WheelBlockBean;
import com.braberel.manager.model.bean.WheelBuildingBean;
import com.braberel.manager.model.bean.WheelData;
import com.braberel.manager.model.bean.WheelRoomBean;
import com.braberel.manager.model.bean.WheelUnitBean;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.ui.decoration.DecorationApplyUserActivity;

import java.util.List;

import jsc.kit.wheel.base.WheelItem;
import jsc.kit.wheel.dialog.ColumnWheelDialog;

import retrofit2.Call;

public class SelectHorseUtils {

    /**
     * Column contents for the dialog, rebuilt by dealListData from the current indices below.
     */
    private static WheelItem[] unitName;
    private static WheelItem[] buildingNumber;
    private static WheelItem[] blockNames;
    private static WheelItem[] roomName;
    private static List<WheelBlockBean> wheelDataList;
    /**
     * Selected position in each column, used as indexes into the nested lists. They are reset to 0
     * when a dialog is created and when a higher column changes.
     */
    private static int currRoomName;
    private static int currBlockNames;
    private static int currBuildingNumber;
    private static int currUnitName;
    /**
     * Room id of the current selection, set at the end of dealListData when the chosen path has a
     * room.
     */
    private static String houseId;
    private static Context mContext;
    private static ColumnWheelDialog<WheelItem, WheelItem, WheelItem, WheelItem> dialog;
    private static String REGEX_CHINESE = "[\u4e00-\u9fa5]";

    /**
     * Stores the context for the request, then starts the asynchronous load. Data arrives later
     * through the callback, not by the time this returns.
     */
    public static void toLoadData(Context mContext) {
        SelectHorseUtils.mContext = mContext;
        loadBuilding();
    }

    private static void loadBuilding() {

        AdvancedRetrofitHelper.enqueue(mContext,
                RetrofitManager.createService(MainService.class)
                        .getBuildingInfoByIndex(),
                new SimpleRetrofitCallback<SimpleResp<WheelData>>() {

                    @Override
                    public void onSuccess(Call<SimpleResp<WheelData>> call, SimpleResp<WheelData> response) {
                        super.onSuccess(call, response);
                        // The list is replaced only when it is non-null and non-empty. On an empty
                        // result or an error, wheelDataList keeps whatever an earlier load left
                        // there.
                        if (response.getData() != null && response.getData().getBlockList() != null && response.getData().getBlockList().size() != 0) {
                            wheelDataList = response.getData().getBlockList();
                            dealListData();
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<WheelData>> call, BaseResp baseResp) {
                        super.onError(call, baseResp);
                    }

                    @Override
                    public void onEnd(Call<SimpleResp<WheelData>> call) {
                        super.onEnd(call);
                    }
                });
    }
    /**
     * blockNames gets one entry per block. The other three arrays are built only for the currently
     * selected branch, because the inner lists are indexed with the curr* fields rather than the
     * loop variables. For example, with 2 blocks where the selected block has 3 buildings,
     * blockNames has length 2 and buildingNumber has length 3.
     */
    private static void dealListData() {

        blockNames = new WheelItem[wheelDataList.size()];//封装成数组，方便赋值
        for (int i = 0; i < wheelDataList.size(); i++) {
            blockNames[i] = new WheelItem(wheelDataList.get(i).getBlockName());//地址因子：小区
            // When the selected branch has no buildings, this column is set to null, and the lower
            // columns are not rebuilt in this pass.
            if (wheelDataList.get(currBlockNames).getBuildingList() != null && wheelDataList.get(currBlockNames).getBuildingList().size() != 0) {
                buildingNumber = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().size()];
                for (int k = 0; k < wheelDataList.get(currBlockNames).getBuildingList().size(); k++) {
                    buildingNumber[k] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(k).getBuilding());//地址因子：楼栋
                    if (wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList() != null && wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size() != 0) {
                        unitName = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size()];
                        for (int m = 0; m < wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().size(); m++) {
                            unitName[m] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(m).getUnit());//地址因子：单元
                            if (wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList() != null && wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size() != 0) {
                                roomName = new WheelItem[wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size()];
                                for (int p = 0; p < wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().size(); p++) {
                                    roomName[p] = new WheelItem(wheelDataList.get(currBlockNames).getBuildingList().get(currBuildingNumber).getUnitList().get(currUnitName).getRoomList().get(p).getRoomName());//地址因子：房源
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

        // Any exception here, such as a null list or an index out of range, is caught, and houseId
        // keeps its previous value.
        try {
            List<WheelBuildingBean> buildingList = wheelDataList.get(currBlockNames).getBuildingList();//楼栋list
            List<WheelUnitBean> unitList = buildingList.get(currBuildingNumber).getUnitList();//单元list
            List<WheelRoomBean> roomList = unitList.get(currUnitName).getRoomList();//房源list

            if (!ListUtils.isListEmpty2(buildingList) && !ListUtils.isListEmpty2(unitList) && !ListUtils.isListEmpty2(roomList)) {
                houseId = roomList.get(currRoomName).getRoomId();
            }
        } catch (Exception e) {
        }
    }

    /**
     * All four indices are reset first, so every opening starts at the first entry of each column
     * and the arrays are rebuilt for that path.
     */
    public static ColumnWheelDialog createDialog(Context mContext) {

        currBlockNames = 0;//小区
        currBuildingNumber = 0;//楼栋
        currRoomName = 0;//房源
        currUnitName = 0;//单元
        if (wheelDataList != null) {
            dealListData();
        }

        // A dialog that is already showing is reused: only its columns are refreshed, and the same
        // instance is returned.
        if (dialog != null && dialog.isShowing()) {//dialog弹框
            dialog.setItems(blockNames, buildingNumber, unitName, roomName);//自建数组赋值
            return dialog;
        }
        dialog = new ColumnWheelDialog(mContext);
        dialog.show();
        dialog.setTitle("选择地址");
        dialog.setCancelButton("取消", null);
        dialog.setOKButton("确定", new ColumnWheelDialog.OnClickCallBack<WheelItem, WheelItem, WheelItem, WheelItem>() {
            @Override
            public boolean callBack(View view, WheelItem wheelItem1, WheelItem wheelItem2, WheelItem wheelItem3, WheelItem wheelItem4) {//选择好点击确定
                // The first column's text is passed unchanged. The other three have Chinese
                // characters stripped, leaving numbers such as "3" for "3栋".
                DecorationApplyUserActivity.go(mContext, "DecorationMainActivity", wheelItem1.getShowText(), wheelItem2.getShowText().replaceAll(REGEX_CHINESE, ""), wheelItem3.getShowText().replaceAll(REGEX_CHINESE, ""), wheelItem4.getShowText().replaceAll(REGEX_CHINESE, ""));//跳转
                return false;
            }
        });

        dialog.setItems(blockNames, buildingNumber, unitName, roomName);

        dialog.setOnCurrenClickCallBack(new ColumnWheelDialog.OnCurrenClickCallBack() {
            @Override
            public void selectd(int index, int position) {//index为当前的地址因子组（0：小区，1：楼栋，2：单元，3：房源）；position为当前因子组里第几个
                switch (index) {
                    case 0:
                        // Lower indices are reset because a position from the old parent may not
                        // exist in the new one. For example, unit 4 of a building with 5 units is
                        // out of range in a building with 2 units, while index 0 stays valid
                        // whenever the list is non-empty.
                        currBlockNames = position;//选择小区后重置其他
                        currBuildingNumber = 0;
                        currUnitName = 0;
                        currRoomName = 0;
                        break;
                    case 1:
                        currBuildingNumber = position;//选择楼栋后重置其他
                        currUnitName = 0;
                        currRoomName = 0;
                        break;
                    case 2:
                        currUnitName = position;//选择单元后重置其他
                        currRoomName = 0;
                        break;
                    case 3:
                        currRoomName = position;//选择房间
                        break;
                }
                Log.i("demo", "currBlockNames->" + currBlockNames + ",currBuildingNumber-->" + currBuildingNumber + ",currUnitName-->" + currUnitName + ",currRoomName-->" + currRoomName);
                // The columns are rebuilt 300 ms after the selection, on the thread of the Handler
                // created here, and the rebuilt arrays are then passed to the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dealListData();
                        dialog.setItems(blockNames, buildingNumber, unitName, roomName);
                    }
                }, 300);
            }
        });
        return dialog;
    }

    /**
     * Drops only the static context reference. The loaded data, the indices and the dialog field
     * are left as they are.
     */
    public static void onToNull() {
        mContext = null;
    }
}
