/*
 * Binds SearchAppActivity's search field, search-button layout and cancel label, and routes cancel
 * clicks to onTextCancelClick. unbind undoes this and may run only once.
 */
package com.braberel.manager.ui.allapps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qishizhengtu.qishistaff.R;

import yutiantian.normal.widget.EditTextWithClear;

public class SearchAppActivity_ViewBinding implements Unbinder {
    private SearchAppActivity target;

    private View view7f090c78;

    public SearchAppActivity_ViewBinding(SearchAppActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up anywhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public SearchAppActivity_ViewBinding(final SearchAppActivity target, View source) {
        this.target = target;

        View view;
        target.etSearchComm = Utils.findRequiredViewAsType(source, R.id.et_search_comm, "field 'etSearchComm'", EditTextWithClear.class);
        target.llSearchBtn = Utils.findRequiredViewAsType(source, R.id.ll_search_btn, "field 'llSearchBtn'", LinearLayout.class);
        // tv_cancel is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTextCancelClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view7f090c78 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        SearchAppActivity target = this.target;
        // A second unbind throws, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearchComm = null;
        target.llSearchBtn = null;
        target.tvCancel = null;

        // Detaches the cancel listener so the view no longer calls into the activity.
        view7f090c78.setOnClickListener(null);
        view7f090c78 = null;
    }
}
