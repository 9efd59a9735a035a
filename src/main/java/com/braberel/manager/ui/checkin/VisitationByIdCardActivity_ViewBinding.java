/*
 * Links VisitationByIdCardActivity's view fields and its onViewClicked handler to views under a
 * root, then undoes it in unbind. The two-argument constructor lets the superclass bind first,
 * then finds four views, throwing if any is missing or of another class. The tv_re_check_in view
 * is kept so unbind can remove its debounced listener before the superclass unbinds.
 */
package com.braberel.manager.ui.checkin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout;

public class VisitationByIdCardActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
    private VisitationByIdCardActivity target;

    /**
     * The tv_re_check_in view, kept only so unbind can clear its click listener.
     */
    private View view7f090d74;

    public VisitationByIdCardActivity_ViewBinding(VisitationByIdCardActivity target) {
        // The window decor view is the root, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public VisitationByIdCardActivity_ViewBinding(final VisitationByIdCardActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_re_check_in, "field 'tvReCheckIn' and method 'onViewClicked'");
        target.tvReCheckIn = Utils.castView(view, R.id.tv_re_check_in, "field 'tvReCheckIn'", TextView.class);
        view7f090d74 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        VisitationByIdCardActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etInput = null;
        target.tvReCheckIn = null;
        target.rvList = null;
        target.refreshLayout = null;

        view7f090d74.setOnClickListener(null);
        view7f090d74 = null;

        super.unbind();
    }
}
