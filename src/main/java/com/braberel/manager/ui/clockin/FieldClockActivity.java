/*
 * Starts two independent requests on create: today's punch detail (shift, next-day flag and remark
 * rule) and a location request. Both fill fields that submit reads later. Submit refuses to send
 * until a location has arrived, then posts the punch with userStatus "4" and fieldType "1". On
 * success it posts the event first, then shows the success dialog and finishes once that dialog
 * closes. If the user submits before the detail has answered, the defaults apply: nextDay "0", no
 * shift id and an optional remark.
 */
package com.braberel.manager.ui.clockin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.clockin.api.ClockInService;
import com.braberel.manager.ui.clockin.bean.EventModel;
import com.braberel.manager.ui.clockin.bean.PunchInBean;
import com.braberel.manager.ui.clockin.bean.PunchInResultBean;
import com.braberel.manager.ui.clockin.location.AMapLocationUtils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.view.MessageDialog;
import com.braberel.manager.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;
import retrofit2.Call;

/**
 * Field clock-in: a punch outside the attendance range (the user's group allows field work). It
 * locates the user, takes a remark (required when the day's rule says so) and saves the punch as
 * field work; the clock-in screens reload on EventModel.Event.FieldClockInSuccess.
 */
public class FieldClockActivity extends BaseActivity {

    private TextView tv_field_address;
    private EditText et_field_remark;
    private TextView tv_field_submit;
    private ClockInService clockInService;

    /**
     * Holds the result of the most recent location callback, so a failed retry turns it back to
     * false and blocks submit again.
     */
    private boolean located;
    private double clockLat;
    private double clockLon;
    /**
     * Empty until the first successful location. A later failed attempt leaves the old address and
     * coordinates in place while located turns false.
     */
    private String clockAddress = "";
    /**
     * Sent as nextDay. It is "0" until the detail answers, then the detail's tomorrowTime as text.
     */
    private String tomorrowTime = "0";
    private String shiftRangeId;
    /**
     * True only when the detail's fieldRemarks is 1.
     */
    private boolean remarkRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_clock);
        Toolbar toolbar = Toolbar.create(mContext);
        toolbar.setTitle(R.string.txt_field_clock_title);
        toolbar.tool_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_field_address = findViewById(R.id.tv_field_address);
        et_field_remark = findViewById(R.id.et_field_remark);
        tv_field_submit = findViewById(R.id.tv_field_submit);
        // The activity itself is the click listener; onClick tells the two views apart by id.
        tv_field_address.setOnClickListener(this);
        tv_field_submit.setOnClickListener(this);
        clockInService = RetrofitManager.createService(ClockInService.class);
        // Both calls are asynchronous and neither waits for the other, so they may complete in
        // either order.
        loadDetail();
        locate();
    }

    /** Today's detail gives the shift the punch belongs to and whether a remark is required. */
    private void loadDetail() {
        AdvancedRetrofitHelper.enqueue(mContext, clockInService.viewPunchinDetail(LMManagerSharePref.getUserId(),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, 2), new SimpleRetrofitCallback<SimpleResp<PunchInBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<PunchInBean>> call, SimpleResp<PunchInBean> resp) {
                PunchInBean bean = resp.getData();
                // A response without data leaves the defaults in place, so submit still works with
                // nextDay "0" and an optional remark.
                if (bean != null) {
                    tomorrowTime = String.valueOf(bean.getTomorrowTime());
                    shiftRangeId = bean.getShiftRangeId();
                    remarkRequired = bean.getFieldRemarks() == 1;
                }
            }
        });
    }

    private void locate() {
        // Shown again on each retry, replacing the previous address text until the new result
        // arrives.
        tv_field_address.setText(R.string.txt_field_locating);
        AMapLocationUtils.getLocation(new AMapLocationUtils.LocationListener() {
            @Override
            public void onReceiveLocation(boolean success, double latitude, double longitude, String country,
                                          String province, String city, String district, String street, String address) {
                located = success;
                if (success) {
                    clockLat = latitude;
                    clockLon = longitude;
                    clockAddress = address;
                    tv_field_address.setText(address);
                } else {
                    tv_field_address.setText(R.string.txt_location_fail);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_field_address) {
            // A tap on the address starts a new location request. The previous coordinates stay in
            // the fields until the callback overwrites them.
            locate();
        } else if (v.getId() == R.id.tv_field_submit) {
            submit();
        }
    }

    private void submit() {
        // The location is checked before the remark, so a missing location is reported first even
        // when the remark is also missing.
        if (!located) {
            CustomToast.makeToast(mContext, getString(R.string.txt_location_fail));
            return;
        }
        final String remark = et_field_remark.getText().toString().trim();
        // The remark is trimmed first, so a remark of only spaces counts as empty.
        if (remarkRequired && remark.isEmpty()) {
            CustomToast.makeToast(mContext, getString(R.string.txt_field_remark_required));
            return;
        }
        // The time shown in the success dialog is taken before the request is sent, so it reflects
        // the tap rather than the moment the server answers.
        final String clockTime = new SimpleDateFormat("HH:mm").format(new Date());
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LMManagerSharePref.getUserId());
        params.put("punchinDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        params.put("punchinTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // When AMapLocationUtils fell back to the device's own position, this is the "lat, lon"
        // text rather than a street address.
        params.put("punchinLocation", clockAddress);
        params.put("punchinLocationLong", String.valueOf(clockLon));
        params.put("punchinLocationLat", String.valueOf(clockLat));
        params.put("userStatus", "4");
        params.put("fieldType", "1");
        params.put("nextDay", tomorrowTime);
        // The shift id is sent only when the detail supplied one; otherwise the key is left out of
        // the form.
        if (shiftRangeId != null) {
            params.put("attnShiftRangeId", shiftRangeId);
        }
        params.put("remark", remark);
        // A loading dialog with empty text. Both callbacks dismiss it before doing anything else.
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(mContext, clockInService.saveRecords(params), new SimpleRetrofitCallback<SimpleResp<PunchInResultBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<PunchInResultBean>> call, SimpleResp<PunchInResultBean> resp) {
                DialogManager.dismiss(dialog);
                EventBus.getDefault().post(new EventModel(EventModel.Event.FieldClockInSuccess));
                PunchInResultBean result = resp.getData();
                // Null response data passes a null punch type. When the dialog helper returns
                // null, the activity finishes at once instead of waiting for a dismissal.
                Dialog success = MessageDialog.clockSuccessDialog(mContext, result == null ? null : result.getPunchinType(), clockTime);
                if (success != null) {
                    // Finishing only on dismissal keeps this activity, whose context the dialog
                    // uses, alive while the dialog is showing.
                    success.setOnDismissListener(d -> finish());
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call<SimpleResp<PunchInResultBean>> call, BaseResp resp) {
                DialogManager.dismiss(dialog);
                // On error the activity stays open so the user can submit again, and no event is
                // posted.
                MessageDialog.clockFailDialog(mContext, resp.getMsg());
            }
        });
    }
}
