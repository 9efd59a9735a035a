package com.braberel.manager.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braberel.manager.R;
import com.braberel.manager.widget.LoadView;
import com.braberel.manager.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with the title bar (title, back button, an optional right image or text) above its content
 * {@link #getLayoutResId()}; {@link #addLoadView()} lays the loading / error / empty states over the content.
 */
public abstract class BaseTitleLoadViewActivity extends BaseActivity {
    protected Toolbar toolbar;
    private FrameLayout contentLayout;
    private Unbinder unbinder;
    private LoadView loadStates;

    protected abstract int getLayoutResId();

    /** The title; screens without the title bar ({@link #isTitleShow()} false) need not give one. */
    protected String getTitleString() {
        return "";
    }

    protected abstract void setContent();

    /** Loads the screen's data again; called on every start when {@link #refreshOnStart()}. */
    protected void refresh() {
    }

    protected boolean refreshOnStart() {
        return true;
    }

    protected boolean isTitleShow() {
        return true;
    }

    /** An image for the right of the title bar, 0 for none. */
    protected int getBarRightResId() {
        return 0;
    }

    /** A text for the right of the title bar, empty for none. */
    protected String getBarRightText() {
        return "";
    }

    protected void barRightOnclick() {
    }

    /** Whether the back button simply closes the screen; false hands it to {@link #barLeftOnClick()}. */
    protected boolean barLeftBack() {
        return true;
    }

    protected void barLeftOnClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout holds the title bar and base_content. The screen's own layout goes into
        // base_content, under the bar.
        setContentView(R.layout.activity_base_title_load_view);
        contentLayout = findViewById(R.id.base_content);
        // attachToRoot is true, so the content is in place before ButterKnife binds it below.
        LayoutInflater.from(this).inflate(getLayoutResId(), contentLayout, true);
        // Toolbar.create looks up the bar in the layout just set, so it must come after
        // setContentView.
        toolbar = Toolbar.create(this);
        if (!isTitleShow()) {
            // Hiding the bar keeps the toolbar object, so the title and button calls below still
            // work.
            toolbar.rl_title_main.setVisibility(View.GONE);
        }
        toolbar.setTitle(getTitleString());
        if (barLeftBack()) {
            toolbar.back();
        } else {
            toolbar.tool_return_btn.setOnClickListener(v -> barLeftOnClick());
        }
        // 0 means no right image. In that case the image button is left as the layout has it.
        if (getBarRightResId() != 0) {
            toolbar.setRightImg(getBarRightResId());
            toolbar.setRightImgVisiable(true);
            toolbar.tool_right_img_btn.setOnClickListener(v -> barRightOnclick());
        }
        // An empty text hides the right text button. Its click listener is set anyway, so a later
        // updateRightButtonText can show a working button.
        updateRightButtonText(getBarRightText());
        toolbar.right_text.setOnClickListener(v -> barRightOnclick());
        // Binding comes after the content is inflated and before setContent, which uses the bound
        // views.
        unbinder = ButterKnife.bind(this);
        setContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start this runs after setContent, and again each time the screen returns.
        if (refreshOnStart()) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // unbinder is null if onCreate ended before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected void updateRightButtonText(String text) {
        toolbar.right_text.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        toolbar.setRight(text);
    }

    /** Shows the loading state over the content while loading is true, the content when it is not. */
    protected void setLoading(Boolean loading) {
        // A null flag counts as not loading.
        if (Boolean.TRUE.equals(loading)) loadStates().onLoad(); else loadStates().onloadFinish();
    }

    /** Shows the error state, which a tap turns into {@link #refresh()}, when error is true. */
    protected void setLoadingError(Boolean error) {
        // False or null changes nothing.
        if (Boolean.TRUE.equals(error)) loadStates().onError();
    }

    private LoadView loadStates() {
        // The load states are added on first use only, so screens that never load keep their plain
        // content.
        if (loadStates == null) {
            loadStates = addLoadView();
            // A tap on the error state calls refresh.
            loadStates.setReloadListener(this::refresh);
        }
        return loadStates;
    }

    /** Lays the load states over the content and returns them. */
    protected LoadView addLoadView() {
        View states = LayoutInflater.from(this).inflate(R.layout.layout_load_view, contentLayout, false);
        // The states view is added last to the FrameLayout, so it draws over the content.
        contentLayout.addView(states, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return LoadView.create(states);
    }
}
