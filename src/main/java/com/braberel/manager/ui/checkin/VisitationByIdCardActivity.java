/*
 * Looks up earlier visit records for an 18-character ID card number and lets the user start a
 * check-in from a record or as a fresh registration. setContent limits what can be typed, reads
 * the optional number, name and sex extras, prefills the field and wires the list and
 * pull-to-refresh. A search from the keyboard copies the field into searchValue and calls refresh,
 * which validates it, queries CheckInService and fills the adapter. A row tap or tv_re_check_in
 * opens VisitorMarkActivity for a result, and an OK result for REQUEST_COMMIT_REGISTER closes this
 * screen.
 */
package com.braberel.manager.ui.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleListResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.ui.checkin.adapter.VisitationByIdCardAdapter;
import com.braberel.manager.ui.checkin.api.CheckInService;
import com.braberel.manager.ui.checkin.bean.VisitationBean;
import com.braberel.manager.uitls.BuriedPointUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.DividerItemDecoration;
import com.braberel.manager.uitls.FilterUtils;
import com.braberel.manager.uitls.ListUtils;
import com.braberel.manager.uitls.StringUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.loadView.ReloadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout;

/**
 * 通过身份证号码获取来访记录
 */
public class VisitationByIdCardActivity extends BaseTitleLoadViewActivity implements TextView.OnEditorActionListener, ReloadListener {

    /**
     * Extra keys read back in setContent; go adds an extra only when its value is non-empty, so a
     * blank value arrives as a missing extra and reads as null.
     */
    public static final String PARAMS_ID_CARD = "PARAMS_ID_CARD";
    public static final String PARAMS_ID_NAME = "PARAMS_ID_NAME";
    public static final String PARAMS_ID_SEX = "PARAMS_ID_SEX";

    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_re_check_in)
    TextView tvReCheckIn;

    private VisitationByIdCardAdapter mAdapter;

    /**
     * Request code used by both launches of VisitorMarkActivity, from a row tap and from
     * onViewClicked; onActivityResult finishes this screen only for this code with RESULT_OK.
     */
    private static final int REQUEST_COMMIT_REGISTER = 11;
    private String idCard;//身份证号码
    private String idCardName;//身份证姓名
    private String idCardSex;//身份证性别

    /**
     * Last submitted search text, not the live field contents: refresh, reload and onViewClicked
     * read it, and only the keyboard search action or the ID extra set it, so edited text is
     * ignored until searched; the empty start makes refresh return at once.
     */
    String searchValue = "";

    /**
     * Passes only the number, so idCardName and idCardSex stay null and onViewClicked prefills
     * neither.
     */
    public static void go(Context context, String idCard) {
        Intent intent = new Intent(context, VisitationByIdCardActivity.class);
        if (!TextUtils.isEmpty(idCard)){
            intent.putExtra(PARAMS_ID_CARD, idCard);
        }
        UIHelper.jump(context, intent);
    }

    public static void go(Context context, String idCard, String idCardName, String idCardSex) {
        Intent intent = new Intent(context, VisitationByIdCardActivity.class);
        if (!TextUtils.isEmpty(idCard)){
            intent.putExtra(PARAMS_ID_CARD, idCard);
        }
        if (!TextUtils.isEmpty(idCardName)){
            intent.putExtra(PARAMS_ID_NAME, idCardName);
        }
        if (!TextUtils.isEmpty(idCardSex)){
            intent.putExtra(PARAMS_ID_SEX, idCardSex);
        }
        UIHelper.jump(context, intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visitation_by_id_card;
    }

    @Override
    protected String getTitleString() {
        return "来访记录查询";
    }

    @Override
    protected void setContent() {
        // The length filter caps the field at 18 characters; the second filter returns the
        // inserted chunk with every character other than a digit, x or X removed, so pasting
        // "12-3x" inserts "123x", and a chunk with nothing allowed inserts nothing.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[^0-9xX]");
                Matcher matcher = pattern.matcher(source);
                return matcher.replaceAll("");
            }
        }});

        idCard = getIntent().getStringExtra(PARAMS_ID_CARD);
        idCardName = getIntent().getStringExtra(PARAMS_ID_NAME);
        idCardSex = getIntent().getStringExtra(PARAMS_ID_SEX);

        // A passed-in number becomes searchValue and the cursor goes to its end, so a later
        // refresh or reload searches it without a keyboard action.
        if (!TextUtils.isEmpty(idCard)){
            searchValue = idCard;
            etInput.setText(searchValue);
            etInput.setSelection(Utils.getText(etInput).length());
        }

        initAdapter();
        refreshLayout.initSwipeRefresh(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        etInput.setOnEditorActionListener(this);
    }

    private void initAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VisitationByIdCardAdapter(mContext, rvList);
        mAdapter.setReloadListener(this);
        rvList.setAdapter(mAdapter);
        rvList.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.normal_divider));
        // A row tap logs the visitor name, ID number, owner name and room id under
        // "person_sign_record_click", then opens VisitorMarkActivity with that record; an
        // ArrayIndexOutOfBoundsException drops the tap with a stack trace.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    VisitationBean visitationBean = mAdapter.getItem(position);
                    Map<String, String> map = new HashMap<>();
                    map.put("visitorName", visitationBean.getSurname());
                    map.put("idCarNum", visitationBean.getIdCard());
                    map.put("ownerName", visitationBean.getOwnerName());
                    map.put("roomId", visitationBean.getRoomId());
                    BuriedPointUtils.onEvent(mContext, "person_sign_record_click", map);
                    VisitorMarkActivity.goForResult(mContext, getString(R.string.visitor_checkin), visitationBean, REQUEST_COMMIT_REGISTER);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // A tap on a child view inside a row dials that record's owner phone through
        // DialogManager.sendCall, with the same exception handling as the row tap.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    DialogManager.sendCall(mContext, mAdapter.getItem(position).getOwnerPhone(), R.string.send_call_str);
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void refresh() {
        // The pull-to-refresh spinner is stopped before any check, so every early return leaves it
        // closed; the progress dialog covers the real request.
        refreshLayout.refreshComplete();
        if (TextUtils.isEmpty(searchValue))
            return;
        // Length is checked before the ID check, so a 17-character entry gets the 18-digit toast,
        // not the check_id_card_msg one.
        if (18 != searchValue.length()) {
            CustomToast.makeToast(mContext, "请输入18位身份证号码");
            return;
        }
        if (!FilterUtils.checkIdCard(searchValue)) {
            CustomToast.makeToast(this, getString(R.string.check_id_card_msg));
            return;
        }
        // The progress dialog is closed in onEnd and in onCanceled.
        Dialog dialog = DialogManager.showProgressDialog(mContext, null);
        advanceEnqueue(RetrofitManager.createService(CheckInService.class).getVisitationByIdCard(searchValue),
                new SimpleRetrofitCallback<SimpleListResp<VisitationBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleListResp<VisitationBean>> call, SimpleListResp<VisitationBean> response) {
                        // A null response or null data leaves the old list on screen; an empty
                        // list replaces the rows and then shows the "暂无相关数据" empty view.
                        if (response != null && response.getData() != null) {
                            mAdapter.setNewData(response.getData());
                            if (ListUtils.isListEmpty(response.getData())) {
                                mAdapter.setEmptyLoadView("暂无相关数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Call<SimpleListResp<VisitationBean>> call, String code, String msg) {
                        CustomToast.makeNetErrorToast(mContext, msg);
                        // The error view's reload goes back through reload() to refresh, retrying
                        // with the same searchValue.
                        mAdapter.setErrorLoadView();
                    }

                    @Override
                    public void onEnd(Call<SimpleListResp<VisitationBean>> call) {
                        DialogManager.dismiss(dialog);
                    }

                    @Override
                    public void onCanceled() {
                        DialogManager.dismiss(dialog);
                    }
                });
    }

    @OnClick({R.id.tv_re_check_in})
    public void onViewClicked() {
        BuriedPointUtils.onEvent(mContext, "person_sign_reset_sign_click");
        // Only emptiness and the ID check are tested here, not the 18-character length.
        if (TextUtils.isEmpty(searchValue))
            return;
        if (!FilterUtils.checkIdCard(searchValue)) {
            CustomToast.makeToast(this, getString(R.string.check_id_card_msg));
            return;
        }
        // True only when the searched number is the one passed in, so the card's name and sex are
        // copied only for that card; e.g. with extra "A" and searchValue "B", the new record gets
        // only the number and the default purpose.
        boolean check = !TextUtils.isEmpty(idCard) && !TextUtils.isEmpty(searchValue) && searchValue.equals(idCard);//是否调用过读卡
        VisitationBean visitationBean = new VisitationBean();//重新登记对象
        visitationBean.setVisitorPurpose("装修");//默认"装修"
        if (!TextUtils.isEmpty(searchValue)){
            visitationBean.setIdCard(searchValue);
        }
        if (!TextUtils.isEmpty(idCardName) && check){
            visitationBean.setSurname(idCardName);
        }
        if (!TextUtils.isEmpty(idCardSex) && check){
            // StringUtils.toInt turns the sex extra into the int that setGender takes.
            visitationBean.setGender(StringUtils.toInt(idCardSex));
        }
        VisitorMarkActivity.goForResult(mContext, getString(R.string.visitor_checkin), visitationBean, REQUEST_COMMIT_REGISTER);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                searchValue = Utils.getText(etInput);
                refresh();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result code leaves this screen open.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_COMMIT_REGISTER) {
            //登记结束，关闭页面
            UIHelper.finish(this);
        }
    }

    @Override
    public void reload() {
        refresh();
    }
}
