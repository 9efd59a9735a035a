/*
 * Shows a month calendar of one user's clock-in records and opens a detail dialog for a tapped
 * day. On setup it reads the punchInType argument into punchinStatus. That value decides whether
 * the statistics table and abnormal tips are hidden, how the month's attendance count is computed
 * and how dates are marked. Month data is fetched through selectMonthRecord on first display, on
 * month swipes, on picks from the year-month picker and on field clock-in events, and the reply
 * fills the counters and calendar marks. A day tap fetches its punch records and, outside the "1"
 * mode, that day's shift before the dialog opens.
 */
package com.braberel.manager.ui.clockin.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.uama.retrofitmanager.AdvancedRetrofitHelper;
import cn.com.uama.retrofitmanager.RetrofitManager;
import cn.com.uama.retrofitmanager.SimpleRetrofitCallback;
import cn.com.uama.retrofitmanager.bean.SimpleResp;

import com.bigkoo.pickerview.TimePickerView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.clockin.api.ClockInService;
import com.braberel.manager.ui.clockin.bean.DailyShiftBean;
import com.braberel.manager.ui.clockin.bean.EventModel;
import com.braberel.manager.ui.clockin.bean.MonthRecordBean;
import com.braberel.manager.ui.clockin.bean.PunchInBean;
import com.braberel.manager.uitls.CustomToast;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.view.MessageDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Registers itself as the calendar's select and month-change listener and as the click listener of
 * the date header, so all user input arrives through the callbacks below.
 */
public class StatisticsFragment extends BaseFragment
        implements CalendarView.OnCalendarSelectListener, View.OnClickListener, CalendarView.OnMonthChangeListener {
    private CalendarView mCalendarView;
    /**
     * Found in initView; every callback that writes to these views assumes setContent has already
     * run.
     */
    private TextView tv_current_date, tv_work_days, tv_normal_count, tv_abnormal_count, tv_attendance_count;
    private LinearLayout layout_current_date, layout_abnormal_tips, layout_statistics_table;
    //显示的年月
    private int showYear;
    /**
     * The year and month shown in the header, set by initView and onCalendarSelect and used as the
     * picker's starting value; onMonthChange does not touch them.
     */
    private int showMonth;
    private ClockInService clockInService;
    /**
     * Copied from the punchInType argument; comparing it with "1" selects between the two display
     * and marking modes used throughout the class.
     */
    private String punchinStatus;

    /**
     * Puts the type into the fragment arguments rather than a field, so the framework restores it
     * if the fragment is recreated.
     */
    public static StatisticsFragment getInstance(String punchInType) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("punchInType", punchInType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives EventModel posts for
        // its whole life, including before its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_statistics;
    }

    @Override
    protected void setContent() {
        initView();
    }

    private void initView() {
        clockInService = RetrofitManager.createService(ClockInService.class);
        tv_current_date = rootView.findViewById(R.id.tv_current_date);
        tv_work_days = rootView.findViewById(R.id.tv_work_days);
        layout_current_date = rootView.findViewById(R.id.layout_current_date);
        layout_abnormal_tips = rootView.findViewById(R.id.layout_abnormal_tips);
        layout_statistics_table = rootView.findViewById(R.id.layout_statistics_table);
        tv_normal_count = rootView.findViewById(R.id.tv_normal_count);
        tv_abnormal_count = rootView.findViewById(R.id.tv_abnormal_count);
        tv_attendance_count = rootView.findViewById(R.id.tv_attendance_count);
        mCalendarView = (CalendarView) rootView.findViewById(R.id.calendarView);
        // Header and first request both take the calendar's current year and month, so the first
        // screen shows that month's data.
        mCalendarView.setOnlyCurrentMode();
        showYear = mCalendarView.getCurYear();
        showMonth = mCalendarView.getCurMonth();
        tv_current_date.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        layout_current_date.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            punchinStatus = bundle.getString("punchInType");
        }
        // In the "1" mode the counters are never filled, so their table and the tips are hidden;
        // any other value, null included, shows them.
        if (CommonUtils.equals("1", punchinStatus)) {
            layout_abnormal_tips.setVisibility(View.GONE);
            layout_statistics_table.setVisibility(View.GONE);
        } else {
            layout_abnormal_tips.setVisibility(View.VISIBLE);
            layout_statistics_table.setVisibility(View.VISIBLE);
        }
        loadMonthRecord(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
    }

    /**
     * 加载月份打卡记录
     */
    private void loadMonthRecord(final int year, int month) {
        String time;
        // Pads the month to two digits for the "year-MM" query: month 3 becomes "03", month 11
        // stays "11".
        if (month < 10) {
            time = "0" + month;
        } else {
            time = month + "";
        }
        // The loading dialog is captured by both callbacks; each path must dismiss it or it stays
        // on screen.
        final Dialog dialog = DialogManager.showDialogNew(mContext, null);
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.selectMonthRecord(LMManagerSharePref.getUserId(), year + "-" + time),
                new SimpleRetrofitCallback<SimpleResp<MonthRecordBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<MonthRecordBean>> call, SimpleResp<MonthRecordBean> data) {
                        DialogManager.dismiss(dialog);
                        MonthRecordBean monthRecordBean = data.getData();
                        if (monthRecordBean != null) {
                            // In the "1" mode the attendance count is the number of status
                            // entries. Otherwise it is the server's completeNum, and the three
                            // counters come from completeNum, lackCardNum and shiftNum.
                            if (CommonUtils.equals("1", punchinStatus)) {
                                List<MonthRecordBean.PunchinStatusList> lacks = monthRecordBean.getPunchinStatusVList();
                                if (CommonUtils.isEmpty(lacks)) {
                                    tv_work_days.setText("本月出勤:0天");
                                } else {
                                    tv_work_days.setText("本月出勤:" + lacks.size() + "天");
                                    addMark(monthRecordBean.getPunchinStatusVList());
                                }
                            } else {
                                tv_work_days.setText("本月出勤:" + monthRecordBean.getCompleteNum() + "天");
                                addMark(monthRecordBean.getPunchinStatusVList());
                                tv_normal_count.setText(String.valueOf(monthRecordBean.getCompleteNum()));
                                tv_abnormal_count.setText(String.valueOf(monthRecordBean.getLackCardNum()));
                                tv_attendance_count.setText(String.valueOf(monthRecordBean.getShiftNum()));
                            }
                        } else {
                            tv_work_days.setText("本月出勤:0天");
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<MonthRecordBean>> call, String errCode, final String errMsg) {
                        // On error the dialog is closed and the message shown after a 500 ms delay
                        // instead of at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.dismiss(dialog);
                                CustomToast.showError(getActivity(), errMsg);
                            }
                        }, 500);
                    }
                });
    }

    @Override
    public void onMonthChange(int year, int month) {
        // A swipe only reloads the data for the new month; the header text is updated by
        // onCalendarSelect.
        loadMonthRecord(year, month);
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Runs for both programmatic and user selection, so the header follows the calendar. Only
        // a real click (isClick) fetches the day record.
        showYear = calendar.getYear();
        showMonth = calendar.getMonth();
        tv_current_date.setText(showYear + "年" + showMonth + "月");
        if (isClick) {
            String month;
            String day;
            if (showMonth < 10) {
                month = "0" + showMonth;
            } else {
                month = showMonth + "";
            }
            // Pads the day like the month, so day 7 of month 9 gives "09" and "07", and the query
            // becomes "year-09-07".
            if (calendar.getDay() < 10) {
                day = "0" + calendar.getDay();
            } else {
                day = calendar.getDay() + "";
            }
            loadDayRecord(String.valueOf(calendar.getYear()), month, day, calendar.getWeek());
        }
    }

    /**
     * Required by the listener interface; dates outside the calendar's range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * 添加hint
     */
    private void addMark(List<MonthRecordBean.PunchinStatusList> punchinStatusList) {
        // Clears old marks first, so marks from a previously loaded month are not left behind when
        // the new map is applied.
        mCalendarView.clearSchemeDate();
        Map<String, Calendar> map = new HashMap<>();
        try {
            for (int i = 0; i < punchinStatusList.size(); i++) {
                // Parsing and re-formatting normalises the server date to yyyy-MM-dd before it is
                // split into numeric year, month and day.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(punchinStatusList.get(i).getPunchinDate());
                String[] day = new SimpleDateFormat("yyyy-MM-dd").format(date).split("-");
                int year = Integer.parseInt(day[0]);
                int month = Integer.parseInt(day[1]);
                int d = Integer.parseInt(day[2]);
                // The map key is the scheme Calendar's string form, so two entries for the same
                // date keep only the later one. In the "1" mode every entry gets the first colour.
                // Otherwise type "1" and type "2" get different colours and other types get no
                // mark.
                if (CommonUtils.equals("1", punchinStatus)) {
                    map.put(getSchemeCalendar(year, month, d, 0xFF6CE791, "假").toString(),
                            getSchemeCalendar(year, month, d, 0xFF6CE791, "假"));
                } else {
                    if (CommonUtils.equals("1", punchinStatusList.get(i).getPunchinType())) {
                        map.put(getSchemeCalendar(year, month, d, 0xFF6CE791, "假").toString(),
                                getSchemeCalendar(year, month, d, 0xFF6CE791, "假"));
                    } else if (CommonUtils.equals("2", punchinStatusList.get(i).getPunchinType())) {
                        map.put(getSchemeCalendar(year, month, d, 0xFFFF4040, "假").toString(),
                                getSchemeCalendar(year, month, d, 0xFFFF4040, "假"));
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Builds a throwaway Calendar that carries only the date, the mark colour and the mark text
     * for setSchemeDate.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_current_date) {
            showTimeSelector(showYear, showMonth);
        }
    }

    /**
     * 显示时间选择器
     */
    private void showTimeSelector(int year, int month) {
        // Starts the picker on day 1 of the shown month; showMonth 3 becomes month index 2 here.
        java.util.Calendar selectedDate = java.util.Calendar.getInstance();
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        java.util.Calendar minDate = java.util.Calendar.getInstance();
        java.util.Calendar maxDate = java.util.Calendar.getInstance();
        minDate.set(1990, 0, 1);
        maxDate.set(2050, 11, 31);
        selectedDate.set(year, month - 1, 1);
        //时间选择器
        TimePickerView pickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String[] day = new SimpleDateFormat("yyyy-MM-dd").format(date).split("-");
                // When the picked year and month match the calendar's current ones, the calendar
                // scrolls to the picked day. Otherwise it scrolls to day 1 of that month. The
                // month's data is then reloaded for the picked year and month.
                if (Integer.parseInt(day[0]) != mCalendarView.getCurYear() || Integer.parseInt(day[1]) != mCalendarView.getCurMonth()) {
                    mCalendarView.scrollToCalendar(Integer.parseInt(day[0]), Integer.parseInt(day[1]), 1);
                } else {
                    mCalendarView.scrollToCalendar(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2]));
                }
                loadMonthRecord(Integer.parseInt(day[0]), Integer.parseInt(day[1]));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setRangDate(minDate, maxDate)//起始终止年月日设定
                .setDate(selectedDate)
                .build();
        pickerView.show();
    }

    /**
     * 加载日记录
     */
    private void loadDayRecord(String year, String month, String day, final int week) {
        // The day query always sends the constants 2 and 1 along with the user id and the
        // zero-padded date.
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.viewPunchinDetail(LMManagerSharePref.getUserId(), year + "-" + month + "-" + day, 2, 1),
                new SimpleRetrofitCallback<SimpleResp<PunchInBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<PunchInBean>> call, SimpleResp<PunchInBean> data) {
                        DialogManager.dismiss(dialog);
                        PunchInBean punchInBean = data.getData();
                        // Starts with an empty list and a rest flag of 0, so the dialog still
                        // opens with no records when the reply has no data.
                        List<PunchInBean.PunchinRecordV> punchinRecordVList = new ArrayList<>();
                        int isRestShift = 0;
                        if (punchInBean != null) {
                            punchinRecordVList = punchInBean.getPunchinRecords();
                            isRestShift = punchInBean.getRestShift();
                        }
                        // The "1" mode shows the records at once with no shift data and a rest
                        // flag of 0. Other modes chain a second request for the day's shift. This
                        // request's loading dialog is already dismissed before that request
                        // starts.
                        if (CommonUtils.equals("1", punchinStatus)) {
                            MessageDialog.clockDetailDialog(
                                    getActivity(),
                                    null,
                                    punchinRecordVList,
                                    0,
                                    year, month, day, week);
                        } else {
                            viewPunchinShift(punchinRecordVList, isRestShift, year, month, day, week);
                        }
                    }

                    @Override
                    public void onError(Call<SimpleResp<PunchInBean>> call, String errCode, final String errMsg) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.dismiss(dialog);
                                CustomToast.showError(getActivity(), errMsg);
                            }
                        }, 500);
                    }
                });
    }

    /**
     * Second step of a day tap. It shows its own loading dialog and passes the records and rest
     * flag from loadDayRecord into the detail dialog together with the fetched shift.
     */
    private void viewPunchinShift(final List<PunchInBean.PunchinRecordV> punchinRecordVList, final int isRestShift, String year, String month, String day, final int week) {
        final Dialog dialog = DialogManager.showDialogNew(mContext, "");
        AdvancedRetrofitHelper.enqueue(
                getActivity(),
                clockInService.viewPunchinShift(LMManagerSharePref.getUserId(), year + "-" + month + "-" + day),
                new SimpleRetrofitCallback<SimpleResp<DailyShiftBean>>() {
                    @Override
                    public void onSuccess(Call<SimpleResp<DailyShiftBean>> call, SimpleResp<DailyShiftBean> data) {
                        // The detail dialog is opened at once, while the loading dialog is closed
                        // 500 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.dismiss(dialog);
                            }
                        }, 500);
                        DailyShiftBean dailyShiftBean = data.getData();
                        MessageDialog.clockDetailDialog(
                                getActivity(),
                                dailyShiftBean,
                                punchinRecordVList,
                                isRestShift,
                                year, month, day, week);
                    }

                    @Override
                    public void onError(Call<SimpleResp<DailyShiftBean>> call, String errCode, final String errMsg) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogManager.dismiss(dialog);
                                CustomToast.showError(getActivity(), errMsg);
                            }
                        }, 500);
                    }
                });
    }

    /**
     * 外勤打卡成功更新view
     */
    @Subscribe
    public void onEventMainThread(EventModel eventModel) {
        // Reloads the calendar's current month rather than the one being viewed. The null check
        // skips the reload when the event arrives before initView has built the calendar.
        if (eventModel != null && eventModel.getEvent() == EventModel.Event.FieldClockInSuccess) {
            if (mCalendarView != null) {
                loadMonthRecord(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the framework teardown, matching the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
