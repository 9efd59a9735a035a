/*
 * Builds an AlertDialog around a CalendarView for picking one end of a date range, limited by the
 * range's other end and by today. The chosen day is kept in a Calendar that each selection
 * updates. It is sent to the host ChooseCycleActivity only when the positive button is pressed;
 * any other host receives nothing.
 */
package com.braberel.manager.ui.leader;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.braberel.manager.uitls.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks one day of the leader data range. Arguments: startDate, endDate ("yyyy-MM-dd") and isStart (which
 * end is picked). The day goes back to {@link ChooseCycleActivity#setChooseDate(CalendarDay, boolean)}.
 * Days run from 1 January 2013 to today; a start day cannot be after the end day.
 */
public class SimpleCalendarDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments fall back to an empty bundle, so isStart defaults to true.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final boolean isStart = args.getBoolean("isStart", true);
        Date startDate = Utils.getDateByString(args.getString("startDate"));
        Date endDate = Utils.getDateByString(args.getString("endDate"));

        final CalendarView calendarView = new CalendarView(requireContext());
        Calendar min = Calendar.getInstance();
        min.set(2013, 0, 1);
        calendarView.setMinDate(min.getTimeInMillis());
        long today = System.currentTimeMillis();
        // Example: when picking the start and the end date is earlier than today, the calendar
        // stops at the end date; when picking the end, or when there is no end date, it stops at
        // today.
        long max = isStart && endDate != null ? Math.min(endDate.getTime(), today) : today;
        calendarView.setMaxDate(max);
        Date current = isStart ? startDate : endDate;
        if (current != null) {
            calendarView.setDate(current.getTime());
        }
        // picked starts from the calendar's shown date, so confirming without touching a day
        // returns the preset date, or today if none was given.
        final Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(calendarView.getDate());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // month is 0-based in both CalendarView and Calendar, so it passes through
                // unchanged; the time of day stays from the initial value.
                picked.set(year, month, dayOfMonth);
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(isStart ? "开始日期" : "结束日期")
                .setView(calendarView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (getActivity() instanceof ChooseCycleActivity) {
                        ((ChooseCycleActivity) getActivity()).setChooseDate(new CalendarDay(picked.getTime()), isStart);
                    }
                })
                .create();
    }
}
