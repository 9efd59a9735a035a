// Stand-in for the maker's library com.wi.share: common.ui.activity.BaseActivity (layout, ButterKnife binding, init step).
package com.wi.share.common.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Sets the layout of {@link #getContentViewLayoutID()}, binds the ButterKnife fields, then calls initViewsAndEvents. */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        int layoutId = getContentViewLayoutID();
        if (layoutId != 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        initViewsAndEvents(savedInstanceState);
    }

    /** The screen's layout, or 0 for none. */
    protected abstract int getContentViewLayoutID();

    protected void initViewsAndEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
