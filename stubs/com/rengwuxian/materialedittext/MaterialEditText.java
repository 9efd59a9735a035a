// Stand-in for MaterialEditText (com.rengwuxian.materialedittext): an EditText that can show a clear button at its end (while focused and not empty); a tap on it empties the field.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Only the clear button is imitated; the real widget's floating label, error text and counter are
 * absent.
 */
public class MaterialEditText extends AppCompatEditText {

    private boolean showClearButton = false;
    private Drawable clearIcon;

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Attributes are ignored, unlike the library, which reads met_clearButton; only
     * setShowClearButton shows the button.
     */
    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    public void setShowClearButton(boolean show) {
        this.showClearButton = show;
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private boolean clearButtonShown() {
        return showClearButton && isEnabled() && hasFocus() && getText() != null && getText().length() > 0;
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawablesRelative();
        if (clearButtonShown()) {
            if (clearIcon == null) {
                clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            }
            if (d[2] != clearIcon) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], clearIcon, d[3]);
            }
        } else if (clearIcon != null && d[2] == clearIcon) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], null, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only x is tested, unlike the library, which also checks that y lies on the button.
        if (clearButtonShown() && clearIcon != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
