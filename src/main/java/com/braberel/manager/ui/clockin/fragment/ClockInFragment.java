/*
 * Drives the attendance punch screen. It shows the user's name, today's date and a ticking clock,
 * gets a location fix, and asks the server whether that fix is inside an attendance area. It then
 * enables or disables the punch button, opens the field punch screen, or saves a punch record.
 * Control runs getLocation, then checkPunchinStatus, which calls loadData; loadData pulls today's
 * records and rebuilds the timeline through resetUI and the two row builders. A punch-button click
 * runs the same chain with isSaveRecord true, ending in saveRecords, which reloads again. These
 * async callbacks share state through fields: the last fix, clockStatus, fieldType, tomorrowTime,
 * and the server time that drives the timer.
 */
package com.braberel.manager.ui.clockin.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.BaseResp;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.clockin.FieldClockActivity;
import com.braberel.manager.ui.clockin.api.ClockInService;
import com.braberel.manager.ui.clockin.bean.EventModel;
import com.braberel.manager.ui.clockin.bean.PunchInBean;
import com.braberel.manager.ui.clockin.bean.PunchInResultBean;
import com.braberel.manager.ui.clockin.location.AMapLocationUtils;
import com.braberel.manager.ui.clockin.util.Utils;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.ToastUtils;
import com.braberel.manager.view.MessageDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 打卡主页
 */
public class ClockInFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Scrolled to the bottom by resetUI after each rebuild, so the newest punch row and the button
     * below it stay in view.
     */
    private NestedScrollView scroll_view;
    private View view_clock; // 打卡View
    private TextView tv_user_name; // 用户名展示
    private TextView tv_today; // 日期展示
    private LinearLayout layout_clock; // 打卡按钮
    private TextView tv_timer; // 打卡实时时间
    private TextView tv_clock_title; // 打卡描述
    private LinearLayout layout_detail; // 打卡详情
    private TextView tv_clock_type; // 打卡类型
    private View view_clock_type_top_line; // 打卡类型上面的线
    private TextView tv_refresh_location; // 刷新定位
    private ImageView iv_location_result; // 定位结果上的图标
    private TextView tv_location_result; // 定位结果

    // 使用到的权限
    private String[] permissionArr = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    // 定时器
    private int timerPostTime = 1000;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; every tick of
     * timerRunnable and every restart in this class goes through this one handler.
     */
    private Handler timerHandler = new Handler();

    // 默认为上班打卡
    private int clockInType = 0;

    // 打卡经纬度以及位置描述
    private double clockLat = 0;
    /**
     * Filled together with clockLat and clockAddress only when a location fix succeeds;
     * saveRecords sends whatever the last successful fix left here, or 0 and "" if none succeeded.
     */
    private double clockLon = 0;
    private String clockAddress = "";

    // 打卡状态（是否可以打卡）
    public static final int STATUS_NO_ATTENDANCE = 0; // 找不到考勤地
    public static final int STATUS_OUT_OF_RANGE = 1; // 不在考勤范围内
    public static final int STATUS_ATTENDANCE_RANGE = 2; // 在考勤范围内
    /**
     * Despite the constants above, checkPunchinStatus stores 1 here when the server says in range
     * and 0 otherwise. loadData compares against 1, and saveRecords sends this value as
     * userStatus.
     */
    private int clockStatus = STATUS_NO_ATTENDANCE;

    // 上班
    public static final String CLOCK_GO_TO_WORK = "0";
    // 下班
    public static final String CLOCK_GO_OFF_WORK = "1";

    /**
     * Copied from each loadData response; 1 lets the button be used outside the area and sends
     * out-of-range punch clicks to FieldClockActivity, 0 keeps the button disabled outside the
     * area.
     */
    private int fieldType = 0;
    /**
     * Taken from the detail response as a string and sent unchanged as nextDay by saveRecords, so
     * a punch saved before any loadData succeeds sends null for it.
     */
    private String tomorrowTime;
    /**
     * Server time in milliseconds parsed from shiftNow. Zero means no server time yet, and the
     * timer shows device time instead; otherwise the timer shows this value and adds 1000 per
     * tick.
     */
    private long timeFromNet;
    /**
     * Device time as HH:mm, captured when saveRecords starts, so the success dialog shows the time
     * of the request rather than the time of the reply.
     */
    private String clockTime;

    /**
     * Nonzero from the server means a rest shift, which makes loadData disable the button whatever
     * the location result was.
     */
    private int isRestShift = 0;

    /**
     * Used only by timerRunnable; loadData and saveRecords declare local formats with the same
     * name that shadow this field.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Repeats itself every timerPostTime ms by posting itself again at the end. Each starter calls
     * removeCallbacks first, so restarting never leaves two chains ticking at double speed.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timeFromNet == 0) {
                tv_timer.setText(CommonUtils.stampToTime(System.currentTimeMillis(), simpleDateFormat));
            } else {
                tv_timer.setText(CommonUtils.stampToTime(timeFromNet, simpleDateFormat));
                // Advances the server clock locally. Example: a shiftNow of 08:59:58 shows
                // 08:59:58, then 08:59:59 on the next tick, with no further network calls.
                timeFromNet += 1000;
            }

            timerHandler.postDelayed(timerRunnable, timerPostTime);
        }
    };

    /**
     * Built in initView, so every request method here must run after setContent has called
     * initView.
     */
    private ClockInService clockInService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; without it onEventMainThread would never
        // receive the field-punch success event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clock;
    }

    @Override
    protected void setContent() {
        // View lookups must come first, because everything below writes to the views that initView
        // binds.
        initView();

        // 展示用户信息以及当前日期、时间
        tv_user_name.setText("Hi," + LMManagerSharePref.getUserName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String today = format.format(new Date());
        tv_today.setText(today);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String currentDate = dateFormat.format(new Date());
        tv_timer.setText(currentDate);
        // The button starts disabled and is enabled only by checkPunchinStatus for an in-range
        // result or by loadData for a field-allowed shift.
        layout_clock.setEnabled(false);

        // Asks for both location permissions before any fix. If granted, it fetches a fix without
        // saving a record; if denied, it shows the not-open-GPS state and starts the timer on
        // device time.
        AndPermission.with(getActivity())
                .runtime()
                .permission(permissionArr)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getLocation(false);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        layout_clock.setEnabled(false);
                        layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                        tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                        iv_location_result.setImageResource(R.mipmap.icon_location_field);
                        tv_location_result.setText(getResources().getString(R.string.txt_not_open_gps));
                        tv_refresh_location.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "缺少相关权限，暂时不能使用该功能", Toast.LENGTH_SHORT).show();

                        // Without this post the clock would stay frozen at the time written in
                        // setContent, because loadData, which normally restarts the timer, never
                        // runs on this path.
                        if (timerHandler != null) {
                            if (timerRunnable != null) {
                                timerHandler.removeCallbacks(timerRunnable);
                            }
                            timerHandler.postDelayed(timerRunnable, timerPostTime);
                        }
                    }
                })
                .start();
    }

    private void initView() {
        scroll_view = rootView.findViewById(R.id.scroll_view);
        view_clock = rootView.findViewById(R.id.view_clock);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        tv_today = (TextView) rootView.findViewById(R.id.tv_today);
        layout_clock = (LinearLayout) rootView.findViewById(R.id.layout_clock);
        tv_timer = (TextView) rootView.findViewById(R.id.tv_timer);
        tv_clock_title = (TextView) rootView.findViewById(R.id.tv_clock_title);
        layout_detail = (LinearLayout) rootView.findViewById(R.id.layout_detail);
        tv_clock_type = (TextView) rootView.findViewById(R.id.tv_clock_type);
        view_clock_type_top_line = rootView.findViewById(R.id.view_clock_type_top_line);
        tv_refresh_location = (TextView) rootView.findViewById(R.id.tv_refresh_location);
        tv_refresh_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_location_result = (ImageView) rootView.findViewById(R.id.iv_location_result);
        tv_location_result = (TextView) rootView.findViewById(R.id.tv_location_result);
        // Created here rather than in a field initializer, so it exists once the view is set up
        // and before any location callback can fire.
        clockInService = RetrofitManager.createService(ClockInService.class);

        view_clock.setVisibility(View.VISIBLE);
        layout_clock.setOnClickListener(this);
        tv_refresh_location.setOnClickListener(this);
    }

    private void loadData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        // Fetches today's punch detail for the current user, dated with the device's yyyy-MM-dd;
        // the last two arguments are passed as fixed values.
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.viewPunchinDetail(LMManagerSharePref.getUserId(), today, 1, 2),
                new SimpleRetrofitCallback<SimpleResp<PunchInBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<PunchInBean>> call, SimpleResp<PunchInBean> resp) {
                        PunchInBean punchInBean = resp.getData();
                        if (null != punchInBean) {
                            // The timer switches from device time to this server time from the
                            // next tick on.
                            long currentTimeMillis = CommonUtils.dateToStamp(punchInBean.getShiftNow(), "");
                            timeFromNet = currentTimeMillis;
                            tomorrowTime = punchInBean.getTomorrowTime() + "";
                            fieldType = punchInBean.getFieldType();
                            isRestShift = punchInBean.getRestShift();

                            // A zero value means a working shift. The branch compares clockStatus
                            // with 1, the value checkPunchinStatus stores only for an in-range
                            // result.
                            if (0 == isRestShift) {
                                /**
                                 * clockStatus相当于考勤范围
                                 */
                                if (1 == clockStatus) {
                                    // 在考勤范围内
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg);
                                } else if (0 == fieldType) {
                                    // 如果是0，说明需要在考勤范围内打卡，而不是考勤范围内，所以按钮不能用
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                } else {
                                    // 如果是1，说明不需要考勤范围，所以按钮能用
                                    layout_clock.setEnabled(true);
                                    // This is the only place besides an in-range check result that
                                    // enables the button: fieldType 1 allows an out-of-range
                                    // punch, which the click handler routes to FieldClockActivity.
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_field);
                                    tv_timer.setTextColor(getResources().getColor(R.color.white));
                                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_out_of_range_title));
                                    tv_clock_title.setTextColor(getResources().getColor(R.color.white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_out_of_range));
                                    tv_refresh_location.setVisibility(View.GONE);
                                }
                            } else {
                                // A rest shift overrides any earlier location result and disables
                                // the button, even if checkPunchinStatus had enabled it.
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                tv_clock_title.setText(getResources().getString(R.string.txt_clock_title));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_clock_rest_shift));
                                tv_refresh_location.setVisibility(View.GONE);
                            }
                            List<PunchInBean.PunchinRecordV> punchinRecordVS = punchInBean.getPunchinRecords();
                            // resetUI also restarts the timer, so the timer picks up the new
                            // timeFromNet on both branches of the rest-shift check.
                            resetUI(punchinRecordVS);
                        } else {
                            // With no detail, the next punch is treated as the first go-to-work
                            // punch and the timeline is cleared; the timer is not restarted on
                            // this path.
                            clockInType = 0;
                            layout_detail.removeAllViews();
                            tv_clock_type.setText("上班打卡");
                            view_clock_type_top_line.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<PunchInBean>> call, String code, String msg) {
                        CustomToast.showError(getActivity(), msg);
                    }
                }
        );
    }

    /**
     * ui的展示，从各个不同类型的数据看下面的是什么
     * @param punchinRecordVS
     */
    private void resetUI(List<PunchInBean.PunchinRecordV> punchinRecordVS) {
        // Cleared first so repeated reloads after each punch or field-punch event rebuild the
        // timeline instead of appending duplicate rows.
        layout_detail.removeAllViews();
        if (punchinRecordVS.size() > 0) { // 有打卡记录
            view_clock_type_top_line.setVisibility(View.VISIBLE);
            // The next punch type follows the last record: if it is "1", an off-work punch, the
            // next is go-to-work (clockInType 0); any other value makes the next an off-work punch
            // (clockInType 1).
            if ("1".equals(punchinRecordVS.get(punchinRecordVS.size() - 1).getPunchinType())) {
                tv_clock_type.setText("上班打卡");
                clockInType = 0;
            } else {
                tv_clock_type.setText("下班打卡");
                clockInType = 1;
            }

            // 布局按钮上面的布局
            for (int i = 0; i < punchinRecordVS.size(); i++) {
                // Records keep server order. For example, types ["0","1","0"] give a go-to-work
                // row at position 0 with its top line hidden, an off-work row, and a go-to-work
                // row at position 2 with its line shown.
                if ("0".equals(punchinRecordVS.get(i).getPunchinType())) { // 上班
                    addGoToWorkView(punchinRecordVS.get(i), i);
                } else { // 下班
                    addGoOffWorkView(punchinRecordVS.get(i));
                }
            }
        } else { // 没有打卡记录
            clockInType = 0;
            tv_clock_type.setText("上班打卡");
            view_clock_type_top_line.setVisibility(View.INVISIBLE);
        }

        // Remove-then-post keeps a single tick chain running now that timeFromNet may have
        // changed.
        if (timerHandler != null) {
            if (timerRunnable != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            timerHandler.postDelayed(timerRunnable, timerPostTime);
        }

        // Posting the scroll defers it until after the rows just added are laid out; scrolling
        // immediately would use the old content height.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void addGoToWorkView(PunchInBean.PunchinRecordV punchinRecordV, int position) {
        // Inflated without a parent and then added to layout_detail, so the row's root layout
        // params are not taken from the container.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_clock_go_to_work, null);
        final View v = view.findViewById(R.id.view_go_to_work_top_line);
        // The first row in the timeline hides its upper connector line, because nothing sits above
        // it.
        if (0 == position) {
            v.setVisibility(View.INVISIBLE);
        }
        TextView tv_go_to_work_status = (TextView) view.findViewById(R.id.tv_go_to_work_status);
        TextView tv_go_to_work_address = (TextView) view.findViewById(R.id.tv_go_to_work_address);
        TextView tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);
        TextView tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
        // Only the value 1 shows the next-day marker; any other value hides it.
        if (1 == punchinRecordV.getNextDay()) {
            tv_next_day.setVisibility(View.VISIBLE);
        } else {
            tv_next_day.setVisibility(View.GONE);
        }

        // Keeps only the time of day from the server's full timestamp for display.
        String str = parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchinRecordV.getPunchinTime());

        tv_clock_time.setText(str);
        // 根据不同的考勤状态展示不同的界面0-异常、1-正常、2-迟到、4-外勤
        if ("0".equals(punchinRecordV.getUserStatus())) {
            // Status codes map to a badge: 0 abnormal in red, 1 normal in blue, 2 late in red, 4
            // field in green. Any other code leaves the badge exactly as inflated from the layout.
            tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
            tv_go_to_work_status.setTextColor(Color.parseColor("#FF4040"));
            tv_go_to_work_status.setText("异常");
        } else if ("1".equals(punchinRecordV.getUserStatus())) {
            tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_blue_empty));
            tv_go_to_work_status.setTextColor(Color.parseColor("#2E9CFF"));
            tv_go_to_work_status.setText("正常");
        } else if ("2".equals(punchinRecordV.getUserStatus())) {
            tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
            tv_go_to_work_status.setTextColor(Color.parseColor("#FF4040"));
            tv_go_to_work_status.setText("迟到");
        } else if ("4".equals(punchinRecordV.getUserStatus())) {
            tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_green_empty));
            tv_go_to_work_status.setTextColor(Color.parseColor("#1DBF6E"));
            tv_go_to_work_status.setText("外勤");
        }

        tv_go_to_work_address.setText(punchinRecordV.getPunchinLocation());

        layout_detail.addView(view);
    }

    /**
     * Builds an off-work row with the same next-day and status rules as addGoToWorkView. It takes
     * no position because this layout has no top connector line to hide.
     */
    private void addGoOffWorkView(PunchInBean.PunchinRecordV punchinRecordV) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_clock_go_off_work, null);
        TextView tv_go_off_work_status = (TextView) view.findViewById(R.id.tv_go_off_work_status);
        TextView tv_go_off_work_address = (TextView) view.findViewById(R.id.tv_go_off_work_address);
        TextView tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);
        TextView tv_clock_time = (TextView) view.findViewById(R.id.tv_clock_time);
        if (1 == punchinRecordV.getNextDay()) {
            tv_next_day.setVisibility(View.VISIBLE);
        } else {
            tv_next_day.setVisibility(View.GONE);
        }
        String str = parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchinRecordV.getPunchinTime());
        tv_clock_time.setText(str);
        if ("0".equals(punchinRecordV.getUserStatus())) {
            tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
            tv_go_off_work_status.setTextColor(Color.parseColor("#FF4040"));
            tv_go_off_work_status.setText("异常");
        } else if ("1".equals(punchinRecordV.getUserStatus())) {
            tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_blue_empty));
            tv_go_off_work_status.setTextColor(Color.parseColor("#2E9CFF"));
            tv_go_off_work_status.setText("正常");
        } else if ("2".equals(punchinRecordV.getUserStatus())) {
            tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
            tv_go_off_work_status.setTextColor(Color.parseColor("#FF4040"));
            tv_go_off_work_status.setText("迟到");
        } else if ("4".equals(punchinRecordV.getUserStatus())) {
            tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_green_empty));
            tv_go_off_work_status.setTextColor(Color.parseColor("#1DBF6E"));
            tv_go_off_work_status.setText("外勤");
        }
        tv_go_off_work_address.setText(punchinRecordV.getPunchinLocation());

        layout_detail.addView(view);
    }

    /*
        获取定位
     */
    private void getLocation(boolean isSaveRecord) {

        Log.d("print-->", "getLocation: 获取定位");
        // The loading dialog stays up until the location callback arrives; checkPunchinStatus then
        // shows its own dialog for the server check.
        Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AMapLocationUtils.getLocation(
                new AMapLocationUtils.LocationListener() {
                    @Override
                    public void onReceiveLocation(boolean success, double latitude, double longitude,
                                                  String country, String province, String city, String district,
                                                  String street, String address) {
                        // Disabled on every fix result, so a stale in-range state cannot be
                        // punched while the new position is being checked; only a later in-range
                        // result or loadData re-enables it.
                        layout_clock.setEnabled(false);
                        DialogManager.dismiss(dialog);
                        // On success the fix is kept in fields because saveRecords reads it later,
                        // not from these parameters.
                        if (success) {
                            // 定位成功
                            clockAddress = address;
                            clockLat = latitude;
                            clockLon = longitude;
                            // isSaveRecord is passed through unchanged: true only when the punch
                            // button started this chain, false for page load and location refresh.
                            checkPunchinStatus(latitude, longitude, isSaveRecord);
                        } else {
                            // A failed fix never reaches loadData, so the timer must be restarted
                            // here to keep the clock running.
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_fail));
                            tv_refresh_location.setVisibility(View.VISIBLE);

                            if (timerHandler != null) {
                                if (timerRunnable != null) {
                                    timerHandler.removeCallbacks(timerRunnable);
                                }
                                timerHandler.postDelayed(timerRunnable, timerPostTime);
                            }
                        }
                    }
                }
        );
    }

    private void checkPunchinStatus(double latitude, double longitude, final boolean isSaveRecord) {
        // Sends the fix coordinates as strings. The server answers with one of the three STATUS_
        // constants, which drive both the button state and, on a click, the punch path taken.
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.checkPunchinStatus(LMManagerSharePref.getUserId(), String.valueOf(latitude), String.valueOf(longitude)),
                new SimpleRetrofitCallback<SimpleResp<Integer>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<Integer>> call, SimpleResp<Integer> resp) {
                        DialogManager.dismiss(dialog);
                        Integer result = resp.getData();
                        // Only STATUS_ATTENDANCE_RANGE enables the button here; an out-of-range
                        // result can still be enabled afterwards by loadData when fieldType is 1.
                        if (STATUS_ATTENDANCE_RANGE == result) {
                            /**
                             * 在打卡范围内
                             * clockStatus，用来描述打卡按钮的状态
                             */
                            clockStatus = 1;
                            layout_clock.setEnabled(true);
                        } else {
                            clockStatus = 0;
                            layout_clock.setEnabled(false);
                        }

                        // No attendance area means no reload of today's records, so this branch
                        // restarts the timer itself and hides the refresh link.
                        if (result == STATUS_NO_ATTENDANCE) {
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_no_permission));
                            tv_refresh_location.setVisibility(View.GONE);

                            if (timerHandler != null) {
                                if (timerRunnable != null) {
                                    timerHandler.removeCallbacks(timerRunnable);
                                }
                                timerHandler.postDelayed(timerRunnable, timerPostTime);
                            }
                        } else if (STATUS_OUT_OF_RANGE == result) {
                            // Out of range still reloads the records, because loadData decides
                            // from fieldType whether the button becomes a field-punch button.
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_not_clock));
                            tv_refresh_location.setVisibility(View.VISIBLE);
                            loadData();
                        } else {
                            // Any result other than 0 or 1, including 2, shows the can-punch state
                            // and reloads the records.
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_light_blue));
                            iv_location_result.setImageResource(R.mipmap.icon_location_success);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_clock));
                            tv_refresh_location.setVisibility(View.VISIBLE);
                            loadData();
                        }

                        // Page load and location refresh stop here after updating the UI; only a
                        // button click goes on to punch.
                        if (!isSaveRecord) {
                            return;
                        }

                        if (STATUS_OUT_OF_RANGE == result) {
                            // fieldType here is the value from the last completed loadData,
                            // because the loadData just enqueued has not returned yet.
                            if (fieldType == 1) {
                                startActivity(new Intent(mContext, FieldClockActivity.class));
                            } else {
                                ToastUtils.showTextToast(mContext, "当前位置不在考勤范围内，请刷新页面后重试");
                            }
                        } else if (STATUS_ATTENDANCE_RANGE == result) {
                            /**
                             * 这里是判断已经在打卡范围内，允许直接打卡
                             */
                            saveRecords();
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<Integer>> call, BaseResp resp) {
                        DialogManager.dismiss(dialog);
                        CustomToast.showError(getActivity(), resp.getMsg());

                        // A failed check shows the cannot-punch state but leaves the timer and the
                        // button's enabled flag as they were; getLocation had already disabled the
                        // button.
                        layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                        tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                        iv_location_result.setImageResource(R.mipmap.icon_location_field);
                        tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_not_clock));
                        tv_refresh_location.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending tick stops the runnable from touching views after the fragment is
        // gone.
        timerHandler.removeCallbacks(timerRunnable);

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clock:
                // 打卡
                Log.d("print-->", "onClick: 点击打卡");
                // The punch flow runs only when Utils.isFastClick returns true; otherwise the
                // click is ignored.
                if (Utils.isFastClick()) {
                    AndPermission.with(getActivity()).runtime().permission(permissionArr).onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // true makes checkPunchinStatus go on to save a record or open the
                            // field punch screen once the position is checked.
                            getLocation(true);
                        }
                    }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Unlike the page-load denial in setContent, this path does not
                            // restart the timer, which keeps whatever chain is already running.
                            layout_clock.setEnabled(false);
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_not_open_gps));
                            tv_refresh_location.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "缺少相关权限，暂时不能使用该功能", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
                }
                break;
            case R.id.tv_refresh_location:
                // 刷新定位
                AndPermission.with(getActivity()).runtime().permission(permissionArr).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Same check as page load: the location and the records refresh, but no
                        // punch is saved.
                        getLocation(false);
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        layout_clock.setEnabled(false);
                        layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                        tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                        iv_location_result.setImageResource(R.mipmap.icon_location_field);
                        tv_location_result.setText(getResources().getString(R.string.txt_not_open_gps));
                        tv_refresh_location.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "缺少相关权限，暂时不能使用该功能", Toast.LENGTH_SHORT).show();
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /*
        保存签到记录
     */
    private void saveRecords() {
        // All times here come from the device clock, not from timeFromNet, so the saved punch time
        // follows the phone's setting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        clockTime = simpleDateFormat.format(new Date());
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LMManagerSharePref.getUserId());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        params.put("punchinDate", date);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String punchinTime = simpleDateFormat1.format(new Date());
        params.put("punchinTime", punchinTime);
        // Uses the fix stored by the getLocation call that led here, since saveRecords is reached
        // only through that callback chain.
        params.put("punchinLocation", clockAddress);
        params.put("punchinLocationLong", String.valueOf(clockLon));
        params.put("punchinLocationLat", String.valueOf(clockLat));
        // saveRecords is reached only for an in-range result, which sets clockStatus to 1 just
        // before, so userStatus is sent as "1" on this path.
        params.put("userStatus", String.valueOf(clockStatus));
        // Always "0" here; out-of-range punches go through FieldClockActivity instead of this
        // method.
        params.put("fieldType", "0");
        params.put("nextDay", tomorrowTime);
        Log.d("print", "saveRecords: " + params);
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.saveRecords(params),
                new SimpleRetrofitCallback<SimpleResp<PunchInResultBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<PunchInResultBean>> call, SimpleResp<PunchInResultBean> resp) {
                        DialogManager.dismiss(dialog);
                        PunchInResultBean punchInResultBean = resp.getData();
                        // The success dialog gets the punch type from the server reply and the
                        // HH:mm captured before the request; the reload that follows rebuilds the
                        // timeline with the new record.
                        MessageDialog.clockSuccessDialog(getActivity(),
                                punchInResultBean.getPunchinType(), clockTime);
                        loadData();
                    }

                    @Override
                    public void onError(Call<SimpleResp<PunchInResultBean>> call, BaseResp resp) {
                        DialogManager.dismiss(dialog);
                        MessageDialog.clockFailDialog(getActivity(), resp.getMsg());
                    }
                }
        );
    }

    /*
        外勤打卡成功后刷新数据
     */
    @Subscribe
    public void onEventMainThread(EventModel event) {
        // Null events and other event types are ignored; only a successful field punch triggers a
        // reload of today's records.
        if (null != event) {
            if (event.getEvent() == EventModel.Event.FieldClockInSuccess) {
                loadData();
            }
        }
    }

    /*
        时间转换
     */
    public static String parseTime(String inputFormat, String outputFormat, String time) {
        // Parses time with inputFormat, divides the resulting stamp by 1000 with integer division,
        // and formats that with outputFormat; for example, a stamp of 61999 is passed on as 61.
        return CommonUtils.formatUTC(CommonUtils.dateToStamp(time, inputFormat) / 1000,
                outputFormat);
    }
}
