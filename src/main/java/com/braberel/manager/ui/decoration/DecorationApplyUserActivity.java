/*
 * Lets the user pick a house owner's record before a decoration application. It loads a paged list
 * of owners filtered by building, unit, room and block name, then checks the picked house on the
 * server. setContent reads the filters from the intent that go builds. It either loads at once or,
 * when no type is passed, first asks for building, unit and room through the input view. refresh
 * resets paging and calls loadFromNet, which the adapter also calls for later pages. Clicking an
 * item runs checkInDecoration, which opens either the base input screen or the running
 * decoration's detail and closes this screen.
 */
package com.braberel.manager.ui.decoration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.PageResult;
import cn.com.uama.retrofitmanager.bean.PagedBean;
import cn.com.uama.retrofitmanager.bean.SimplePagedListResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braberel.manager.R;
import com.braberel.manager.adapter.recyclerAdapter.BaseQuickLoadMoreAdapter;
import com.braberel.manager.adapter.recyclerAdapter.BuildChooseAdapter;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.model.bean.BuildChooseBean;
import com.braberel.manager.retrofit.service.MainService;
import com.braberel.manager.ui.decoration.api.DecorationService;
import com.braberel.manager.ui.decoration.bean.DecoratingBean;
import com.braberel.manager.uitls.ContentUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.NetManager;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.view.buildInputView.BuildCompleteCallback;
import com.braberel.manager.view.buildInputView.BuildInputView;
import com.braberel.manager.view.loadView.ReloadListener;
import com.wi.share.common.util.Toasts;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 装修-选择房号
 */
public class DecorationApplyUserActivity extends BaseTitleLoadViewActivity {
    /**
     * Intent extra keys shared by go and setContent; a key that differs between the two sides
     * reads back as null.
     */
    private static String PARAMS_TYPE = "type";
    private static String PARAMS_BLOCKNAME = "blockName";
    private static String PARAMS_BIULDNUM = "buildingNum";
    private static String PARAMS_UNITNUM = "unitNum";
    private static String PARAMS_ROOMNUM = "roomNum";
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.view_build_input)
    BuildInputView viewBuildInput;
    @BindView(R.id.ll_top_select_house)
    LinearLayout llTopSelectHouse;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;

    /**
     * Paged adapter whose curPage and pageSize drive the page parameters that loadFromNet sends.
     */
    private BaseQuickLoadMoreAdapter<BuildChooseBean> mAdapter;
    /**
     * Current list filters: set from the intent in setContent and overwritten by the building
     * input callback; fillParams leaves a null or empty value out of the request.
     */
    private String buildingNum;
    private String unitNum;
    private String roomNum;
    private String blockNames = null;
    /**
     * A null type means no house was given, which makes setContent ask for building, unit and room
     * first.
     */
    private String type = null;

    /**
     * 跳转页面
     *
     * @param mContext
     * @param type        类型
     * @param blockName   小区名
     * @param buildingNum 楼号
     * @param unitNum     单元号
     * @param roomNum     房号
     */
    public static void go(Context mContext, String type, String blockName, String buildingNum, String unitNum, String roomNum) {
        Intent intent = new Intent(mContext, DecorationApplyUserActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        intent.putExtra(PARAMS_BLOCKNAME, blockName);
        intent.putExtra(PARAMS_BIULDNUM, buildingNum);
        intent.putExtra(PARAMS_UNITNUM, unitNum);
        intent.putExtra(PARAMS_ROOMNUM, roomNum);
        // With single-top, if this screen is already on top of the task the intent goes to that
        // instance instead of creating a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    @Override
    protected String getTitleString() {
        return "选择装修申请业主";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_decoration_apply_user;
    }

    @Override
    protected boolean refreshOnStart() {
        // setContent starts the first load itself, either at once or after the building input
        // completes.
        return false;
    }

    @OnClick(R.id.ll_top_select_house)
    public void onSelectHouseClicked() {
        Toasts.show(mContext, "选择房子");
    }

    @Override
    protected void setContent() {
        type = getIntent().getStringExtra(PARAMS_TYPE);
        blockNames = getIntent().getStringExtra(PARAMS_BLOCKNAME);
        buildingNum = getIntent().getStringExtra(PARAMS_BIULDNUM);
        unitNum = getIntent().getStringExtra(PARAMS_UNITNUM);
        roomNum = getIntent().getStringExtra(PARAMS_ROOMNUM);
        initAdapter();
        // Without a type, the list waits for the building input; its callback copies the entered
        // building, unit and room into the filters and reloads from page one.
        if (type == null) {
            viewBuildInput.setVisibility(View.VISIBLE);
            viewBuildInput.setCompleteCallback(new BuildCompleteCallback() {
                @Override
                public void complete() {
                    buildingNum = viewBuildInput.getBuildingNumWithoutZhuang();
                    unitNum = viewBuildInput.getEntranceNum();
                    roomNum = viewBuildInput.getRoomNum();
                    refresh();
                }
            });
            viewBuildInput.showDialog();
        } else {
            // With a type, the values passed to go are used as filters directly.
            refresh();
        }
    }

    private void initAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BuildChooseAdapter(mContext, rvList, R.layout.activity_decoration_apply_user_item);
        // A reload from the adapter's error state restarts from the first page.
        mAdapter.setReloadListener(new ReloadListener() {
            @Override
            public void reload() {
                refresh();
            }
        });
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // The house id is derived from the item's user address. An empty id, or one
                    // that toInt turns into 0 or less (for example "0"), shows the no-room message
                    // and stops, while "123" goes on to the server check.
                    String houseId = ContentUtils.getHouseId(mAdapter.getItem(position).getUserAddress());
                    if (TextUtils.isEmpty(houseId) || StringUtils.toInt(houseId) <= 0) {
                        CustomToast.makeToast(mContext, mContext.getString(R.string.no_roomid_msg));
                        return;
                    }
                    checkInDecoration(mAdapter.getItem(position));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each load-more request calls loadFromNet, which sends the adapter's current page.
        mAdapter.openLoadMore(mAdapter.pageSize);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadFromNet();
            }
        });
        rvList.setAdapter(mAdapter);
    }


    /**
     * Asks the server whether the picked house is already under decoration and routes on the
     * answer.
     */
    private void checkInDecoration(final BuildChooseBean item) {
        advanceEnqueue(RetrofitManager.createService(DecorationService.class).isDecorating(
                ContentUtils.getHouseId(item.getUserAddress())
        ), new SimpleRetrofitCallback<SimpleResp<DecoratingBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<DecoratingBean>> call, SimpleResp<DecoratingBean> response) {
                // No data means no navigation and no message.
                if (response.getData() == null) {
                    return;
                }
                // Not decorating: open the base input screen with this owner and close the picker.
                if (!response.getData().isDecorating()) {
                    DecorationBaseInputActivity.go(mContext, item);
                    UIHelper.finish((Activity) mContext);
                } else {
                    // A decorating house without a decoration id cannot open its detail, so a
                    // server error is shown instead.
                    if (TextUtils.isEmpty(response.getData().getDecorationId())) {
                        CustomToast.serverError(mContext);
                    } else {
                        CustomToast.makeToast(mContext, R.string.isDecorating);
                        UIHelper.finish((Activity) mContext);
                        // Otherwise tell the user, close this screen and open the detail of the
                        // running decoration.
                        DecorationDetailActivity.go(mContext, response.getData().getDecorationId(), false);
                    }

                }
            }

            @Override
            public void onError(Call<SimpleResp<DecoratingBean>> call, String errorCode, String errorMsg) {
                CustomToast.makeNetErrorToast(mContext, errorMsg);
            }
        });
    }


    /**
     * Builds one page request: page params from curPage first, then the filters, then the
     * building-owner query.
     */
    private void loadFromNet() {
        HashMap<String, Object> param = new HashMap<>();
        NetManager.addPageParams(param, mAdapter.curPage);
        fillParams(param);
        advanceEnqueue(
                RetrofitManager.createService(MainService.class).getBuildOwner(
                        param),new SimpleRetrofitCallback<SimplePagedListResp<BuildChooseBean>>() {
                    @Override
                    public void onSuccess(Call<SimplePagedListResp<BuildChooseBean>> call, SimplePagedListResp<BuildChooseBean> response) {
                        PagedBean<BuildChooseBean> data = response.getData();
                        // A missing data block leaves the current list unchanged.
                        if (data == null) {
                            return;
                        }
                        PageResult pageResult = data.getPageResult();
                        // The list and its page result go to the adapter together; the empty view
                        // appears only when the adapter holds no rows after this update.
                        mAdapter.setData(data.getResultList(), pageResult);
                        if (ListUtils.isListEmpty(mAdapter.getData())) {
                            mAdapter.setEmptyLoadView("暂无相关数据");
                        }
                    }

                    @Override
                    public void onError(Call<SimplePagedListResp<BuildChooseBean>> call, String errorCode, String errorMsg) {
                        CustomToast.makeNetErrorToast(mContext, errorMsg);
                    }
                });

    }

    /**
     * Adds only non-empty filters. For example, buildingNum "3", unitNum "" and roomNum null give
     * just buildingNum=3, plus blockNames when a block name was passed.
     */
    private void fillParams(HashMap<String, Object> param) {
        if (!TextUtils.isEmpty(buildingNum)) {
            param.put("buildingNum", buildingNum);
        }
        if (!TextUtils.isEmpty(unitNum)) {
            param.put("unitNum", unitNum);
        }
        if (!TextUtils.isEmpty(roomNum)) {
            param.put("roomNum", roomNum);
        }
        if (!TextUtils.isEmpty(blockNames)) {
            param.put("blockNames", blockNames);
        }
    }

    @Override
    protected void refresh() {
        // Scrolls to the top and resets paging before loading, so this request asks for the first
        // page again.
        rvList.scrollToPosition(0);
        mAdapter.resetPage();
        loadFromNet();
    }

}
