// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): a bottom dialog of wheels for year / month / day / hour / minute / second (as setType asks), within a date range; "确定" hands the picked date to the listener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.braberel.manager.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The wheels here are the platform's NumberPicker views, inflated from R.layout.pickerview_time.
 * Android-PickerView 3.x draws its own WheelView wheels instead.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final View root;
    private final NumberPicker year, month, day, hour, min, second;
    private final Calendar start, end;
    private final OnTimeSelectListener listener;

    private TimePickerView(final Builder builder) {
        Context context = builder.context;
        root = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        year = root.findViewById(R.id.year);
        month = root.findViewById(R.id.month);
        day = root.findViewById(R.id.day);
        hour = root.findViewById(R.id.hour);
        min = root.findViewById(R.id.min);
        second = root.findViewById(R.id.second);
        NumberPicker[] wheels = {year, month, day, hour, min, second};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setWrapSelectorWheel(false);
        }
        if (builder.labels != null) {
            for (int i = 0; i < wheels.length; i++) {
                final String label = builder.labels[i] == null ? "" : builder.labels[i];
                wheels[i].setFormatter(value -> value + label);
            }
        }
        if (builder.cancelText != null) ((TextView) root.findViewById(R.id.btnCancel)).setText(builder.cancelText);
        if (builder.titleText != null) ((TextView) root.findViewById(R.id.tvTitle)).setText(builder.titleText);
        if (builder.submitText != null) ((TextView) root.findViewById(R.id.btnSubmit)).setText(builder.submitText);
        start = builder.start;
        listener = builder.listener;
        end = builder.end;
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(start)) date = (Calendar) start.clone();
        if (date.after(end)) date = (Calendar) end.clone();

        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(end.get(Calendar.YEAR));
        year.setValue(date.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(date.get(Calendar.MONTH) + 1);
        hour.setMinValue(0);
        hour.setMaxValue(23);
        hour.setValue(date.get(Calendar.HOUR_OF_DAY));
        min.setMinValue(0);
        min.setMaxValue(59);
        min.setValue(date.get(Calendar.MINUTE));
        second.setMinValue(0);
        second.setMaxValue(59);
        second.setValue(date.get(Calendar.SECOND));
        day.setMinValue(1);
        day.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);

        // This stub always shows the picker in a Dialog pinned to the bottom of the screen.
        // Android-PickerView 3.x by default adds the picker to the activity's content view, and
        // uses a Dialog only when the builder is set to dialog mode.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onTimeSelect(pickedDate(), v);
                }
            }
        });
    }

    /** The wheels' date, kept inside the range. */
    private Date pickedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, Math.min(day.getValue(), day.getMaxValue()),
                hour.getValue(), min.getValue(), second.getValue());
        if (c.before(start)) return start.getTime();
        if (c.after(end)) return end.getTime();
        return c.getTime();
    }

    /** Hands the wheels' date to the listener (as "确定" does). */
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(pickedDate(), root.findViewById(R.id.btnSubmit));
        }
    }

    /** A view of the picker's layout (R.id.btnSubmit, R.id.btnCancel, the wheels). */
    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar start;
        private Calendar end;
        private Calendar date;
        private String[] labels;
        private String cancelText, titleText, submitText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            start = Calendar.getInstance();
            start.clear();
            start.set(1900, 0, 1);
            end = Calendar.getInstance();
            end.clear();
            end.set(2100, 11, 31, 23, 59, 59);
        }

        /** Which wheels show: year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            if (startDate != null) this.start = startDate;
            if (endDate != null) this.end = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The unit shown after each wheel's value: year, month, day, hours, minutes, seconds. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            this.titleText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            this.submitText = text;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
