package com.braberel.manager.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * The binding of the base title screen: it binds no view of its own (the title bar is found by
 * Toolbar), and is the base that the screens' bindings extend.
 */
public class BaseTitleLoadViewActivity_ViewBinding implements Unbinder {
    private BaseTitleLoadViewActivity target;

    @UiThread
    public BaseTitleLoadViewActivity_ViewBinding(BaseTitleLoadViewActivity target) {
        // Binds against the decor view, which covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTitleLoadViewActivity_ViewBinding(BaseTitleLoadViewActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
