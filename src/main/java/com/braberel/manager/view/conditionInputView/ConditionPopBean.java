package com.braberel.manager.view.conditionInputView;

import android.text.InputType;

/** One search condition: its name, its kind (3: a room picked from the room list, else typed text), the input's hint and input type. */
public class ConditionPopBean {
    public static final int TYPE_ROOM = 3;

    private final String name;
    private final int type;
    private final String hint;
    private final int inputType;

    public ConditionPopBean(String name, int type, String hint) {
        this(name, type, hint, InputType.TYPE_CLASS_TEXT);
    }

    public ConditionPopBean(String name, int type, String hint, int inputType) {
        this.name = name;
        this.type = type;
        this.hint = hint;
        this.inputType = inputType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getHint() {
        return hint;
    }

    public int getInputType() {
        return inputType;
    }
}
