// Stand-in for MarqueeView (com.xj.marqueeview): shows an adapter's items one at a time, flipping upward every few seconds; a tap reports the shown item to the adapter's click listener.
package com.xj.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.xj.marqueeview.base.MultiItemTypeAdapter;

public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(ANIM_MS);
        return animation;
    }

    public void setAdapter(final MultiItemTypeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            View item = itemView(adapter, position);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getOnItemClickListener() != null) {
                        adapter.getOnItemClickListener().onItemClick(position, v);
                    }
                }
            });
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    private <T> View itemView(MultiItemTypeAdapter<T> adapter, int position) {
        return adapter.getItemView(this, adapter.getItem(position), position);
    }
}
