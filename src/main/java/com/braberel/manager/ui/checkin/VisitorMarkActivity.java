package com.braberel.manager.ui.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.checkin.api.CheckInService;
import com.braberel.manager.ui.checkin.bean.VisitationBean;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.FileUtil;
import com.braberel.manager.uitls.FilterUtils;
import com.braberel.manager.uitls.OCRUtils;
import com.braberel.manager.uitls.UIHelper;
import com.braberel.manager.uitls.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Registers a visit (or, opened with IS_CAR_CHECK_IN, a car's): the visitor, the room visited
 * (picked through the building and room pickers), the purpose, how the visit is verified and a
 * memo; opened with an earlier visit, its fields come filled in.
 */
public class VisitorMarkActivity extends BaseTitleLoadViewActivity {
    /**
     * Each request has its own code so onActivityResult can tell the goal picker and the two scans
     * apart.
     */
    private static final int REQUEST_GOAL = 21;
    private static final int REQUEST_ID_SCAN = 22;
    private static final int REQUEST_PLATE_SCAN = 23;
    /**
     * The plate province prefixes; the picker's index points into this array.
     */
    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁", "新", "苏",
            "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};

    TextView visAddInfo;
    TextView visInfo;
    TextView visType;
    TextView sexMale;
    EditText nameEdit;
    TextView sexFemale;
    EditText visNum;
    EditText visId;
    TextView showMemo;
    ImageView check_vehicle;
    ImageView iv_idcard_scan;
    TextView show_province_name1;
    EditText input_car_num1;
    LinearLayout person_layout;
    LinearLayout visitor_vehicle_view;
    LinearLayout visitor_person_layout;
    RelativeLayout rl_visitor_id_card;
    RelativeLayout rl_visitor_mobile;
    RelativeLayout select_verify;
    TextView tvGate;
    TextView tvOwner;

    private boolean isCarCheckIn;
    /** 1 male, 2 female, 0 not chosen. */
    private int gender;
    /** "1" checked at the gate, "2" confirmed by the owner. */
    private String verifyType = "1";
    /**
     * Index of the purpose in R.array.goals, passed to the goal picker as "position".
     */
    private int goalPosition;
    /**
     * Set from an earlier visit or by the pickers; commit stops without it.
     */
    private String roomId;
    /**
     * Known only for an earlier visit's room; picking another room clears it.
     */
    private String ownerPhone;

    /** Opens the form filled in from an earlier visit; the result is RESULT_OK once it is registered. */
    public static void goForResult(Context context, String title, VisitationBean bean, int requestCode) {
        Intent intent = new Intent(context, VisitorMarkActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("bean", bean);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleString() {
        String title = getIntent().getStringExtra("Title");
        // A missing or empty "Title" falls back to the default title.
        return TextUtils.isEmpty(title) ? getString(R.string.title_visitor_mark) : title;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visitor_mark;
    }

    @Override
    protected void setContent() {
        isCarCheckIn = getIntent().getBooleanExtra("IS_CAR_CHECK_IN", false);
        visitor_vehicle_view.setVisibility(isCarCheckIn ? View.VISIBLE : View.GONE);
        // Clears the room the pickers store, so refresh does not take a room picked for an earlier
        // form.
        LMManagerSharePref.putAddress(mContext, "");
        LMManagerSharePref.putRoomId(mContext, "");
        VisitationBean bean = (VisitationBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            nameEdit.setText(bean.getSurname());
            visId.setText(bean.getIdCard());
            visNum.setText(bean.getMobile());
            // Any other gender leaves both unselected and gender at 0.
            if (bean.getGender() == 1) {
                selectMale();
            } else if (bean.getGender() == 2) {
                selectFemale();
            }
            if (!TextUtils.isEmpty(bean.getVisitorPurpose())) {
                visType.setText(bean.getVisitorPurpose());
                // indexOf gives -1 for a purpose not in R.array.goals; Math.max turns that into 0,
                // the first goal.
                goalPosition = Math.max(0, Arrays.asList(getResources().getStringArray(R.array.goals)).indexOf(bean.getVisitorPurpose()));
            }
            // Address and owner phone are taken only together with a room id.
            if (!TextUtils.isEmpty(bean.getRoomId())) {
                roomId = bean.getRoomId();
                visAddInfo.setText(bean.getAddress());
                ownerPhone = bean.getOwnerPhone();
            }
        }
        // Every form starts with gate verification, even one filled from an earlier visit.
        setVerificationByGate();
    }

    @Override
    protected void refresh() {
        // the room the building and room pickers stored
        String pickedRoom = LMManagerSharePref.getRoomId(mContext);
        // An empty stored room keeps the current one, such as an earlier visit's.
        if (!TextUtils.isEmpty(pickedRoom)) {
            roomId = pickedRoom;
            visAddInfo.setText(LMManagerSharePref.getAddress(mContext));
            // The earlier visit's owner phone belongs to the old room, so it is dropped.
            ownerPhone = null;
        }
    }

    /** Earlier visits of the ID number typed (or of one typed there). */
    public void pickInfo() {
        VisitationByIdCardActivity.go(mContext, Utils.getText(visId));
    }

    public void selectMale() {
        gender = 1;
        sexMale.setSelected(true);
        sexFemale.setSelected(false);
    }

    public void selectFemale() {
        gender = 2;
        sexMale.setSelected(false);
        sexFemale.setSelected(true);
    }

    /** The camera for the plate; the plate recognition fills the plate fields. */
    public void scanPlate() {
        startActivityForResult(OCRUtils.camera(mContext, "LicensePlate"), REQUEST_PLATE_SCAN);
    }

    /** The camera for the ID card; the ID card recognition fills the name and ID number. */
    public void scanIdNum() {
        startActivityForResult(OCRUtils.camera(mContext, "IDCardFront"), REQUEST_ID_SCAN);
    }

    /** Reads the captured ID card: its name and number go into the form. */
    private void recIDCard() {
        IDCardParams param = new IDCardParams();
        param.setImageFile(FileUtil.getSaveFile(mContext));
        param.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
        // Both results go through runOnUiThread before any view is touched.
        OCR.getInstance(mContext).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                runOnUiThread(() -> {
                    nameEdit.setText(result.getName());
                    visId.setText(result.getIdNumber());
                });
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(() -> CustomToast.makeToast(mContext, getString(R.string.id_num_scan_error)));
            }
        });
    }

    /** Reads the captured plate: its first character is the province, the rest the number. */
    private void recPlate() {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(FileUtil.getSaveFile(mContext));
        OCR.getInstance(mContext).recognizeLicensePlate(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                try {
                    // A response without words_result.number throws and is handled by onError like
                    // a failed recognition.
                    String plate = new JSONObject(result.getJsonRes()).getJSONObject("words_result").getString("number");
                    runOnUiThread(() -> {
                        // e.g. "京A12345" gives "京" in the province field and "A12345" as the
                        // number.
                        show_province_name1.setText(plate.substring(0, 1));
                        input_car_num1.setText(plate.substring(1));
                    });
                } catch (JSONException e) {
                    onError(new OCRError(282000, e.getMessage()));
                }
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(() -> CustomToast.makeToast(mContext, "车牌识别失败，请手动填写"));
            }
        });
    }

    /** Calls the owner of the room visited. */
    public void sendHostCall() {
        DialogManager.sendCall(mContext, ownerPhone, R.string.send_call_str);
    }

    public void setVerificationByGate() {
        verifyType = "1";
        tvGate.setSelected(true);
        tvOwner.setSelected(false);
        tvGate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        tvOwner.setTextColor(ContextCompat.getColor(mContext, R.color.text_main));
    }

    public void setVerificationByOwner() {
        verifyType = "2";
        tvGate.setSelected(false);
        tvOwner.setSelected(true);
        tvGate.setTextColor(ContextCompat.getColor(mContext, R.color.text_main));
        tvOwner.setTextColor(ContextCompat.getColor(mContext, R.color.white));
    }

    public void pickAddress() {
        UIHelper.jump(mContext, SelectBuildingActivity.class);
    }

    public void pickMemo() {
        final EditText memo = new EditText(mContext);
        memo.setText(showMemo.getText());
        // The dialog opens on the current memo; cancel leaves it unchanged.
        new AlertDialog.Builder(mContext)
                .setTitle("备注")
                .setView(memo)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> showMemo.setText(Utils.getText(memo)))
                .show();
    }

    public void getGoal() {
        Intent intent = new Intent(mContext, VisitGoalActivity.class);
        intent.putExtra("position", goalPosition);
        startActivityForResult(intent, REQUEST_GOAL);
    }

    public void getProvince() {
        // which is an index into PROVINCES, the list shown.
        DialogManager.showPicker(mContext, Arrays.asList(PROVINCES), -1, which -> show_province_name1.setText(PROVINCES[which]));
    }

    /**
     * Checks in this order and stops at the first failure with its toast: name, a filled mobile, a
     * filled ID card, room, purpose, and the plate for a car check-in. Mobile and ID card may stay
     * empty.
     */
    public void commit() {
        String name = Utils.getText(nameEdit);
        String mobile = Utils.getText(visNum);
        String idCard = Utils.getText(visId);
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeToast(mContext, "请填写访客姓名");
            return;
        }
        if (!TextUtils.isEmpty(mobile) && !Utils.isPhoneNum(mobile)) {
            CustomToast.makeToast(mContext, "请填写正确的手机号");
            return;
        }
        if (!TextUtils.isEmpty(idCard) && !FilterUtils.checkIdCard(idCard)) {
            CustomToast.makeToast(mContext, getString(R.string.check_id_card_msg));
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            CustomToast.makeToast(mContext, "请选择到访地址");
            return;
        }
        if (TextUtils.isEmpty(Utils.getText(visType))) {
            CustomToast.makeToast(mContext, "请选择来访事由");
            return;
        }
        String plate = Utils.getText(input_car_num1);
        if (isCarCheckIn && TextUtils.isEmpty(plate)) {
            CustomToast.makeToast(mContext, "请填写车牌号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("surname", name);
        // "0" when no gender was chosen.
        params.put("gender", String.valueOf(gender));
        params.put("idCard", idCard);
        params.put("mobile", mobile);
        params.put("visitorPurpose", Utils.getText(visType));
        params.put("roomId", roomId);
        params.put("address", Utils.getText(visAddInfo));
        params.put("verifyType", verifyType);
        params.put("memo", Utils.getText(showMemo));
        // Sent whenever a number is typed, even outside a car check-in, with the province in
        // front, e.g. "京" + "A12345".
        if (!TextUtils.isEmpty(plate)) {
            params.put("plateNumber", show_province_name1.getText() + plate);
        }
        advanceEnqueue(RetrofitManager.createService(CheckInService.class).visitorRegister(params), new SimpleRetrofitCallback<BaseResp>() {
            @Override
            public void onSuccess(Call<BaseResp> call, BaseResp resp) {
                CustomToast.makeToast(mContext, "登记成功");
                // The caller of goForResult gets RESULT_OK only after the server accepted the
                // visit.
                setResult(Activity.RESULT_OK);
                UIHelper.finish(VisitorMarkActivity.this);
            }

            @Override
            public void onError(Call<BaseResp> call, String errorCode, String msg) {
                CustomToast.makeNetErrorToast(mContext, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled goal pick keeps the purpose chosen before.
        if (requestCode == REQUEST_GOAL && resultCode == Activity.RESULT_OK && data != null) {
            visType.setText(data.getStringExtra("goal"));
            goalPosition = data.getIntExtra("position", 0);
        } else if (requestCode == REQUEST_ID_SCAN && resultCode == Activity.RESULT_OK) {
            recIDCard();
        } else if (requestCode == REQUEST_PLATE_SCAN && resultCode == Activity.RESULT_OK) {
            recPlate();
        }
    }
}
