// Stand-in for CalendarView (com.haibin.calendarview): a month grid (weekday row, the month's days) with marked days; a tap selects a day, a sideways swipe or scrollToCalendar changes the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub keeps no date range, so it never calls onCalendarOutOfRange, where the library
         * calls it for a tap on a day outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Map<String, Calendar> schemes = new HashMap<>();
    private final LinearLayout grid;
    private final GestureDetector swipe;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekRow = new LinearLayout(context);
        for (String w : WEEK) {
            weekRow.addView(cell(w, Color.GRAY), new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy) || Math.abs(e2.getX() - e1.getX()) < dp(48)) {
                    return false;
                }
                int step = vx < 0 ? 1 : -1;
                int month = shownMonth + step;
                int year = shownYear + (month > 12 ? 1 : month < 1 ? -1 : 0);
                month = month > 12 ? 1 : month < 1 ? 12 : month;
                scrollToCalendar(year, month, 1);
                return true;
            }
        });
        render();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipe.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Only the shown month's own days are drawn (no days of the months around it). */
    public void setOnlyCurrentMode() {
        // Here the grid always draws only the shown month's days, so this just redraws, where the
        // library also draws the days of the months around it until this is called.
        render();
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.putAll(map);
        render();
    }

    /** Shows the month of the given day and selects that day. */
    public void scrollToCalendar(int year, int month, int day) {
        boolean monthChanged = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        selected = day(year, month, Math.min(day, daysIn(year, month)));
        // This stub rebuilds the grid at once, where the library pages to the month in its own
        // view pager.
        render();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    private void select(Calendar day) {
        selected = day;
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    private void render() {
        grid.removeAllViews();
        int firstWeek = day(shownYear, shownMonth, 1).getWeek();
        int days = daysIn(shownYear, shownMonth);
        LinearLayout row = null;
        for (int slot = 0; slot < firstWeek + days; slot++) {
            if (slot % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
            }
            if (slot < firstWeek) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                continue;
            }
            final Calendar day = day(shownYear, shownMonth, slot - firstWeek + 1);
            Calendar scheme = schemes.get(day.toString());
            // Each cell here is a plain TextView with fixed colours and a fixed selection circle,
            // where the library draws days through a MonthView class named in the layout.
            TextView cell = cell(String.valueOf(day.getDay()), Color.DKGRAY);
            if (scheme != null) {
                day.setScheme(scheme.getScheme());
                day.setSchemeColor(scheme.getSchemeColor());
                cell.setText(day.getDay() + "\n" + scheme.getScheme());
                cell.setTextColor(scheme.getSchemeColor());
            }
            if (selected != null && selected.toString().equals(day.toString())) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(0xFF3F8CFF);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(day);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        return tv;
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, dayOfMonth);
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        day.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        return day;
    }

    private static int daysIn(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
