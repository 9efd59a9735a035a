// Stand-in for SpannableTextView (com.mpt.android.stv): Slice, one piece of text with its colour, size, style and rounded background.
package com.mpt.android.stv;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;

public class Slice {

    private final String text;
    private Integer textColor;
    private int textSize;
    private int style = Typeface.NORMAL;
    private Integer backgroundColor;
    private int cornerRadius;

    private Slice(String text) {
        this.text = text;
    }

    void appendTo(SpannableStringBuilder out) {
        int start = out.length();
        out.append(text);
        int end = out.length();
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (textSize > 0) out.setSpan(new AbsoluteSizeSpan(textSize), start, end, flags);
        if (style != Typeface.NORMAL) out.setSpan(new StyleSpan(style), start, end, flags);
        if (backgroundColor != null) {
            out.setSpan(new RoundedBackground(backgroundColor, textColor, cornerRadius), start, end, flags);
        } else if (textColor != null) {
            out.setSpan(new ForegroundColorSpan(textColor), start, end, flags);
        }
    }

    /** Draws the text over a rounded rectangle of the background colour. */
    private static final class RoundedBackground extends ReplacementSpan {
        private final int background;
        private final Integer foreground;
        private final int radius;

        RoundedBackground(int background, Integer foreground, int radius) {
            this.background = background;
            this.foreground = foreground;
            this.radius = radius;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int color = paint.getColor();
            paint.setColor(background);
            canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end), bottom), radius, radius, paint);
            paint.setColor(foreground != null ? foreground : color);
            canvas.drawText(text, start, end, x, y, paint);
            paint.setColor(color);
        }
    }

    /**
     * Only colour, pixel size, typeface style, background colour and corner radius can be set
     * here; the library's builder also offers effects such as underline, strike-through and
     * superscript.
     */
    public static class Builder {
        private final Slice slice;

        public Builder(String text) {
            slice = new Slice(text == null ? "" : text);
        }

        public Builder textColor(int color) {
            slice.textColor = color;
            return this;
        }

        /** In pixels. */
        public Builder textSize(int size) {
            slice.textSize = size;
            return this;
        }

        public Builder style(int style) {
            slice.style = style;
            return this;
        }

        public Builder backgroundColor(int color) {
            slice.backgroundColor = color;
            return this;
        }

        public Builder setCornerRadius(int radius) {
            slice.cornerRadius = radius;
            return this;
        }

        public Slice build() {
            return slice;
        }
    }
}
