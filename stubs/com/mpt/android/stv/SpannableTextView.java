// Stand-in for SpannableTextView (com.mpt.android.stv): a TextView that shows its added slices, each with its own style.
package com.mpt.android.stv;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextView extends AppCompatTextView {

    private final List<Slice> slices = new ArrayList<>();

    public SpannableTextView(Context context) {
        super(context);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSlice(Slice slice) {
        slices.add(slice);
    }

    /** Shows the slices added so far, one after another, in place of the text. */
    public void display() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (Slice slice : slices) {
            slice.appendTo(text);
        }
        setText(text);
    }
}
