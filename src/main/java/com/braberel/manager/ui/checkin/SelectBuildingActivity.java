package com.braberel.manager.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.model.bean.BuildingInfoBean;
import com.braberel.manager.model.bean.WheelBlockBean;
import com.braberel.manager.model.bean.WheelBuildingBean;
import com.braberel.manager.model.bean.WheelData;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The first step of the room picker: the community's buildings (block and number) from the
 * server; a tap opens the rooms of that building, by unit ({@link SelectRoomActivity}), which
 * closes this screen once a room is picked.
 */
public class SelectBuildingActivity extends BaseActivity {
    /**
     * Lets another screen close this picker once a room is picked; it holds only the latest
     * instance.
     */
    public static SelectBuildingActivity instance;

    private final List<BuildingInfoBean> buildings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.layout_select_building);
        Toolbar toolbar = Toolbar.create(this);
        toolbar.back();
        toolbar.setTitle(R.string.select_building_title);
        final ListView list = findViewById(R.id.building_list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, SelectRoomActivity.class);
            // buildings and the shown names are filled in the same order, so the tapped position
            // indexes buildings.
            intent.putExtra("data", buildings.get(position));
            UIHelper.jump(mContext, intent);
        });
        advanceEnqueue(RetrofitManager.createService(MainService.class).getBuildingInfoByIndex(), new SimpleRetrofitCallback<SimpleResp<WheelData>>() {
            @Override
            public void onSuccess(Call<SimpleResp<WheelData>> call, SimpleResp<WheelData> resp) {
                List<String> names = new ArrayList<>();
                // With no data or no blocks the list is still set, empty.
                if (resp.getData() != null && resp.getData().getBlockList() != null) {
                    for (WheelBlockBean block : resp.getData().getBlockList()) {
                        for (WheelBuildingBean building : block.getBuildingList()) {
                            // The third value joins block and building with no space, e.g. "A" and
                            // "3" give "A3"; the shown name is "A 3".
                            buildings.add(new BuildingInfoBean(block.getBlockName(), building.getBuilding(), block.getBlockName() + building.getBuilding()));
                            names.add(block.getBlockName() + " " + building.getBuilding());
                        }
                    }
                }
                list.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onError(Call<SimpleResp<WheelData>> call, String errorCode, String msg) {
                CustomToast.makeNetErrorToast(mContext, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if still this one, since a newer picker may have replaced the reference
        // before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
