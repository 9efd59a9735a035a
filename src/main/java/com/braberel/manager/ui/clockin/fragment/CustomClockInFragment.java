/*
 * Runs an attendance clock-in screen that shows a greeting, today's date, the day's punch records
 * and a ticking clock whose punch button is turned on or off by the user's location and the shift
 * window. On start it asks for location permission and gets a fix through AMapLocationUtils.
 * checkPunchinStatus sends that fix to the server, and its answer decides whether loadData fetches
 * the day's detail. resetUI then rebuilds the record list, sets the shift bounds and restarts
 * timerRunnable, which repaints the button once a second from that shared state. Tapping the
 * button repeats the location check with isSubmit set to true; that path ends in saveRecords for
 * an in-range punch or opens FieldClockActivity for a field punch that the shift allows. A
 * successful save, or a FieldClockInSuccess event on EventBus, reloads the detail.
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
import com.braberel.manager.ui.clockin.ClockInActivity;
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
 * The fields below are state shared between the network callbacks, which write them, and
 * timerRunnable, which reads them on every tick. Each callback that changes isCanCheckIn,
 * fieldType, clockType or the time bounds then restarts the timer, so the next tick repaints from
 * the new values.
 */
public class CustomClockInFragment extends BaseFragment implements View.OnClickListener {

    private NestedScrollView scroll_view;
    private TextView tv_user_name;//姓名
    private TextView tv_today;//日期
    private View view_clock;//打卡
    private LinearLayout layout_clock;//布局
    private TextView tv_timer;//计时器
    private TextView tv_clock_title;//打卡类型 标题
    private LinearLayout layout_detail;//月度、历史未打卡
    private TextView tv_clock_type;//打卡类型
    private TextView tv_refresh_location;//刷新定位
    private ImageView iv_location_result;//定位结果图片
    private TextView tv_location_result;//定位结果
    private LinearLayout layout_timer;//计时器布局
    private View view_clock_type_top_line;//打卡类型上面横线
    /**
     * Holds the last bean passed to resetUI. The abnormal-handling click listeners on go-to-work
     * rows read it when tapped to get the punch date.
     */
    private PunchInBean punchInBean;

    /**
     * Coarse and fine location are requested together, both when the screen starts and when the
     * refresh link is tapped.
     */
    private String[] permissionArr = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * timerRunnable is posted here and touches views, so every tick runs on that thread.
     */
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable;
    /**
     * Delay in milliseconds between ticks. Each tick also adds 1000 to timeFromNet, so the two
     * must stay equal or the shown clock drifts from real time.
     */
    private int timerPostTime = 1000;
    /**
     * Copied from the bean in resetUI. A value of 1 lets an out-of-range user punch as a field
     * punch, both in the timer's repaint and in the submit branch of checkPunchinStatus. It is
     * reset to 0 when location or the attendance group fails.
     */
    private int fieldType = 0;//外勤
    /**
     * A value of 0 selects the start-of-shift windows, which split into on-time and late. Any
     * other value uses a single window from startTime to endTime.
     */
    private int clockType = 0;//打卡类型

    /**
     * Written only by the location flow. It is 0 when permission, the fix or the attendance group
     * is missing, 1 when the server reports out of range and 2 for in range. While it is 0 on a
     * non-rest shift, the tick changes only the clock text, so the look painted by the failure
     * handler stays.
     */
    private int isCanCheckIn = 0;

    //当前时间
    private long timeFromNet;
    //上班开始打卡时间
    private long startTime;
    //上班时间
    private long workTime;
    //下班时间
    private long endTime;

    /**
     * Any nonzero value makes every tick show the rest-shift message with the button disabled,
     * whatever isCanCheckIn holds.
     */
    private int isRestShift = 0;//是否为休息班次 0-不是 1-是

    //考勤打卡位置状态
    public static final int STATUS_NO_ATTENDANCE = 0; //无考勤组规则、考勤组未开启
    public static final int STATUS_OUT_OF_RANGE = 1;  //不在考勤范围
    public static final int STATUS_ATTENDANCE_RANGE = 2; //在考勤范围

    /**
     * Last code returned by checkPunchinStatus, compared against the three STATUS constants above.
     */
    private int status = 0;

    /**
     * Address and coordinates from the last successful fix in getLocation. saveRecords sends them
     * with the punch.
     */
    private String clockAddress;
    private double clockLon;
    private double clockLat;
    /**
     * Set by resetUI and sent by saveRecords as attnShiftRangeId and nextDay. Both stay null until
     * a detail load succeeds.
     */
    private String shiftRangeId;
    private String tomorrowTime;
    private String attnType;

    //计时器显示格式
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * 打卡接口
     */
    private ClockInService clockInService;

    /**
     * The bus registration made here is matched by unregister in onDestroy. EventBus keeps a
     * reference to each registered subscriber until it is unregistered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * initView must run first, because it creates clockInService and timerRunnable, which both
     * permission callbacks below depend on. The clock text is seeded from the device time so a
     * value shows before the first tick.
     */
    @Override
    protected void setContent() {
        initView();
        tv_user_name.setText("Hi," + LMManagerSharePref.getUserName());
        SimpleDateFormat punchTimeSdf = new SimpleDateFormat("yyyy.MM.dd");
        String clockTitle = punchTimeSdf.format(new Date());
        tv_today.setText(clockTitle);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String time = simpleDateFormat.format(new Date());
        tv_timer.setText(time);

        //获取定位的权限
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
                        // The button is disabled and the refresh link is shown, so the user can
                        // retry the permission request from onClick.
                        layout_clock.setEnabled(false);
                        layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                        tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                        iv_location_result.setImageResource(R.mipmap.icon_location_field);
                        tv_location_result.setText(getResources().getString(R.string.txt_not_open_gps));
                        tv_refresh_location.setVisibility(View.VISIBLE);

                        Toast.makeText(getActivity(), "缺少相关权限，暂时不能使用该功能", Toast.LENGTH_SHORT).show();

                        // No server time has been loaded yet, so the timer counts from the device
                        // clock. With isCanCheckIn at 0 and isRestShift still 0, the ticks update
                        // only the time text and the look painted above stays.
                        isCanCheckIn = 0;
                        layout_timer.setVisibility(View.VISIBLE);
                        view_clock.setVisibility(View.GONE);
                        timeFromNet = System.currentTimeMillis();
                        fieldType = 0;
                        // The runnable reposts itself each tick. Posting again without removing it
                        // first would start a second chain, and the clock would then advance two
                        // seconds per real second.
                        if (timerHandler != null && timerRunnable != null) {
                            timerHandler.removeCallbacks(timerRunnable);
                        }
                        timerHandler.postDelayed(timerRunnable, timerPostTime);
                    }
                })
                .start();
    }

    /**
     * Looks up the views from rootView, builds the network service and the timer, and routes
     * clicks on the punch button and the refresh link to onClick.
     */
    private void initView() {
        scroll_view = rootView.findViewById(R.id.scroll_view);
        tv_user_name = rootView.findViewById(R.id.tv_user_name);
        view_clock = rootView.findViewById(R.id.view_clock);
        tv_today = rootView.findViewById(R.id.tv_today);
        layout_clock = rootView.findViewById(R.id.layout_clock);
        tv_timer = rootView.findViewById(R.id.tv_timer);
        tv_clock_title = rootView.findViewById(R.id.tv_clock_title);
        layout_detail = rootView.findViewById(R.id.layout_detail);
        tv_clock_type = rootView.findViewById(R.id.tv_clock_type);
        view_clock_type_top_line = rootView.findViewById(R.id.view_clock_type_top_line);

        tv_refresh_location = rootView.findViewById(R.id.tv_refresh_location);
        tv_refresh_location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        iv_location_result = rootView.findViewById(R.id.iv_location_result);
        tv_location_result = rootView.findViewById(R.id.tv_location_result);
        layout_timer = rootView.findViewById(R.id.layout_timer);
        // The timer stays hidden until a path shows it: the failure handlers, or resetUI when
        // there is a shift or a rest shift.
        layout_timer.setVisibility(View.GONE);

        //接口实体类
        clockInService = RetrofitManager.createService(ClockInService.class);
        //初始化计时器
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                //每秒调用的方法
                tv_timer.setText(CommonUtils.stampToTime(timeFromNet, simpleDateFormat));
                // The next tick is scheduled before the state checks, so the chain keeps going
                // whichever branch runs below. Only removeCallbacks stops it.
                timerHandler.postDelayed(timerRunnable, timerPostTime);
                if (isRestShift == 0) {
                    if (isCanCheckIn == 2) {
                        // Example: with a shift time of 09:00, resetUI sets workTime to 09:01:00.
                        // Ticks up to 09:00:59 get the normal background, and ticks from 09:01:00
                        // until endTime get the late background. Before startTime, and from
                        // endTime on, the button is disabled.
                        if(clockType == 0) {
                            // The comparisons are strict. A tick exactly equal to startTime falls
                            // into the next branch and enables the button.
                            if (timeFromNet < startTime) {
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                tv_clock_title.setText(getResources().getString(R.string.txt_clock_title));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                tv_refresh_location.setVisibility(View.GONE);
                            } else if (timeFromNet < workTime) {
                                layout_clock.setEnabled(true);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_light_blue));
                                iv_location_result.setImageResource(R.mipmap.icon_location_success);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_clock));
                                tv_refresh_location.setVisibility(View.VISIBLE);
                            } else if (timeFromNet < endTime) {
                                layout_clock.setEnabled(true);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_late);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                iv_location_result.setImageResource(R.mipmap.icon_location_success);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_clock));
                                tv_refresh_location.setVisibility(View.VISIBLE);
                            } else {
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                tv_refresh_location.setVisibility(View.GONE);
                            }
                        }else{
                            if (timeFromNet < startTime) {
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                tv_refresh_location.setVisibility(View.GONE);
                            } else if (timeFromNet < endTime) {
                                layout_clock.setEnabled(true);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_light_blue));
                                iv_location_result.setImageResource(R.mipmap.icon_location_success);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_clock));
                                tv_refresh_location.setVisibility(View.VISIBLE);
                            } else {
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                tv_refresh_location.setVisibility(View.GONE);
                            }
                        }
                    } else if (isCanCheckIn == 1) {
                        // Out of range, the button turns on only when the bean allows field
                        // punches. It then uses the field background and the out-of-range title,
                        // with the same time windows as the in-range case.
                        if (fieldType == 1) {
                            if(clockType == 0){
                                if (timeFromNet < startTime) {
                                    layout_clock.setEnabled(false);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_title));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                    tv_refresh_location.setVisibility(View.GONE);
                                } else if (timeFromNet < workTime) {
                                    layout_clock.setEnabled(true);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_field);
                                    tv_timer.setTextColor(getResources().getColor(R.color.white));
                                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_out_of_range_title));
                                    tv_clock_title.setTextColor(getResources().getColor(R.color.white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_out_of_range));
                                    tv_refresh_location.setVisibility(View.GONE);
                                } else if (timeFromNet < endTime) {
                                    layout_clock.setEnabled(true);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_field);
                                    tv_timer.setTextColor(getResources().getColor(R.color.white));
                                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_out_of_range_title));
                                    tv_clock_title.setTextColor(getResources().getColor(R.color.white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_out_of_range));
                                    tv_refresh_location.setVisibility(View.GONE);
                                } else {
                                    layout_clock.setEnabled(false);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                    tv_refresh_location.setVisibility(View.GONE);
                                }
                            }else{
                                if (timeFromNet < startTime) {
                                    layout_clock.setEnabled(false);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                    tv_refresh_location.setVisibility(View.GONE);
                                } else if (timeFromNet < endTime) {
                                    layout_clock.setEnabled(true);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_field);
                                    tv_timer.setTextColor(getResources().getColor(R.color.white));
                                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_out_of_range_title));
                                    tv_clock_title.setTextColor(getResources().getColor(R.color.white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_out_of_range));
                                    tv_refresh_location.setVisibility(View.GONE);
                                } else {
                                    layout_clock.setEnabled(false);
                                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                    tv_location_result.setText(getResources().getString(R.string.txt_location_cant_check));
                                    tv_refresh_location.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Out of range without field permission, the button stays disabled and
                            // the refresh link is shown so the user can check again from another
                            // position.
                            layout_clock.setEnabled(false);
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_not_clock));
                            tv_refresh_location.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Every nonzero isRestShift ends here, whatever the location state.
                    layout_clock.setEnabled(false);
                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                    tv_clock_title.setText(getResources().getString(R.string.txt_clock_title));
                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                    tv_location_result.setText(getResources().getString(R.string.txt_clock_rest_shift));
                    tv_refresh_location.setVisibility(View.GONE);
                }
                // timeFromNet is advanced after the repaint, so the next tick both shows and
                // compares one second later. The clock is kept locally from the server's shiftNow
                // and is not re-read each second.
                timeFromNet += 1000;
            }
        };

        layout_clock.setOnClickListener(this);
        tv_refresh_location.setOnClickListener(this);

    }

    /**
     * 加载当天打卡详情
     */
    private void loadData() {
        // Requests today's detail, with the date taken from the device clock. Both callbacks
        // dismiss the progress dialog before doing anything else.
        Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(getActivity(), clockInService.viewPunchinDetail(LMManagerSharePref.getUserId(),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, 2), new SimpleRetrofitCallback<SimpleResp<PunchInBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<PunchInBean>> call, SimpleResp<PunchInBean> response) {
                DialogManager.dismiss(dialog);
                PunchInBean clockInBean = response.getData();
                // A null data body leaves the record list, the bounds and the timer exactly as
                // they were.
                if(clockInBean != null) {
                    List<PunchInBean.PunchinRecordV> punchinRecord = clockInBean.getPunchinRecords();
                    resetUI(clockInBean, punchinRecord);
                }
            }

            @Override
            public void onError(Call<SimpleResp<PunchInBean>> call, String errorCode, String errorMsg) {
                DialogManager.dismiss(dialog);
                // On error it only shows a toast. No state is reset and the timer is not touched.
                CustomToast.showError(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Rebuilds the record list and the shift window from the bean, then restarts the timer so the
     * next tick uses the new values. The list is emptied first, so the repeated loads after a save
     * or a field-punch event do not append duplicate rows. The bounds, isRestShift and fieldType
     * are all assigned before postDelayed runs.
     */
    private void resetUI(PunchInBean punchInBean, List<PunchInBean.PunchinRecordV> punchinRecord) {
        //更新打卡记录
        layout_detail.removeAllViews();

        // These copies outlive this call and are read later by saveRecords when the next punch is
        // submitted.
        attnType = punchInBean.getAttnType();
        shiftRangeId = punchInBean.getShiftRangeId();
        tomorrowTime = String.valueOf(punchInBean.getTomorrowTime());//次日标记(1为次日)

        if (!CommonUtils.isEmpty(punchinRecord)) {
            view_clock_type_top_line.setVisibility(View.VISIBLE);
            // Records are shown in list order. clockInType 0 makes a start row, and any other
            // value makes an end row. The index lets the first row hide its top connector and the
            // last end row hide its trailing one.
            for (int i = 0; i < punchinRecord.size(); i++) {
                if (punchinRecord.get(i).getClockInType() == 0) {
                    addGoToWorkView(punchinRecord.get(i), i);
                } else {
                    addGoOffWorkView(punchInBean, punchinRecord.get(i), i);
                }
            }
        }

        //打卡类型(0:上班，1：下班)
        clockType = punchInBean.getClockType();
        // The shift time is cut down to hour and minute for the label, e.g. 18:00 out of a
        // "yyyy-MM-dd HH:mm" value.
        String clockTypeTime = parseTime("yyyy-MM-dd HH:mm", "HH:mm", punchInBean.getShiftTime());
        // For a start punch, the next-day marker is added only when the day already has records.
        // For an end punch it depends only on getTomorrowTime. A clockType other than 0 or 1
        // leaves the label as it was.
        if (0 == clockType) {
            if (!CommonUtils.isEmpty(punchinRecord)) {
                if (punchInBean.getTomorrowTime() == 1) {//次日
                    tv_clock_type.setText("上班时间 次日 " + clockTypeTime);
                } else {
                    tv_clock_type.setText("上班时间 " + clockTypeTime);
                }
            } else {
                tv_clock_type.setText("上班时间 " + clockTypeTime);
            }
        } else if (1 == clockType) {
            if (punchInBean.getTomorrowTime() == 1) {
                tv_clock_type.setText("下班时间 次日 " + clockTypeTime);
            } else {
                tv_clock_type.setText("下班时间 " + clockTypeTime);
            }
        }

        //当前时间
        timeFromNet = CommonUtils.dateToStamp(punchInBean.getShiftNow(), "");
        Log.d("print-->", "resetUI: " + timeFromNet);
        //打卡开始时间
        startTime = CommonUtils.dateToStamp(punchInBean.getShiftStartTime(), "yyyy-MM-dd HH:mm");
        // workTime and endTime below each get 60 * 1000 ms added, so the whole minute named by the
        // server still counts. Example: a shift end of 18:00 gives an endTime of 18:01:00, so a
        // tick showing 18:00:59 can still punch.
        Log.d("print-->", "打卡开始时间戳: " + startTime);
        //上班时间
        workTime = CommonUtils.dateToStamp(punchInBean.getShiftTime(), "yyyy-MM-dd HH:mm") + 60 * 1000;
        Log.d("print-->", "上班时间戳: " + workTime);
        //下班时间
        endTime = CommonUtils.dateToStamp(punchInBean.getShiftEndTime(), "yyyy-MM-dd HH:mm") + 60 * 1000;
        Log.d("print-->", "下班时间戳: " + endTime);

        // isRestShift and fieldType are read by the timer, so they are set before either timer
        // restart below.
        isRestShift = punchInBean.getRestShift();
        // Kept for the go-to-work row listeners, which read it when tapped.
        this.punchInBean = punchInBean;

        fieldType = punchInBean.getFieldType();
        view_clock.setVisibility(View.VISIBLE);
        // An empty shift time means there is no pending punch. On a rest shift the timer runs with
        // the rest-shift look. Otherwise the timer layout is hidden and the timer is not reposted
        // here.
        if (CommonUtils.isEmpty(punchInBean.getShiftTime())) {
            if (isRestShift == 1) {
                //无班次
                //显示Timer
                layout_timer.setVisibility(View.VISIBLE);
                layout_clock.setEnabled(false);
                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                tv_clock_title.setText(getResources().getString(R.string.txt_clock_title));
                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                tv_location_result.setText(getResources().getString(R.string.txt_clock_rest_shift));
                tv_refresh_location.setVisibility(View.GONE);

                // Same remove-then-post rule as in setContent, so only one tick chain runs.
                if (timerHandler != null && timerRunnable != null) {
                    timerHandler.removeCallbacks(timerRunnable);
                }
                timerHandler.postDelayed(timerRunnable, timerPostTime);

                layout_clock.setEnabled(false);
            } else {
                //隐藏Timer
                layout_timer.setVisibility(View.GONE);
            }
        } else {
            //显示Timer
            layout_timer.setVisibility(View.VISIBLE);
            if (timerHandler != null && timerRunnable != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            timerHandler.postDelayed(timerRunnable, timerPostTime);

            // The button stays disabled until the first tick, one second later, decides from the
            // new window and isCanCheckIn.
            layout_clock.setEnabled(false);
        }
    }

    //上班
    private void addGoToWorkView(PunchInBean.PunchinRecordV punchinRecord, int x) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_clock_go_to_work, null);
        View view_go_to_work_top_line = view.findViewById(R.id.view_go_to_work_top_line);
        // The first row hides its top line, so the timeline does not begin with a connector above
        // it.
        if (x == 0) {
            view_go_to_work_top_line.setVisibility(View.INVISIBLE);
        }

        LinearLayout layout_clock_time = view.findViewById(R.id.layout_clock_time);
        TextView tv_go_to_work_time = view.findViewById(R.id.tv_go_to_work_time);
        TextView tv_go_to_work_status = view.findViewById(R.id.tv_go_to_work_status);
        TextView tv_go_to_work_address = view.findViewById(R.id.tv_go_to_work_address);

        TextView tv_clock_in_shifts = view.findViewById(R.id.tv_clock_in_shifts);
        TextView tv_next_day = view.findViewById(R.id.tv_next_day);
        TextView tv_handle_exception = view.findViewById(R.id.tv_handle_exception);
        TextView tv_handle_exception2 = view.findViewById(R.id.tv_handle_exception2);
        //隐藏补卡
        tv_handle_exception.setVisibility(View.GONE);

        LinearLayout layout_already_clock = view.findViewById(R.id.layout_already_clock);//已打卡
        LinearLayout layout_miss_clock = view.findViewById(R.id.layout_miss_clock);//未打卡

        tv_clock_in_shifts.setText("(上班时间 " + punchinRecord.getClockTime() + ")");
        // Status codes are strings. "3" is the only code that hides the punched block.
        if ("3".equals(punchinRecord.getUserStatus())) {
            //未打卡
            layout_already_clock.setVisibility(View.GONE);
            layout_clock_time.setVisibility(View.GONE);
            layout_miss_clock.setVisibility(View.VISIBLE);
        } else {
            //已打卡
            layout_already_clock.setVisibility(View.VISIBLE);
            layout_clock_time.setVisibility(View.VISIBLE);
            layout_miss_clock.setVisibility(View.GONE);

            // A punch made on the following day shows the next-day tag and a blue time. Other
            // punches show a grey time.
            if (punchinRecord.getNextDay() == 1) {
                //是次日
                tv_next_day.setVisibility(View.VISIBLE);
                tv_go_to_work_time.setTextColor(Color.parseColor("#4285F4"));
            } else {
                tv_next_day.setVisibility(View.GONE);
                tv_go_to_work_time.setTextColor(Color.parseColor("#5E5F66"));
            }
            tv_go_to_work_time.setText(parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchinRecord.getPunchinTime()));
            // The badge follows the codes listed below. Any other code besides "3" leaves the
            // badge as the layout defines it.
            tv_go_to_work_address.setText(punchinRecord.getPunchinLocation());
            //0异常；1正常；2迟到；3漏打卡；4外勤
            if ("0".equals(punchinRecord.getUserStatus())) {
                tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
                tv_go_to_work_status.setTextColor(Color.parseColor("#FF4040"));
                tv_go_to_work_status.setText("异常");
            } else if ("1".equals(punchinRecord.getUserStatus())) {
                tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_blue_empty));
                tv_go_to_work_status.setTextColor(Color.parseColor("#2E9CFF"));
                tv_go_to_work_status.setText("正常");
            } else if ("2".equals(punchinRecord.getUserStatus())) {
                tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
                tv_go_to_work_status.setTextColor(Color.parseColor("#FF4040"));
                tv_go_to_work_status.setText("迟到");
            } else if ("4".equals(punchinRecord.getUserStatus())) {
                tv_go_to_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_green_empty));
                tv_go_to_work_status.setTextColor(Color.parseColor("#1DBF6E"));
                tv_go_to_work_status.setText("外勤");
                tv_handle_exception.setVisibility(View.GONE);
            }
        }
        // Both listeners read the field this.punchInBean when tapped, not when the row is built.
        // resetUI assigns that field after building the rows, so a tap sees the bean from the
        // latest load. The host activity must be a ClockInActivity, or the cast throws.
        tv_handle_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = parseTime("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", punchInBean.getPunchinDate());
                ((ClockInActivity) getActivity()).jumpToWebView(date);
            }
        });
        tv_handle_exception2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = parseTime("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", punchInBean.getPunchinDate());
                ((ClockInActivity) getActivity()).jumpToWebView(date);
            }
        });

        layout_detail.addView(view);
    }

    //下班
    private void addGoOffWorkView(PunchInBean punchInBean, PunchInBean.PunchinRecordV punchinRecord, int x) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_clock_go_off_work, null);
        TextView tv_go_off_work_time = view.findViewById(R.id.tv_go_off_work_time);
        TextView tv_go_off_work_status = view.findViewById(R.id.tv_go_off_work_status);
        TextView tv_go_off_work_address = view.findViewById(R.id.tv_go_off_work_address);

        TextView tv_clock_in_shifts = view.findViewById(R.id.tv_clock_in_shifts);
        TextView tv_next_day = view.findViewById(R.id.tv_next_day);
        TextView tv_handle_exception = view.findViewById(R.id.tv_handle_exception);
        TextView tv_handle_exception2 = view.findViewById(R.id.tv_handle_exception2);
        //隐藏补卡
        tv_handle_exception.setVisibility(View.GONE);

        LinearLayout layout_clock_time = view.findViewById(R.id.layout_clock_time);
        LinearLayout layout_already_clock = view.findViewById(R.id.layout_already_clock);
        LinearLayout layout_miss_clock = view.findViewById(R.id.layout_miss_clock);

        tv_clock_in_shifts.setText("(下班时间 " + punchinRecord.getClockTime() + ")");
        if ("3".equals(punchinRecord.getUserStatus())) {
            //未打卡
            layout_already_clock.setVisibility(View.GONE);
            layout_clock_time.setVisibility(View.GONE);
            layout_miss_clock.setVisibility(View.VISIBLE);
        } else {
            //已打卡
            layout_already_clock.setVisibility(View.VISIBLE);
            layout_clock_time.setVisibility(View.VISIBLE);
            layout_miss_clock.setVisibility(View.GONE);

            if (punchinRecord.getNextDay() == 1) {
                //是次日
                tv_next_day.setVisibility(View.VISIBLE);
                tv_go_off_work_time.setTextColor(Color.parseColor("#4285F4"));
            } else {
                tv_next_day.setVisibility(View.GONE);
                tv_go_off_work_time.setTextColor(Color.parseColor("#5E5F66"));
            }
            tv_go_off_work_time.setText(parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchinRecord.getPunchinTime()));
            tv_go_off_work_address.setText(punchinRecord.getPunchinLocation());
            //0异常；1正常；2迟到；3漏打卡；4外勤
            if ("0".equals(punchinRecord.getUserStatus())) {
                tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
                tv_go_off_work_status.setTextColor(Color.parseColor("#FF4040"));
                tv_go_off_work_status.setText("异常");
                // The abnormal-handling link was already hidden above, so these per-status hide
                // calls leave it hidden. Only tv_handle_exception2 keeps its layout visibility.
                tv_handle_exception.setVisibility(View.GONE);
            } else if ("1".equals(punchinRecord.getUserStatus())) {
                tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_blue_empty));
                tv_go_off_work_status.setTextColor(Color.parseColor("#2E9CFF"));
                tv_go_off_work_status.setText("正常");
                tv_handle_exception.setVisibility(View.GONE);
            } else if ("2".equals(punchinRecord.getUserStatus())) {
                tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_red_empty));
                tv_go_off_work_status.setTextColor(Color.parseColor("#FF4040"));
                tv_go_off_work_status.setText("迟到");
                tv_handle_exception.setVisibility(View.GONE);
            } else if ("4".equals(punchinRecord.getUserStatus())) {
                tv_go_off_work_status.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_corner_green_empty));
                tv_go_off_work_status.setTextColor(Color.parseColor("#1DBF6E"));
                tv_go_off_work_status.setText("外勤");
                tv_handle_exception.setVisibility(View.GONE);
            }
        }
        View view_gap = view.findViewById(R.id.view_gap);
        LinearLayout layout_view_dash_line = view.findViewById(R.id.layout_view_dash_line);

        // x is compared with the size of the bean's own record list, the same list resetUI loops
        // over. Example: records [start, end] with an empty shift time give x = 1 = size − 1, so
        // the gap and dashed line are hidden and the timeline ends at this row. When a shift is
        // still pending, the connector stays and leads into the clock view.
        if (CommonUtils.isEmpty(punchInBean.getShiftTime()) && x == punchInBean.getPunchinRecords().size() - 1) {
            view_gap.setVisibility(View.INVISIBLE);
            layout_view_dash_line.setVisibility(View.INVISIBLE);
        } else {
            view_gap.setVisibility(View.VISIBLE);
            layout_view_dash_line.setVisibility(View.VISIBLE);
        }

        tv_handle_exception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = parseTime("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", punchInBean.getPunchinDate());
                ((ClockInActivity) getActivity()).jumpToWebView(date);
            }
        });

        tv_handle_exception2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = parseTime("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", punchInBean.getPunchinDate());
                ((ClockInActivity) getActivity()).jumpToWebView(date);
            }
        });

        layout_detail.addView(view);
    }

    /**
     * 获取当前位置
     */
    private void getLocation(final boolean isSubmit) {
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AMapLocationUtils.getLocation(new AMapLocationUtils.LocationListener() {
            @Override
            public void onReceiveLocation(boolean flag, double latitude, double longitude,
                                          String province, String city, String district,
                                          String street, String streetNumber, String address) {
                layout_clock.setEnabled(false);
                DialogManager.dismiss(dialog);
                if (flag) {//定位成功
                    // These values are stored before the server check, so saveRecords sends the
                    // coordinates of this fix.
                    clockAddress = address;
                    clockLat = latitude;
                    clockLon = longitude;
                    checkPunchinStatus(latitude, longitude, isSubmit);
                } else {//定位失败
                    // A failed fix paints the failure look and resets state the same way as a
                    // denied permission. The timer then counts from the device clock with
                    // isCanCheckIn at 0.
                    layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                    tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                    iv_location_result.setImageResource(R.mipmap.icon_location_field);
                    tv_location_result.setText(getResources().getString(R.string.txt_location_fail));
                    tv_refresh_location.setVisibility(View.VISIBLE);

                    //定位失败,也显示计时器
                    isCanCheckIn = 0;
                    layout_timer.setVisibility(View.VISIBLE);
                    view_clock.setVisibility(View.GONE);
                    timeFromNet = System.currentTimeMillis();
                    fieldType = 0;
                    if (timerHandler != null && timerRunnable != null) {
                        timerHandler.removeCallbacks(timerRunnable);
                    }
                    timerHandler.postDelayed(timerRunnable, timerPostTime);
                }
            }
        });
    }

    /**
     * 考勤组打卡校验
     * userId 用户ID
     * longitude 经度
     * latitude 纬度
     */
    private void checkPunchinStatus(final double latitude, final double longitude, final boolean isSubmit) {
        // Asks the server whether this user at these coordinates is in an attendance group and in
        // range. The answer sets isCanCheckIn and, for codes other than 0, triggers loadData. When
        // isSubmit is true it goes on to submit. The coordinates are sent as decimal strings.
        Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(getActivity(),
                clockInService.checkPunchinStatus(LMManagerSharePref.getUserId(), String.valueOf(latitude), String.valueOf(longitude)),
                new SimpleRetrofitCallback<SimpleResp<Integer>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<Integer>> call, SimpleResp<Integer> response) {
                        DialogManager.dismiss(dialog);
                        status = response.getData();
                        // This sets the button straight from the server answer. Once loadData
                        // succeeds, the restarted timer overrides it by time window.
                        if (STATUS_ATTENDANCE_RANGE == status) {
                            layout_clock.setEnabled(true);
                        } else {
                            layout_clock.setEnabled(false);
                        }
                        // With no attendance group, no detail is loaded. The timer runs on the
                        // device clock and the record area is hidden.
                        if (status == STATUS_NO_ATTENDANCE) {
                            //无考勤
                            layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                            tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                            iv_location_result.setImageResource(R.mipmap.icon_location_field);
                            tv_location_result.setText(getResources().getString(R.string.txt_location_no_permission));
                            tv_refresh_location.setVisibility(View.GONE);

                            isCanCheckIn = 0;
                            layout_timer.setVisibility(View.VISIBLE);
                            view_clock.setVisibility(View.GONE);
                            timeFromNet = System.currentTimeMillis();
                            fieldType = 0;
                            if (timerHandler != null && timerRunnable != null) {
                                timerHandler.removeCallbacks(timerRunnable);
                            }
                            timerHandler.postDelayed(timerRunnable, timerPostTime);
                        } else if (STATUS_OUT_OF_RANGE == status) {
                            //不在考勤范围
                            isCanCheckIn = 1;
                            // loadData is asynchronous, so the submit branch below still sees the
                            // fieldType, shiftRangeId and tomorrowTime of the previous load.
                            loadData();
                        } else {
                            //在考勤范围
                            isCanCheckIn = 2;
                            loadData();
                        }

                        // A plain status check stops here. Only a tap on the punch button goes on
                        // to submit.
                        if (!isSubmit) {
                            return;
                        }
                        // A status of 0, or any code other than 1 and 2, submits nothing. A code
                        // outside the three constants sets isCanCheckIn to 2 above but never
                        // reaches saveRecords.
                        if (STATUS_OUT_OF_RANGE == status) {
                            //不在考勤范围
                            if (fieldType == 1) {
                                //允许外勤,则打卡界面
                                startActivity(new Intent(mContext, FieldClockActivity.class));
                            } else {
                                //不允许外勤,提示
                                ToastUtils.showTextToast(mContext, "当前位置不在考勤范围内，请刷新页面后重试");
                            }
                        } else if (STATUS_ATTENDANCE_RANGE == status) {
                            //在考勤范围
                            saveRecords();
                        }

                    }

                    @Override
                    public void onError(Call<SimpleResp<Integer>> call, BaseResp baseResp) {
                        // isCanCheckIn and the timer are left as they were. If the timer is
                        // running with isCanCheckIn at 1 or 2, its next tick repaints the button
                        // over this failure look.
                        DialogManager.dismiss(dialog);
                        CustomToast.showError(getActivity(), baseResp.getMsg());
                        layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                        tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                        iv_location_result.setImageResource(R.mipmap.icon_location_field);
                        tv_location_result.setText(getResources().getString(R.string.txt_location_result_type_can_not_clock));
                        tv_refresh_location.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Removing the callbacks stops the self-reposting tick chain; without this, ticks would keep
     * reaching the views of a destroyed fragment. Unregistering matches the registration made in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(timerRunnable);
        //解除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_clock:
                // The tap goes on only when Utils.isFastClick() returns true; otherwise it is
                // ignored.
                if (!Utils.isFastClick()) {
                    return;
                }
                // The submit path gets a fresh fix and a status check before any save, so a punch
                // never relies on the position found when the screen opened.
                getLocation(true);
                break;
            // The refresh link repeats the start-up permission flow. When permission is granted,
            // it checks location again without submitting.
            case R.id.tv_refresh_location:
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
                                // Same denied handling as in setContent, except that fieldType
                                // keeps its current value here.
                                layout_clock.setEnabled(false);
                                layout_clock.setBackgroundResource(R.mipmap.icon_time_bg_unable);
                                tv_timer.setTextColor(getResources().getColor(R.color.color_white));
                                iv_location_result.setImageResource(R.mipmap.icon_location_field);
                                tv_location_result.setText(getResources().getString(R.string.txt_not_open_gps));
                                tv_refresh_location.setVisibility(View.VISIBLE);

                                Toast.makeText(getActivity(), "缺少相关权限，暂时不能使用该功能", Toast.LENGTH_SHORT).show();

                                isCanCheckIn = 0;
                                layout_timer.setVisibility(View.VISIBLE);
                                view_clock.setVisibility(View.GONE);
                                timeFromNet = System.currentTimeMillis();
                                if (timerHandler != null && timerRunnable != null) {
                                    timerHandler.removeCallbacks(timerRunnable);
                                }
                                timerHandler.postDelayed(timerRunnable, timerPostTime);
                            }
                        })
                        .start();
                break;
        }
    }


    /**
     * Called only from checkPunchinStatus when the server reports in range and the user tapped to
     * submit. That is why userStatus is fixed at "1" and fieldType at "0"; field punches go
     * through FieldClockActivity instead. The punch date and time come from the device clock, not
     * from timeFromNet.
     */
    private void saveRecords() {
        //获取时间
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
        // Taken when the save starts, in HH:mm, so the success dialog shows the time of this punch
        // attempt.
        final String clockTime = simpleDateFormat2.format(new Date());
        //保存打卡记录
        // userId 用户ID
        // punchinDate 打卡日期  yyyy-MM-dd
        //punchinTime 打卡时间  yyyy-MM-dd HH:mm:ss
        //punchinLocation 打卡位置
        //punchinLocationLong 打卡地址经度
        //punchinLocationLat 打卡地址纬度
        //userStatus 打卡状态 0异常，1正常，2迟到，3漏打卡 4外勤
        //attnShiftRangeId 班次ID
        //fieldType 外勤标记

        Dialog dialog = DialogManager.showDialogNew(mContext, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", LMManagerSharePref.getUserId());
        params.put("punchinDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        params.put("punchinTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        // The location comes from the last fix in getLocation. The shift id and next-day flag come
        // from the last resetUI.
        params.put("punchinLocation", clockAddress);
        params.put("punchinLocationLong", String.valueOf(clockLon));
        params.put("punchinLocationLat", String.valueOf(clockLat));

        params.put("userStatus", "1");
        params.put("attnShiftRangeId", shiftRangeId);
        params.put("fieldType", "0");
        params.put("nextDay", tomorrowTime);

        Log.d("print-->", "saveRecords: " + params);

        AdvancedRetrofitHelper.enqueue(getActivity(), clockInService.saveRecords(params), new SimpleRetrofitCallback<SimpleResp<PunchInResultBean>>() {
            @Override
            public void onSuccess(Call<SimpleResp<PunchInResultBean>> call, SimpleResp<PunchInResultBean> response) {
                // A success shows the result dialog, then reloads the detail, which rebuilds the
                // list and restarts the timer with the next punch's window.
                DialogManager.dismiss(dialog);
                PunchInResultBean punchInResultBean = response.getData();
                MessageDialog.clockSuccessDialog(getActivity(), punchInResultBean.getPunchinType(), clockTime);
                loadData();
            }

            @Override
            public void onError(Call<SimpleResp<PunchInResultBean>> call, BaseResp baseResp) {
                // A failure shows the server message only. No reload happens and the state is
                // unchanged.
                DialogManager.dismiss(dialog);
                //提示
                MessageDialog.clockFailDialog(getActivity(), baseResp.getMsg());
            }
        });
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onEventMainThread(EventModel messageEvent) {
        if (messageEvent == null) {
            return;
        }
        // Only FieldClockInSuccess is handled. It reloads the detail so the new field punch
        // appears in the list. Other events are ignored.
        if (messageEvent.getEvent() == EventModel.Event.FieldClockInSuccess) {
            //外勤打卡成功
            loadData();
        }
    }


    /**
     * 转换时间格式
     */
    public static String parseTime(String oldFormat, String newFormat, String date) {
        // Parses date with oldFormat into a millisecond stamp and divides it by 1000 before
        // passing it to formatUTC with newFormat. resetUI uses it to cut a "yyyy-MM-dd HH:mm"
        // shift time down to "HH:mm", and the row builders use it to show punch times as
        // "HH:mm:ss".
        long dateToStamp = CommonUtils.dateToStamp(date, oldFormat);
        return CommonUtils.formatUTC(dateToStamp / 1000, newFormat);
    }

    /**
     * Layout resource id that this override passes to BaseFragment for the screen.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clock;
    }


}
