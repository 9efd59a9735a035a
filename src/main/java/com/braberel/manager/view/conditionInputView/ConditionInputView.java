package com.braberel.manager.view.conditionInputView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.app.LMManagerSharePref;
import com.braberel.manager.ui.checkin.address.SelectAddressActivity;
import com.braberel.manager.uitls.ContentUtils;
import com.braberel.manager.uitls.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A search row: the condition (tap to choose another), its input and a cancel button. A room condition picks the
 * room from the room list instead of typing; the search runs on the keyboard's search key or once a room is picked.
 */
public class ConditionInputView extends LinearLayout {
    private static final int REQUEST_SELECT_ROOM = 0x3A;

    private final TextView conditionView;
    private final EditText inputView;
    private final TextView cancelView;
    private final List<ConditionPopBean> items = new ArrayList<>();
    private int itemIndex;
    private String houseId = "";
    private Runnable onEditorListener;

    public ConditionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_condition_input_view, this, true);
        conditionView = findViewById(R.id.tv_condition);
        inputView = findViewById(R.id.et_condition_input);
        cancelView = findViewById(R.id.tv_condition_cancel);
        conditionView.setOnClickListener(v -> {
            List<String> names = new ArrayList<>();
            for (ConditionPopBean item : items) names.add(item.getName());
            DialogManager.showPicker(getContext(), names, itemIndex, this::setItemIndex);
        });
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && onEditorListener != null) {
                onEditorListener.run();
            }
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        inputView.setOnClickListener(v -> {
            if (isRoom()) {
                ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SelectAddressActivity.class), REQUEST_SELECT_ROOM);
            }
        });
    }

    public void setConditionItems(List<ConditionPopBean> conditionItems) {
        items.clear();
        items.addAll(conditionItems);
        setItemIndex(0);
    }

    public void showCancelButton(boolean show, Runnable onCancel) {
        cancelView.setVisibility(show ? VISIBLE : GONE);
        cancelView.setOnClickListener(v -> onCancel.run());
    }

    public void setOnEditorListener(Runnable listener) {
        onEditorListener = listener;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /** Chooses the condition: its name and hint show, the input empties. */
    public void setItemIndex(int index) {
        if (index < 0 || index >= items.size()) return;
        itemIndex = index;
        ConditionPopBean item = items.get(index);
        conditionView.setText(item.getName());
        inputView.setHint(item.getHint());
        inputView.setText("");
        houseId = "";
        inputView.setFocusable(!isRoom());
        inputView.setFocusableInTouchMode(!isRoom());
        inputView.setInputType(item.getInputType());
    }

    public String getSearchInput() {
        return inputView.getText().toString().trim();
    }

    /** The picked room's house id ("" before a pick). */
    public String getHouseId() {
        return houseId;
    }

    /** The screen hands its results on: a picked room fills the input and searches. */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_ROOM || data == null) return;
        String address = LMManagerSharePref.getAddress(getContext());
        if (TextUtils.isEmpty(address)) return;
        houseId = ContentUtils.getHouseId(LMManagerSharePref.getBuildingId(getContext()), LMManagerSharePref.getRoomId(getContext()));
        inputView.setText(address);
        if (onEditorListener != null) onEditorListener.run();
    }

    private boolean isRoom() {
        return !items.isEmpty() && items.get(itemIndex).getType() == ConditionPopBean.TYPE_ROOM;
    }
}
