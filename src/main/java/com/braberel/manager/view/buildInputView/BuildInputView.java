/*
 * Holds the three parts of a house number (building, entrance and room) as strings that start
 * empty. The bar shows a summary built from them. Tapping it opens a dialog prefilled with the
 * current values. Confirming trims and stores the three inputs, rebuilds the summary and then
 * calls the completion callback, after which the getters return the new values. Cancelling leaves
 * everything unchanged.
 */
package com.braberel.manager.view.buildInputView;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;

/**
 * A bar that shows the house number searched for (building, entrance, room); tapping it opens a
 * dialog to type the three parts, and confirming tells the callback.
 */
public class BuildInputView extends LinearLayout {
    /**
     * The building suffix. It is stripped from the typed building number and added back in the
     * summary, so the summary never shows it twice.
     */
    private static final String ZHUANG = "幢";

    private final TextView summary;
    private String buildingNum = "";
    private String entranceNum = "";
    private String roomNum = "";
    private BuildCompleteCallback completeCallback;

    public BuildInputView(Context context) {
        this(context, null);
    }

    public BuildInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The 12 dp padding is converted to pixels and rounded to a whole number.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        summary = new TextView(context);
        summary.setTextColor(getResources().getColor(R.color.text_main));
        summary.setTextSize(14);
        addView(summary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showSummary();
        // The listener is on the whole bar, not only on the summary text.
        setOnClickListener(v -> showDialog());
    }

    public void setCompleteCallback(BuildCompleteCallback callback) {
        this.completeCallback = callback;
    }

    /** Opens the dialog with the three parts filled in as they are. */
    public void showDialog() {
        Context context = getContext();
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding / 2, padding, 0);
        // The fields are created anew each time the dialog opens and are filled with the stored
        // values, so the user edits the previous input instead of retyping it.
        final EditText building = field(context, "楼栋号，如 1幢", buildingNum, InputType.TYPE_CLASS_TEXT);
        final EditText entrance = field(context, "单元号", entranceNum, InputType.TYPE_CLASS_TEXT);
        final EditText room = field(context, "房号", roomNum, InputType.TYPE_CLASS_TEXT);
        form.addView(building);
        form.addView(entrance);
        form.addView(room);
        new AlertDialog.Builder(context)
                .setTitle("输入房号")
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    // Values are trimmed before storing, so input of only spaces becomes empty and
                    // is then left out of the summary.
                    buildingNum = building.getText().toString().trim();
                    entranceNum = entrance.getText().toString().trim();
                    roomNum = room.getText().toString().trim();
                    showSummary();
                    // The callback runs after the values and summary are updated, so it reads the
                    // confirmed values through the getters. Without a callback, confirming only
                    // updates the bar.
                    if (completeCallback != null) completeCallback.complete();
                })
                .show();
    }

    /** The building number as typed, less a trailing "幢". */
    public String getBuildingNumWithoutZhuang() {
        // Only one trailing suffix is removed, then the rest is trimmed: "1 幢" gives "1", "1幢幢"
        // gives "1幢", and "" stays "".
        return buildingNum.endsWith(ZHUANG) ? buildingNum.substring(0, buildingNum.length() - 1).trim() : buildingNum;
    }

    public String getEntranceNum() {
        return entranceNum;
    }

    public String getRoomNum() {
        return roomNum;
    }

    private void showSummary() {
        // With all three parts empty, a prompt to tap is shown instead of a summary.
        if (TextUtils.isEmpty(buildingNum) && TextUtils.isEmpty(entranceNum) && TextUtils.isEmpty(roomNum)) {
            summary.setText("点击输入楼栋、单元、房号");
        } else {
            String building = getBuildingNumWithoutZhuang();
            // Each non-empty part gets its suffix and empty parts are skipped. Building "3幢",
            // entrance "2" and room "" give "3幢2单元".
            summary.setText((TextUtils.isEmpty(building) ? "" : building + ZHUANG)
                    + (TextUtils.isEmpty(entranceNum) ? "" : entranceNum + "单元")
                    + (TextUtils.isEmpty(roomNum) ? "" : roomNum + "室"));
        }
    }

    private static EditText field(Context context, String hint, String value, int inputType) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setText(value);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        return editText;
    }
}
