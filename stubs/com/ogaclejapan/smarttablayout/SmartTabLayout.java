// Stand-in for the SmartTabLayout fork (com.ogaclejapan.smarttablayout): a scrolling row of tabs of one width for a ViewPager (tap a tab to show its page, an underline marks the current one), reporting the selected page.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braberel.manager.R;

public class SmartTabLayout extends HorizontalScrollView {

    public interface OnItemSelected {
        void onSelected(int position);
    }

    private final LinearLayout strip;
    private ViewPager viewPager;
    private OnItemSelected onItemSelected;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager, int tabWidth) {
        this.viewPager = viewPager;
        strip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.smarttablayout_tab, strip, false);
            ((TextView) tab.findViewById(R.id.tab_title)).setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
                if (onItemSelected != null) {
                    onItemSelected.onSelected(position);
                }
            }
        });
        markSelected(viewPager.getCurrentItem());
    }

    /**
     * The underline is a tab_indicator view in each tab, shown or hidden at once, where
     * SmartTabLayout paints an indicator that slides along with the page scroll.
     */
    private void markSelected(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).findViewById(R.id.tab_indicator).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        if (position >= 0 && position < strip.getChildCount()) {
            View tab = strip.getChildAt(position);
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public View getTabAt(int position) {
        return strip.getChildAt(position);
    }
}
