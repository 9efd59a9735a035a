package com.braberel.manager.view.conditionInputView;

import android.text.InputType;

/** One search condition of {@link ConditionInputView}: its name, type (1 text, 3 room), hint and input type. */
public class ConditionPopBean {
    public final String name;
    public final int type;
    public final String hint;
    public final int inputType;

    public ConditionPopBean(String name, int type, String hint) {
        // The default is plain text input; use the four-argument form for another input type.
        this(name, type, hint, InputType.TYPE_CLASS_TEXT);
    }

    public ConditionPopBean(String name, int type, String hint, int inputType) {
        this.name = name;
        this.type = type;
        this.hint = hint;
        this.inputType = inputType;
    }
}
