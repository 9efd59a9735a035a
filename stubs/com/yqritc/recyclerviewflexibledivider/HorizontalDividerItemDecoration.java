// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider): a divider under each row of a vertical list (under the last too when asked), of a given height, in a colour or a drawable chosen per row.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    private final int size;
    private final boolean showLast;
    private final DrawableProvider drawableProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.size = builder.size;
        this.showLast = builder.showLast;
        if (builder.drawableProvider != null) {
            this.drawableProvider = builder.drawableProvider;
        } else {
            final int color = builder.color;
            this.drawableProvider = new DrawableProvider() {
                @Override
                public Drawable drawableProvider(int position, RecyclerView parent) {
                    return new ColorDrawable(color);
                }
            };
        }
    }

    private boolean isLast(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return !showLast && (adapter == null || position == adapter.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
                continue;
            }
            Drawable drawable = drawableProvider.drawableProvider(position, parent);
            if (drawable == null) {
                continue;
            }
            int top = child.getBottom() + (int) child.getTranslationY();
            drawable.setBounds(child.getLeft(), top, child.getRight(), top + size);
            drawable.draw(canvas);
        }
    }

    public static class Builder {
        private final Context context;
        private int size = 2;
        private int color = 0xFFDDDDDD;
        private DrawableProvider drawableProvider;
        private boolean showLast;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(int sizeId) {
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(int colorId) {
            this.color = context.getResources().getColor(colorId);
            return this;
        }

        /** A divider under the last row as well. */
        public Builder showLastDivider() {
            this.showLast = true;
            return this;
        }

        public Builder drawableProvider(DrawableProvider provider) {
            this.drawableProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
