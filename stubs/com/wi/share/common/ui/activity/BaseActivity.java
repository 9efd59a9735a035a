// Stand-in for the maker's library com.wi.share: common.ui.activity.BaseActivity (layout under a title bar, extras, ButterKnife binding, init step, loading).
package com.wi.share.common.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Hands the extras to getBundleExtras, sets the layout of {@link #getContentViewLayoutID()} under a title bar (back
 * button and title) that shows once the screen calls setTitle, binds the ButterKnife fields, then calls initViewsAndEvents.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;
    private TextView titleView;
    private FrameLayout titleBar;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getBundleExtras(getIntent().getExtras());
        int layoutId = getContentViewLayoutID();
        if (layoutId != 0) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout bar = titleBar = new FrameLayout(this);
            bar.setVisibility(android.view.View.GONE);
            bar.setBackgroundColor(Color.rgb(0x2D, 0x7B, 0xF5));
            TextView back = new TextView(this);
            back.setText("返回");
            back.setTextColor(Color.WHITE);
            back.setPadding(32, 32, 32, 32);
            back.setOnClickListener(v -> onBackPressed());
            bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
            titleView = new TextView(this);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(18);
            bar.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Math.round(48 * getResources().getDisplayMetrics().density)));
            LayoutInflater.from(this).inflate(layoutId, root, true);
            setContentView(root);
            unbinder = ButterKnife.bind(this);
        }
        initViewsAndEvents(savedInstanceState);
    }

    /** The screen's layout, or 0 for none. */
    protected abstract int getContentViewLayoutID();

    /** The extras the screen was opened with (null when none). */
    protected void getBundleExtras(Bundle extras) {
    }

    protected void initViewsAndEvents(Bundle savedInstanceState) {
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setText(title);
            titleBar.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void showLoading(boolean show) {
        showLoading(show, "加载中...");
    }

    /** Shows (with the message) or hides a modal loading dialog. */
    public void showLoading(boolean show, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (show && !isFinishing()) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        showLoading(false);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
