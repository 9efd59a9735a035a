// Stand-in for the maker's library com.widget.update: CircleProgressBar (a ring that fills with the progress, percentage in the middle).
package com.widget.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.braberel.manager.R;

/**
 * Progress 0..100. The colours of setColorSchemeResources are used in turn as the progress passes each equal share
 * (three colours: the first up to 33, the second up to 66, the third after).
 */
public class CircleProgressBar extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] colors;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = getResources().getDimension(R.dimen.maker_circle_progress_stroke);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(getResources().getColor(R.color.maker_circle_progress_track));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(getResources().getDimension(R.dimen.maker_circle_progress_text));
        colors = new int[]{getResources().getColor(R.color.maker_refresh_1)};
    }

    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        invalidate();
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = track.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        float left = (getWidth() - side) / 2 + inset;
        float top = (getHeight() - side) / 2 + inset;
        bounds.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        int color = colors[Math.min(colors.length - 1, progress * colors.length / 101)];
        arc.setColor(color);
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arc);
        text.setColor(color);
        float y = bounds.centerY() - (text.descent() + text.ascent()) / 2;
        canvas.drawText(progress + "%", bounds.centerX(), y, text);
    }
}
