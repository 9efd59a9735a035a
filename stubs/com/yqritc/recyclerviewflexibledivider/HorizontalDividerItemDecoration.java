// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider): a divider under each row of a vertical list (not under the last unless asked), of a given height or one chosen per row, with side margins, in a colour or a drawable chosen per row.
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

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final int size;
    private final int margin;
    private final SizeProvider sizeProvider;
    private final boolean showLastDivider;
    private final DrawableProvider drawableProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.size = builder.size;
        this.margin = builder.margin;
        this.sizeProvider = builder.sizeProvider;
        this.showLastDivider = builder.showLastDivider;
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
        return !showLastDivider && (adapter == null || position == adapter.getItemCount() - 1);
    }

    private int size(int position, RecyclerView parent) {
        return sizeProvider == null ? size : sizeProvider.dividerSize(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || isLast(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, size(position, parent));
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
            // The library also adds the child's bottom layout margin to the divider's top; this
            // stub draws it right at the view's bottom edge.
            int top = child.getBottom() + (int) child.getTranslationY();
            drawable.setBounds(child.getLeft() + margin, top, child.getRight() - margin, top + size(position, parent));
            drawable.draw(canvas);
        }
    }

    public static class Builder {
        private final Context context;
        private int size = 2;
        /**
         * Without a colour or a drawable provider this stub paints a plain light grey, while the
         * library falls back to the theme's listDivider drawable.
         */
        private int color = 0xFFDDDDDD;
        private int margin;
        private DrawableProvider drawableProvider;
        private SizeProvider sizeProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder sizeResId(int sizeId) {
            this.size = context.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** The same gap on the left and right of each divider. */
        public Builder marginResId(int marginId) {
            this.margin = context.getResources().getDimensionPixelSize(marginId);
            return this;
        }

        public Builder colorResId(int colorId) {
            return color(androidx.core.content.ContextCompat.getColor(context, colorId));
        }

        public Builder sizeProvider(SizeProvider provider) {
            this.sizeProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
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
