/*
 * Caps an EditText's length; setFilters replaces every filter it had, such as one added by
 * EditTextChangeUtil.
 */
package com.braberel.manager.uitls;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {
    /** Caps the text at maxLength characters. */
    public static void limit(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
