package com.braberel.manager.view.conditionInputView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.uitls.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box with a condition picker on its left (goods, name, phone, room...): the keyboard's search key
 * calls the editor listener, which reads {@link #getItemIndex()} and the input.
 */
public class ConditionInputView extends LinearLayout {

    public interface OnEditorListener {
        void onEditor();
    }

    private final TextView conditionNameView;
    private final EditText conditionEditText;
    private final TextView conditionCancelView;
    /**
     * This starts empty. Until items are set, the picker is empty and setItemIndex does nothing.
     */
    private List<ConditionPopBean> items = new ArrayList<>();
    private int itemIndex;

    public ConditionInputView(Context context) {
        this(context, null);
    }

    public ConditionInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_condition_input, this, true);
        conditionNameView = findViewById(R.id.conditionNameView);
        conditionEditText = findViewById(R.id.conditionEditText);
        conditionCancelView = findViewById(R.id.conditionCancelView);
        conditionNameView.setOnClickListener(v -> {
            List<String> names = new ArrayList<>();
            for (ConditionPopBean item : items) names.add(item.name);
            // The picker starts at the current index and hands the chosen index to setItemIndex.
            DialogManager.showPicker(getContext(), names, itemIndex, this::setItemIndex);
        });
    }

    public void setConditionItems(List<ConditionPopBean> items) {
        // The list is copied, so later changes to the caller's list do not shift the indices. The
        // first condition is then selected.
        this.items = new ArrayList<>(items);
        setItemIndex(0);
    }

    public void showCancelButton(boolean show, Runnable onCancel) {
        conditionCancelView.setVisibility(show ? VISIBLE : GONE);
        conditionCancelView.setOnClickListener(v -> onCancel.run());
    }

    /** The listener runs when the keyboard's search (or done) key is pressed in the input. */
    public void setOnEditorListener(OnEditorListener listener) {
        // This replaces any earlier listener. Returning true consumes the key so the default
        // action does not also run; other keys keep their default.
        conditionEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                listener.onEditor();
                return true;
            }
            return false;
        });
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /** Selects the condition: its name shows, the input takes its hint and input type and is cleared. */
    public void setItemIndex(int index) {
        // An out-of-range index, which is any index while items is empty, is ignored and leaves
        // the current condition in place.
        if (index < 0 || index >= items.size()) return;
        itemIndex = index;
        ConditionPopBean item = items.get(index);
        conditionNameView.setText(item.name);
        conditionEditText.setHint(item.hint);
        conditionEditText.setInputType(item.inputType);
        // This is set for every condition, so the keyboard offers a search key whatever the input
        // type.
        conditionEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The input is cleared so text typed under one condition is not searched under another.
        conditionEditText.setText("");
    }

    public String getSearchInput() {
        return conditionEditText.getText().toString().trim();
    }

    /** The room of a room condition (type 3): the room as typed (its id or its address). */
    public String getHouseId() {
        // This is the same trimmed text as getSearchInput.
        return getSearchInput();
    }

    /** Results of screens this view started; it starts none yet. */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
