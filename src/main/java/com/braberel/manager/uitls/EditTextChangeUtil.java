/*
 * Adds input filters to an EditText on top of the ones it already has. One caps the length and
 * shows a toast when text is cut; the other strips punctuation, symbols and whitespace from what
 * is typed or pasted.
 */
package com.braberel.manager.uitls;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class EditTextChangeUtil {
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"\\s]");

    /** Caps the text at maxLength characters and says so when the cap is hit. */
    public static void setLimitLength(final Context context, EditText editText, final int maxLength) {
        addFilter(editText, new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the input fits and the kept part otherwise; e.g.
                // with maxLength 10, nine characters present and "abc" pasted, it returns "a" and
                // the toast shows.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    CustomToast.makeToast(context, "最多输入" + maxLength + "个字符");
                }
                return result;
            }
        });
    }

    /** Drops punctuation, symbols and spaces as they are typed. */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (SPECIAL.matcher(text).find()) {
                    // Only the inserted text is changed, so "a b!" becomes "ab"; returning null
                    // keeps input without such characters as typed.
                    return SPECIAL.matcher(text).replaceAll("");
                }
                return null;
            }
        });
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        // Copying the current filters keeps earlier ones, such as a length cap, in force.
        List<InputFilter> filters = new ArrayList<>(Arrays.asList(editText.getFilters()));
        filters.add(filter);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }
}
