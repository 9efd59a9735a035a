/*
 * An Android screen for picking a date range in one of three modes, taken from the "type" extra:
 * "day", "month" or "circle". onCreate reads the mode and a redirect URL, and setLocalDate fills
 * the default start and end labels, the preset rows and, for the month modes, the year and month
 * lists for the picker. Tapping a preset recomputes the start from the current end label; tapping
 * a label opens a calendar dialog in day mode or a year/month picker otherwise. The two label
 * TextViews are the shared state that every handler reads back, and search checks the span against
 * the mode's limit before returning the URL to the caller.
 */
package com.braberel.manager.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braberel.manager.app.BaseActivity;
import com.braberel.manager.uitls.DialogManager;
import com.braberel.manager.uitls.Utils;
import com.braberel.manager.view.ViewUtils;
import com.braberel.manager.view.annotation.ViewInject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.qishizhengtu.qishistaff.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChooseCycleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Day-mode labels are written through this "yyyy-MM-dd" pattern in setChooseDate; it is public
     * and static, so other classes can use the same format.
     */
    public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    @ViewInject(R.id.lst_date)
    ListView lst_date;
    /**
     * Preset rows shown in lst_date. Every handler clears all marks before setting one, so at most
     * one row is marked chosen at a time.
     */
    private List<ChooseBean> dateList;

    @ViewInject(R.id.tx_startDate)
    TextView tx_startDate;
    @ViewInject(R.id.tx_endDate)
    TextView tx_endDate;
    @ViewInject(R.id.tx_search)
    TextView tx_search;
    @ViewInject(R.id.tx_right)
    private TextView tx_right;
    /**
     * Must be "day", "month" or "circle". A null value makes the string switch in setLocalDate
     * throw NullPointerException, and any other value leaves dateList empty and yList null.
     */
    private String dmType;
    /**
     * onClick and search copy the label texts into both this pair and startMonth/endMonth, so the
     * two pairs usually hold the same strings.
     */
    private String startDate;
    private String endDate;
    private SimpleCalendarDialogFragment simpleCalendarDialogFragment;
    private MyAdapter myAdapter;
    /**
     * search appends "startTime=...&endTime=..." straight onto this string with no separator, so
     * it must already end with one such as ? or &.
     */
    private String redirectUrl;
    private Intent in;
    private String startMonth;
    private String endMonth;
    @ViewInject(R.id.text_hint)
    private TextView text_hint;
    /**
     * Top year of the picker, read from the end month; stays 0 if that string has no dash, which
     * the fallback in setLocalDate then replaces.
     */
    private int nowYear;
    /**
     * Year strings from startYear to nowYear inclusive; a picker's first index points into this
     * list.
     */
    private List<String> yList;
    /**
     * Month strings "01" to "12", zero-padded so that a year, "-" and a month join into "yyyy-MM",
     * e.g. "2016-03".
     */
    private List<String> mList;
    /**
     * Earliest allowed year. It clamps preset starts to its January and offsets picker indices,
     * e.g. year 2016 is index 3.
     */
    private int startYear = 2013;
    /**
     * Initial picker selections, recomputed from the relevant label each time a picker opens.
     */
    private int chooseMPosition = 1;
    private int chooseYposition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cycle);
        ViewUtils.inject(this);
        // Both extras are read once here; dmType then drives every switch in the class.
        dmType = getIntent().getStringExtra("type");
        redirectUrl = getIntent().getStringExtra("redirectUrl");

        setLocalDate();
        myAdapter=new MyAdapter();
        lst_date.setAdapter(myAdapter);
        Utils.setListViewHeightBasedOnChildren(lst_date,myAdapter);

        lst_date.setOnItemClickListener(this);

        // exp_list_return is declared below onCreate, but it is already set because
        // ViewUtils.inject ran above. Every listener here is this activity, whose onClick
        // overrides the one BaseActivity provides.
        exp_list_return.setOnClickListener(this);
        tx_search.setOnClickListener(this);
        tx_startDate.setOnClickListener(this);
        tx_endDate.setOnClickListener(this);
        tx_right.setOnClickListener(this);
    }

    @ViewInject(R.id.exp_list_return)
    private LinearLayout exp_list_return;

    /*
* 设置本地时间
* */
    private void setLocalDate() {
        dateList=new ArrayList<>();
        switch (dmType) {
            case "day":
                text_hint.setText(getText(R.string.date_choose_hint));
                endDate = Utils.getNowDate();
                startDate = Utils.ChangeDateByDay(-6, endDate);
                tx_endDate.setText("" + endDate);
                tx_startDate.setText("" + startDate);
                dateList.add(new ChooseBean("7天",true));
                dateList.add(new ChooseBean("15天",false));
                dateList.add(new ChooseBean("30天",false));
                break;
            case "month":
                text_hint.setText(getText(R.string.month_choose_hint));
                endMonth = Utils.getMonth();
                startMonth = Utils.ChangeDateByMonth(-5, endMonth);
                tx_endDate.setText("" + endMonth);
                tx_startDate.setText("" + startMonth);
                dateList.add(new ChooseBean("6个月",true));
                dateList.add(new ChooseBean("12个月",false));
                dateList.add(new ChooseBean("24个月",false));

                // The year is parsed from the "yyyy-MM" end month, e.g. "2019-04" gives 2019 and a
                // year list of 2013 through 2019, seven entries.
                if (endMonth.contains("-")) {
                    nowYear = Integer.parseInt(endMonth.split("-")[0]);
                }
                // Any year before startYear, including the 0 left by a missing dash, becomes 2016.
                // This keeps yList non-empty: 2013 to 2016, four entries.
                if (nowYear < startYear) {
                    nowYear = 2016;
                }
                yList = new ArrayList<>();
                for (int j = 0; j <= nowYear - startYear; j++) {
                    yList.add("" + (startYear + j));
                }
                mList = new ArrayList<>();
                for (int i = 1; i < 13; i++) {

                    if (i < 10) {
                        mList.add("0" + i);
                    } else {
                        mList.add("" + i);
                    }

                }
                break;
            case "circle":
                text_hint.setText(getText(R.string.circle_choose_hint));
                endMonth = Utils.getMonth();
                startMonth = Utils.ChangeDateByMonth(-2, endMonth);
                tx_endDate.setText("" + endMonth);
                tx_startDate.setText("" + startMonth);
                dateList.add(new ChooseBean("3个月",true));
                dateList.add(new ChooseBean("6个月",false));
                // Circle mode builds the same year and month lists as month mode; only the default
                // span and presets differ.
                if (endMonth.contains("-")) {
                    nowYear = Integer.parseInt(endMonth.split("-")[0]);
                }
                if (nowYear < startYear) {
                    nowYear = 2016;
                }
                yList = new ArrayList<>();
                for (int j = 0; j <= nowYear - startYear; j++) {
                    yList.add("" + (startYear + j));
                }
                mList = new ArrayList<>();
                for (int i = 1; i < 13; i++) {

                    if (i < 10) {
                        mList.add("0" + i);
                    } else {
                        mList.add("" + i);
                    }

                }
                break;
        }
    }
/*
* 重置日期
* */

    private void resetDate() {
        clearItemChoose();
        switch (dmType) {
            case "day":
                endDate = Utils.getNowDate();
                startDate = Utils.ChangeDateByDay(-6, endDate);
                tx_endDate.setText("" + endDate);
                tx_startDate.setText("" + startDate);
                break;
            case "month":
                endMonth = Utils.getMonth();
                startMonth = Utils.ChangeDateByMonth(-5, endMonth);
                tx_endDate.setText("" + endMonth);
                tx_startDate.setText("" + startMonth);

                break;
            case "circle":
                endMonth = Utils.getMonth();
                startMonth = Utils.ChangeDateByMonth(-2, endMonth);
                tx_endDate.setText("" + endMonth);
                tx_startDate.setText("" + startMonth);
                break;
        }
        // Index 0 is always the preset that matches these defaults: 7 days, 6 months or 3 months.
        dateList.get(0).setChoose(true);
        myAdapter.notifyDataSetChanged();
    }
    /*
        * 设置日期按天计算
        * */

    private void setChangeDate(int position) {
        startDate = tx_startDate.getText().toString();
        endDate = tx_endDate.getText().toString();

        Calendar cl = Calendar.getInstance();
        // Only year, month (0 is January) and day change; the time of day from getInstance stays.
        cl.set(startYear, 0, 1);
        switch (position) {
            case 0:
                String cDate = Utils.ChangeDateByDay(-6, endDate);
                startDate = cDate;
                if (Utils.isBeforeCalendar(cDate, cl)) {
                    cDate = Utils.getStringDateByDate(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startDate);
                }
                break;
            case 1:
                cDate = Utils.ChangeDateByDay(-14, endDate);
                startDate = cDate;
                if (Utils.isBeforeCalendar(cDate, cl)) {
                    cDate = Utils.getStringDateByDate(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startDate);
                }
                break;
            case 2:
                cDate = Utils.ChangeDateByDay(-29, endDate);
                startDate = cDate;
                if (Utils.isBeforeCalendar(cDate, cl)) {
                    cDate = Utils.getStringDateByDate(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startDate);
                }
                break;
        }


    }
    /*
        * 设置日期按月计算
        * */

    private void setChangeMonth(int position) {
        startMonth = tx_startDate.getText().toString();
        endMonth = tx_endDate.getText().toString();
        Calendar cl = Calendar.getInstance();
        cl.set(startYear, 0, 1);
        switch (position) {
            case 0:
                String cDate = Utils.ChangeDateByMonth(-5,  endMonth);
                startMonth = cDate;
                if (Utils.isBeforeCalendarByMt(cDate, cl)) {
                    cDate = Utils.getStringDateByMt(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startMonth);
                }
                break;
            case 1:
                cDate = Utils.ChangeDateByMonth(-11,  endMonth);
                startMonth = cDate;
                if (Utils.isBeforeCalendarByMt(cDate, cl)) {
                    cDate = Utils.getStringDateByMt(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startMonth);
                }
                break;
            case 2:
                cDate = Utils.ChangeDateByMonth(-23,  endMonth);
                startMonth = cDate;
                if (Utils.isBeforeCalendarByMt(cDate, cl)) {
                    cDate = Utils.getStringDateByMt(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startMonth);
                }
                break;
        }
    }
    /*
        * 设置日期按月计算
        * */

    private void setChangeCircle(int position) {
        startMonth = tx_startDate.getText().toString();
        endMonth = tx_endDate.getText().toString();
        Calendar cl = Calendar.getInstance();
        cl.set(startYear, 0, 1);
        switch (position) {
            case 0:
                String cDate = Utils.ChangeDateByMonth(-2,  endMonth);
                startMonth = cDate;
                if (Utils.isBeforeCalendarByMt(cDate, cl)) {
                    cDate = Utils.getStringDateByMt(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startMonth);
                }
                break;
            case 1:
                cDate = Utils.ChangeDateByMonth(-5,  endMonth);
                startMonth = cDate;
                if (Utils.isBeforeCalendarByMt(cDate, cl)) {
                    cDate = Utils.getStringDateByMt(cl);
                    tx_startDate.setText(cDate);
                } else {
                    tx_startDate.setText(startMonth);
                }
                break;
        }
    }

    /*
       * 设置选择的日期
       * */
    public void setChooseDate(CalendarDay day, boolean isStart) {
        for (int i = 0; i < dateList.size(); i++) {
            dateList.get(i).isChoose = false;
        }
        myAdapter.notifyDataSetChanged();

        if (isStart) {
            tx_startDate.setText(FORMATTER.format(day.getDate()));
        } else {

            startDate = tx_startDate.getText().toString();
            Date sd = Utils.getDateByString(startDate);
            CalendarDay sCalDay = new CalendarDay(sd);
            Date ed = day.getDate();
            tx_endDate.setText(FORMATTER.format(ed));
            // keep the start date no later than the new end date
            if (!sCalDay.isBefore(day)) {
                // Example: start 2016-05-20 and new end 2016-05-10 leave both labels at
                // 2016-05-10.
                tx_startDate.setText(FORMATTER.format(ed));
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < dateList.size(); i++) {
            dateList.get(i).isChoose = false;
        }
        dateList.get(position).isChoose = true;

        switch (dmType) {
            case "day":
                setChangeDate(position);
                break;
            case "month":
                setChangeMonth(position);
                break;
            case "circle":
                setChangeCircle(position);
                break;
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick())
            return;
        Bundle bundle = new Bundle();
        startDate = tx_startDate.getText().toString();
        endDate = tx_endDate.getText().toString();
        startMonth = startDate;
        endMonth = endDate;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exp_list_return:
                finish();
                break;
            case R.id.tx_right:
                resetDate();
                break;
            case R.id.tx_endDate:

                switch (dmType) {
                    // The dialog gets the current range, and isStart false marks this as the end
                    // pick. Both calendar dialogs use the same fragment tag.
                    case "day":
                        bundle.putString("startDate", startDate);
                        bundle.putString("endDate", endDate);
                        bundle.putBoolean("isStart", false);
                        simpleCalendarDialogFragment = new SimpleCalendarDialogFragment();
                        simpleCalendarDialogFragment.setArguments(bundle);
                        simpleCalendarDialogFragment.show(getSupportFragmentManager(), "test-simple-calendar");
                        break;
                    case "month":
                    case "circle":
                        // Picker indices come from "yyyy-MM". For example, "2015-07" gives year
                        // index 2 and month index 6. Without a dash the year index is 2000 -
                        // startYear and the month index is 4.
                        if (endMonth.contains("-")) {
                            chooseYposition = Integer.parseInt(endMonth.split("-")[0]) - startYear;
                            chooseMPosition = Integer.parseInt(endMonth.split("-")[1]) - 1;
                        } else {
                            chooseYposition = 2000 - startYear;
                            chooseMPosition = 5 - 1;
                        }

                        // The first argument is the last year joined with "12", e.g. "2016-12". In
                        // the callback, the new end replaces endMonth, and a start that is not
                        // before it is moved to match, the same rule day mode uses.
                        DialogManager.showMonthPicker(yList.get(yList.size() - 1)+"-"+mList.get(mList.size()-1), this, yList, mList, chooseYposition, chooseMPosition, new DialogManager.OnBasePositionTwo() {
                            @Override
                            public void back(int poOne, int poTwo) {
                                clearItemChoose();
                                endMonth = yList.get(poOne) + "-" + mList.get(poTwo);
                                tx_endDate.setText(endMonth);
                                if (!Utils.isBeforeYM(startMonth,endMonth)){
                                    tx_startDate.setText(endMonth);
                                }
                            }
                        });
                        break;
                }
                break;
            case R.id.tx_startDate:
                switch (dmType) {
                    case "day":
                        bundle.putString("startDate", startDate);
                        bundle.putString("endDate", endDate);
                        bundle.putBoolean("isStart", true);
                        simpleCalendarDialogFragment = new SimpleCalendarDialogFragment();
                        simpleCalendarDialogFragment.setArguments(bundle);
                        simpleCalendarDialogFragment.show(getSupportFragmentManager(), "test-simple-calendar");
                        break;
                    case "month":
                    case "circle":
                        // Same index derivation as the end picker, but from the start label.
                        if (startMonth.contains("-")) {
                            chooseYposition = Integer.parseInt(startMonth.split("-")[0]) - startYear;
                            chooseMPosition = Integer.parseInt(startMonth.split("-")[1]) - 1;

                        } else {
                            chooseYposition = 2000 - startYear;
                            chooseMPosition = 5 - 1;
                        }

                        // This callback writes the start label with no comparison to the end; only
                        // search checks the span afterwards.
                        DialogManager.showMonthPicker(endMonth, this, yList, mList, chooseYposition, chooseMPosition, new DialogManager.OnBasePositionTwo() {
                            @Override
                            public void back(int poOne, int poTwo) {
                                clearItemChoose();
                                tx_startDate.setText(yList.get(poOne) + "-" + mList.get(poTwo));

                            }
                        });
                        break;
                }


                break;
            case R.id.tx_search:
                search();

                break;
        }

    }
    /*搜索条件*/
    private void search() {
        startMonth = tx_startDate.getText().toString();
        endMonth = tx_endDate.getText().toString();
        startDate = startMonth;
        endDate = endMonth;
        switch (dmType) {
            case "day":

                int intervalDay = Utils.getGapCount(startDate, endDate);
                if (intervalDay > 29) {
                    Toast.makeText(this, "仅支持间隔最长为30天的筛选", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "month":
                intervalDay = Utils.getBelongCount(endMonth, startMonth);
                // getBelongCount takes the end first and the start second here and in circle mode.
                if (intervalDay > 23) {
                    Toast.makeText(this, "仅支持间隔最长为24个月的筛选", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case "circle":
                intervalDay = Utils.getBelongCount(endMonth, startMonth);
                if (intervalDay > 5) {
                    Toast.makeText(this, "仅支持间隔最长为6个月的筛选", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        in = new Intent(this, LeaderViewActivity.class);
        // Example: a redirectUrl ending in "?" with labels 2016-05-01 and 2016-05-30 gives
        // "?startTime=2016-05-01&endTime=2016-05-30". In the month modes, startDate and endDate
        // hold "yyyy-MM" strings.
        in.putExtra("url", redirectUrl + String.format("startTime=%s&endTime=%s", startDate, endDate));
        // The caller receives the new url only when a search passes the limits.
        setResult(RESULT_OK, in);
        finish();

    }

    /**
     * Unmarks every preset and refreshes the list. It is used whenever a picker or reset sets the
     * range directly.
     */
    private void clearItemChoose() {
        for (int i = 0; i < dateList.size(); i++) {
            dateList.get(i).isChoose = false;
        }
        myAdapter.notifyDataSetChanged();

    }

    /**
     * Row model pairing a label with its chosen flag. The handlers write isChoose directly as well
     * as through setChoose.
     */
    private class ChooseBean{
        public ChooseBean() {
        }

        public ChooseBean(String date, boolean isChoose) {
            this.date = date;
            this.isChoose = isChoose;
        }

        String date;
        boolean isChoose;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }
    }
    /*adapter*/
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dateList.size();
        }

        @Override
        public Object getItem(int position) {
            return dateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;

            if (convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(ChooseCycleActivity.this).inflate(R.layout.item_cycle,null);
                holder.imageView=(ImageView)convertView.findViewById(R.id.img_choose_date);
                holder.textView=(TextView)convertView.findViewById(R.id.tx_item);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }

            holder.textView.setText(dateList.get(position).getDate());
            if (dateList.get(position).isChoose){
                holder.imageView.setVisibility(View.VISIBLE);
            }else{
                holder.imageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
            TextView textView;
        }
    }
}
