/*
 * Draws its keys as evenly spaced rows down its height, near the right edge, and maps a touch's y
 * to a row. A down or move onto a new row highlights it, redraws and reports its key once; lifting
 * or cancelling clears the highlight. Keys are copied as strings at construction, so a null or
 * empty array leaves the bar blank and ignoring touches.
 */
package com.braberel.manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A vertical index bar of keys (letters); touching or sliding over a key reports it. */
public class SortView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final String[] keys;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    /**
     * The highlighted row, or -1 for none; it also stops a slide that stays within one row from
     * reporting the same key again.
     */
    private int chosen = -1;

    public SortView(Context context, Object[] keys) {
        super(context);
        this.keys = new String[keys == null ? 0 : keys.length];
        for (int i = 0; i < this.keys.length; i++) {
            this.keys[i] = String.valueOf(keys[i]);
        }
        // Uses scaledDensity, so the 12sp text follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keys.length == 0) return;
        // Example: 260 px of height and 26 keys give rows 10 px tall.
        float rowHeight = getHeight() / (float) keys.length;
        // With the paint centre-aligned, x is each key's centre, 12 dp in from the right edge.
        float x = getWidth() - 12 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < keys.length; i++) {
            paint.setColor(i == chosen ? 0xFF2F80ED : Color.GRAY);
            paint.setFakeBoldText(i == chosen);
            // ascent is negative, so subtracting half of descent+ascent from the row's middle
            // centres the glyphs vertically in the row.
            float y = rowHeight * i + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(keys[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keys.length == 0) return false;
        // Example: y 125 of 260 px with 26 keys gives 12.5, truncated to row 12; a slide below the
        // bar gives an index past the end, which the bounds check skips.
        int index = (int) (event.getY() / getHeight() * keys.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < keys.length && index != chosen) {
                    chosen = index;
                    if (listener != null) listener.onTouchingLetterChanged(keys[index]);
                    invalidate();
                }
                // Returning true on down is what delivers the later moves and the up to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the highlight on release means touching the same row again reports it
                // anew.
                chosen = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
