/*
 * Shows the rooms of one building, grouped under keys, with a side index bar. The building comes
 * from the "data" extra. Its block and building number form the title, which also serves as the
 * cache key. setData reads room JSON from that cache, or requests it when nothing is cached. setUI
 * then parses it, orders the keys with sortKey, builds the index bar, flattens the groups into
 * entities and stores the JSON in the cache. Tapping a row saves the address parts to shared
 * preferences, closes SelectBuildingActivity.instance, and either forwards "checkin_data" to
 * ExpAddActivity or just closes.
 */
package com.braberel.manager.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.model.bean.BuildingInfoBean;
import com.braberel.manager.model.bean.BuildingRoomBean;
import com.braberel.manager.model.bean.UserExpressBean;
import com.braberel.manager.model.entity.BuildingRoomEntity;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.ui.express.ExpAddActivity;
import com.braberel.manager.uitls.Constant;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ContentView;
import com.braberel.manager.view.annotation.ViewInject;
import com.braberel.manager.widget.LoadView;
import com.braberel.manager.widget.SortView;
import com.braberel.manager.widget.Toolbar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Call;

@ContentView(R.layout.layout_select_room)
public class SelectRoomActivity extends BaseActivity {
    /**
     * Maps each header key to the list position of its first row. The RoomAdapter constructor
     * rebuilds it, and the index-bar listener reads it to scroll.
     */
    private HashMap<String, Integer> alphaIndexer;
    @ViewInject(R.id.show_first_pin)
    private TextView show_first_pin;
    @ViewInject(R.id.room_list)
    private ListView room_list;
    @ViewInject(R.id.sort_view_parent)
    private RelativeLayout sort_view_parent;
    @ViewInject(com.qishizhengtu.qishistaff.R.id.tool_return_btn)
    private LinearLayout tool_return_btn;
    private BuildingInfoBean entity;
    LoadView load;
    private String title;
    private List<BuildingRoomBean> entities;
    private RoomAdapter adapter;
    /**
     * Position of the tapped row, or -1 when none is tapped; getView shows the tick image only on
     * this row.
     */
    private int checked = -1;
    /**
     * Comes from the "checkin_data" extra; when non-null, choosing a room fills its address and
     * passes it on to ExpAddActivity instead of only closing.
     */
    private UserExpressBean checkEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        try {
            // Injection has to run first, because every injected view field below is null until it
            // does.
            ViewUtils.inject(SelectRoomActivity.this);
            mContext = SelectRoomActivity.this;

            Toolbar toolbar = Toolbar.create(this);
            load = LoadView.create(SelectRoomActivity.this);

            tool_return_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Constant.unNeedShowPop = true;//不需要提醒
                    UIHelper.finish(SelectRoomActivity.this);

                }
            });
            entity = (BuildingInfoBean) getIntent().getSerializableExtra("data");
            checkEntity = (UserExpressBean) getIntent().getSerializableExtra("checkin_data");
            // Title example: block "A" and building "3" give "A-3", while building "3" alone gives
            // "3". Without a "data" extra the title stays null.
            if (entity != null) {
                StringBuilder sf = new StringBuilder();
                if (!TextUtils.isEmpty(entity.getBlockName())) {
                    sf.append(entity.getBlockName());
                }
                if (!TextUtils.isEmpty(entity.getBuildingNumber())) {
                    if (!TextUtils.isEmpty(entity.getBlockName())) {
                        sf.append("-");
                    }
                    sf.append(entity.getBuildingNumber());
                }

                title = sf.toString();
                toolbar.setTitle(title);
            }
            // Loading starts before the click listener is set; the listener reads entities, which
            // only setUI fills.
            setData();
            room_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View convertView,
                                        int position, long id) {
                    // The tick moves to the tapped row before the screen closes.
                    checked = position;
                    adapter.notifyDataSetChanged();
                    // 1、存这个地址2、存楼栋号、3存单元号4存房间号
                    StringBuilder sfUser = new StringBuilder();
                    // The address joins block, building, entrance and room with "-", e.g. A, 3, 2,
                    // 1201 give "A-3-2-1201". The hyphen before the entrance depends only on the
                    // building number being non-empty, and the one before the room only on the
                    // entrance being non-empty.
                    if (!TextUtils.isEmpty(entity.getBlockName())) {
                        sfUser.append(entity.getBlockName());
                    }
                    if (!TextUtils.isEmpty(entity.getBuildingNumber())) {
                        if (!TextUtils.isEmpty(entity.getBlockName())) {
                            sfUser.append("-");
                        }
                        sfUser.append(entity.getBuildingNumber());
                    }
                    if (!TextUtils.isEmpty(entities.get(position).getEntranceNumber())) {
                        if (!TextUtils.isEmpty(entity.getBuildingNumber())) {
                            sfUser.append("-");
                        }
                        sfUser.append(entities.get(position).getEntranceNumber());
                    }
                    if (!TextUtils.isEmpty(entities.get(position).getRoomNumber())) {
                        if (!TextUtils.isEmpty(entities.get(position).getEntranceNumber())) {
                            sfUser.append("-");
                        }
                        sfUser.append(entities.get(position).getRoomNumber());
                    }
                    String buildingName = sfUser.toString();
                    // The joined address and each of its parts and ids are stored separately, so
                    // later screens can read whichever form they need.
                    LMManagerSharePref.putAddress(mContext, buildingName);
                    LMManagerSharePref.putBlockName(mContext, entity.getBlockName());//楼栋显示名字
                    LMManagerSharePref.putBuildName(mContext, entity.getBuildingNumber());//单元显示名字
                    LMManagerSharePref.putBuildingId(mContext, entity.getRoomId());//单元id
                    LMManagerSharePref.putEntrance(mContext, entities.get(position).getEntranceNumber());//单元编号
                    LMManagerSharePref.putRoomNo(mContext, entities.get(position).getRoomNumber());//房号
                    LMManagerSharePref.putRoomId(mContext, entities.get(position).getRoomId());//房号id
                    // Closes the building list as well, so both selection screens leave together;
                    // instance has to be non-null here.
                    SelectBuildingActivity.instance.finish();
                    // In the check-in flow, the record gets the new address and goes on to
                    // ExpAddActivity, and this screen finishes with plain finish() rather than
                    // through UIHelper.
                    if (checkEntity != null) {
                        checkEntity.setUserAddress(buildingName);
                        Intent addIntent = new Intent(mContext, ExpAddActivity.class);
                        addIntent.putExtra("checkin_data", checkEntity);
                        UIHelper.jump(mContext, addIntent);
                        finish();
                    } else {
                        UIHelper.finish(SelectRoomActivity.this);
                    }
                }
            });
            // A reload repeats the whole cache-then-network path.
            load.setReloadListener(new LoadView.ReloadListener() {

                @Override
                public void reload() {
                    setData();

                }
            });
        } catch (Exception e) {
            // Any failure during setup is only printed; the screen stays open in whatever state it
            // reached.
            e.printStackTrace();
        }
    }

    private void setData() {
        // A non-empty cached string for this title is used instead of a request. setUI writes that
        // cache, so the network is only used the first time a building is opened.
        String sJson = LMManagerSharePref.getRoom(mContext, title);//先去缓存里面拿，缓存里没有再请求
        if (!TextUtils.isEmpty(sJson)) {
            load.onloadFinish();
            try {
                setUI(sJson);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            // With no cached data and no network, the error view is shown and the reload listener
            // can retry.
            if (!checkNetwork()) {
                load.onError();
                return;

            }
            // Only non-empty fields are sent, e.g. block "A" with an empty building number sends
            // just blockName=A.
            Map<String, String> param = new HashMap<>();
            if (!TextUtils.isEmpty(entity.getBlockName())) {
                param.put("blockName", entity.getBlockName());
            }
            if (!TextUtils.isEmpty(entity.getBuildingNumber())) {
                param.put("buildingNumber", entity.getBuildingNumber());
            }
            load.onLoad();
            Call<SimpleResp<JsonObject>> call = RetrofitManager.createService(MainService.class).getRoomByUnit(param);
            advanceEnqueue(call, new SimpleRetrofitCallback<SimpleResp<JsonObject>>() {
                @Override
                public void onSuccess(Call<SimpleResp<JsonObject>> call, SimpleResp<JsonObject> response) {
                    // A null data payload returns without calling setUI and shows the error state.
                    if (response.getData() == null) {
                        load.onError();
                        return;
                    }
                    load.onloadFinish();
                    // The whole response is turned back into JSON, so setUI parses it exactly like
                    // a cached string and can store it in the cache as is.
                    String result = new Gson().toJson(response);
                    try {
                        setUI(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A response that parses badly shows the error view rather than an empty
                        // list.
                        load.onError();
                    }
                }

                @Override
                public void onError(Call<SimpleResp<JsonObject>> call, String errorCode, String msg) {
                    load.onError();
                }

                @Override
                public void onEnd(Call<SimpleResp<JsonObject>> call) {
                    // A cancelled call shows the error state too.
                    if (call.isCanceled()) {
                        load.onError();
                    }
                }
            });
        }
    }

    /**
     * Numeric keys come first in numeric order, for example "10","2","A" gives "2","10","A". The
     * other keys follow in string order, and "#" is moved to the very front. A numeric key keeps
     * its original text, so "02" still matches its map key. Null or
     * empty input gives an empty list.
     */
    private List<String> sortKey(List<String> keys) {
        List<String> list = new ArrayList<>();
        if (keys != null && keys.size() > 0) {
            List<String> inlist = new ArrayList<>();
            List<String> strList = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                try {
                    int num = Integer.parseInt(keys.get(i));
                    inlist.add(keys.get(i));
                } catch (Exception e) {
                    strList.add(keys.get(i));
                }
            }
            if (inlist.size() > 0) {
                Collections.sort(inlist, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                    }
                });
                for (int i = 0; i < inlist.size(); i++) {
                    String val = inlist.get(i);
                    list.add(val);
                }
            }
            if (strList.size() > 0) {
                Collections.sort(strList);
                for (int i = 0; i < strList.size(); i++) {
                    if ("#".equals(strList.get(i))) {
                        list.add(0, strList.get(i));
                    } else {
                        list.add(strList.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Parses the JSON as BuildingRoomEntity and reads its data field again as a map from group key
     * to rooms. A non-empty map rebuilds the index bar, the flattened entities list, the cache
     * entry and the adapter. A null entity or an empty map changes nothing.
     */
    private void setUI(String result) throws Exception {
        BuildingRoomEntity entity;
        Gson gson = new Gson();
        entity = gson.fromJson(result, BuildingRoomEntity.class);
        if (entity != null) {
            Type type = new TypeToken<Map<String, List<BuildingRoomBean>>>() {
            }.getType();
            // The data field is converted to a string and parsed a second time with a generic map
            // type, because the map's keys are not fixed fields.
            Map<String, List<BuildingRoomBean>> entitys = gson.fromJson(entity.getData().toString(), type);
            if (entitys != null && entitys.size() > 0) {
                List<String> list = new ArrayList<>();
                list.addAll(entitys.keySet());
                // The index bar and the list both follow this one ordering, so header positions in
                // alphaIndexer line up with the letters on the bar.
                list = sortKey(list);
                SortView sv = new SortView(mContext, list.toArray());
                sv.setBackgroundColor(0);
                // The bar is 18 dp tall per key and centred, e.g. 5 keys give a 90 dp bar.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(mContext, list.size() * 18.0F));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                sort_view_parent.addView(sv, rl);
                sv.setOnTouchingLetterChangedListener(new LetterListViewListener());

                entities = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    List<BuildingRoomBean> entitys2 = entitys.get(list.get(i));
                    // A key whose group is null or empty still shows on the bar but adds no rows,
                    // so alphaIndexer has no entry for it and touching it does not scroll.
                    if (entitys2 == null || entitys2.size() <= 0) continue;
                    for (int k = 0; k < entitys2.size(); k++) {
                        // Each room is tagged with its group key, which getAlpha later turns into
                        // the header text.
                        entitys2.get(k).setJp(list.get(i));
                        entities.add(entitys2.get(k));
                    }
                }
                // The cache is written only after parsing succeeds with a non-empty map, so a
                // failed or empty result is never cached.
                LMManagerSharePref.putRoom(mContext, title, result);
                adapter = new RoomAdapter(entities);
                room_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Header text for a group key. Null or empty gives "#". A key starting with an ASCII letter
     * gives that letter upper-cased, e.g. "b12" gives "B". Any other key is returned whole, e.g.
     * "12" stays "12".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }
        if (str.length() == 0) {
            return "#";
        }
        char c = str.substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase(Locale.getDefault());
        } else {
            return str;
        }
    }

    /**
     * Shows the touched key in the overlay, scrolls the list to the first row of that key if
     * alphaIndexer has it, and asks the handler to hide the overlay one second later.
     */
    private class LetterListViewListener implements
            SortView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            show_first_pin.setText(s);
            show_first_pin.setVisibility(View.VISIBLE);
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                room_list.setSelection(position);// ListView滚动到选中的条目
            }
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Message 0 is the only message handled, and it hides the index overlay again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                show_first_pin.setVisibility(View.GONE);
            }
        }
    };

    class RoomAdapter extends BaseAdapter {

        private List<BuildingRoomBean> entities;


        /**
         * Builds alphaIndexer from row keys, e.g. rows keyed "1", "1", "2" give {"1"=0, "2"=2}.
         * Row 0 is compared with "", which getAlpha never returns, so the first key always gets an
         * entry.
         */
        public RoomAdapter(List<BuildingRoomBean> entities) {
            this.entities = entities;
            alphaIndexer = new HashMap<>();
            if (entities != null && entities.size() > 0) {
                for (int i = 0; i < entities.size(); i++) {
                    // 当前汉语拼音首字母
                    String currentStr = getAlpha(entities.get(i).getJp());
                    String previewStr = (i - 1) >= 0 ? getAlpha(entities.get(i - 1).getJp()) : "";
                    if (!previewStr.equals(currentStr)) {
                        alphaIndexer.put(currentStr, i);
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row view is inflated only when none is recycled; the holder keeps its
                // child views so recycled rows skip the lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_sel_room_item, null);
                holder = new ViewHolder();
                holder.first_pin = (TextView) convertView.findViewById(R.id.fist_pin);
                holder.ischeck = (ImageView) convertView.findViewById(R.id.ischeck);
                holder.name_comm = (TextView) convertView.findViewById(R.id.name_comm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BuildingRoomBean bean = entities.get(position);
            // Row label is entrance and room, e.g. "2" and "1201" give "2-1201"; the hyphen
            // appears only when the entrance is non-empty.
            StringBuilder sf = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getEntranceNumber())) {
                sf.append(bean.getEntranceNumber());
            }
            if (!TextUtils.isEmpty(bean.getRoomNumber())) {
                if (!TextUtils.isEmpty(bean.getEntranceNumber())) {
                    sf.append("-");
                }
                sf.append(bean.getRoomNumber());
            }
            holder.name_comm.setText(sf.toString());
            if (checked == position) {
                holder.ischeck.setVisibility(View.VISIBLE);
            } else {
                holder.ischeck.setVisibility(View.GONE);
            }

            //当前汉语拼音首字母
            String currentStr = getAlpha(entities.get(position).getJp());
            // 上一个汉语拼音首字母，如果不存在为" "
            String previewStr = (position - 1) >= 0 ? getAlpha(entities.get(position - 1).getJp()) : " ";
            // A header shows on the first row of each key. For position 0 the previous value is a
            // single space, so the first row normally shows its header.
            if (!previewStr.equals(currentStr)) {
                holder.first_pin.setVisibility(View.VISIBLE);
                holder.first_pin.setText(currentStr);
            } else {
                holder.first_pin.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView first_pin;
            ImageView ischeck;
            TextView name_comm;

        }

    }

    /**
     * Back sets the flag and closes through UIHelper. The method returns false for every key
     * without calling super, so other keys get no handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Constant.unNeedShowPop = true;//不需要提醒
            UIHelper.finish(this);
        }

        return false;
    }
}
