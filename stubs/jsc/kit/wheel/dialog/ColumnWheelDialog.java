// Stand-in for the WheelView fork (jsc.kit.wheel): a bottom dialog with up to four wheel columns (a column without items is hidden); turning a wheel reports (column, position), OK hands the four chosen items to the callback.
package jsc.kit.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jsc.kit.wheel.base.WheelItem;

public class ColumnWheelDialog<T0 extends WheelItem, T1 extends WheelItem, T2 extends WheelItem, T3 extends WheelItem> extends Dialog {

    /** Return true to keep the dialog open. */
    public interface OnClickCallBack<D0, D1, D2, D3> {
        boolean callBack(View v, D0 item0, D1 item1, D2 item2, D3 item3);
    }

    public interface OnCurrenClickCallBack {
        void selectd(int column, int position);
    }

    private final TextView titleView;
    private final Button cancelButton;
    private final Button okButton;
    private final NumberPicker[] wheels = new NumberPicker[4];
    private final WheelItem[][] items = new WheelItem[4][];
    private OnCurrenClickCallBack currenClickCallBack;

    public ColumnWheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout bar = new RelativeLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        cancelButton = barButton(context);
        okButton = barButton(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancelButton, lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, lp);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(okButton, lp);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        for (int i = 0; i < 4; i++) {
            final int column = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (currenClickCallBack != null) {
                        currenClickCallBack.selectd(column, newVal);
                    }
                }
            });
            wheels[i] = wheel;
            columns.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCancelButton("取消", null);
        setOKButton("确定", null);
    }

    private static Button barButton(Context context) {
        Button b = new Button(context);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setTextColor(0xFF3F8CFF);
        return b;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setCancelButton(CharSequence text, final OnClickCallBack<T0, T1, T2, T3> callBack) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(clickWith(callBack));
    }

    public void setOKButton(CharSequence text, final OnClickCallBack<T0, T1, T2, T3> callBack) {
        okButton.setText(text);
        okButton.setOnClickListener(clickWith(callBack));
    }

    private View.OnClickListener clickWith(final OnClickCallBack<T0, T1, T2, T3> callBack) {
        return new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                boolean keepOpen = callBack != null && callBack.callBack(v,
                        (T0) chosen(0), (T1) chosen(1), (T2) chosen(2), (T3) chosen(3));
                if (!keepOpen) {
                    dismiss();
                }
            }
        };
    }

    private WheelItem chosen(int column) {
        WheelItem[] list = items[column];
        return list == null || list.length == 0 ? null : list[Math.min(wheels[column].getValue(), list.length - 1)];
    }

    public void setItems(T0[] items0, T1[] items1, T2[] items2, T3[] items3) {
        WheelItem[][] all = {items0, items1, items2, items3};
        for (int i = 0; i < 4; i++) {
            items[i] = all[i];
            NumberPicker wheel = wheels[i];
            int keep = wheel.getValue();
            wheel.setDisplayedValues(null);
            if (all[i] == null || all[i].length == 0) {
                wheel.setVisibility(View.GONE);
                continue;
            }
            String[] texts = new String[all[i].length];
            for (int k = 0; k < texts.length; k++) {
                texts[k] = all[i][k] == null ? "" : all[i][k].getShowText();
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(Math.min(keep, texts.length - 1));
            wheel.setVisibility(View.VISIBLE);
        }
    }

    public void setSelected(int position0, int position1, int position2, int position3) {
        int[] positions = {position0, position1, position2, position3};
        for (int i = 0; i < 4; i++) {
            if (items[i] != null && items[i].length > 0) {
                wheels[i].setValue(Math.max(0, Math.min(positions[i], items[i].length - 1)));
            }
        }
    }

    public void setOnCurrenClickCallBack(OnCurrenClickCallBack callBack) {
        this.currenClickCallBack = callBack;
    }
}
