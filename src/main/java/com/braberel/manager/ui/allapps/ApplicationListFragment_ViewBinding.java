/*
 * Wires ApplicationListFragment's view fields and its two click handlers to views found under a
 * given root, and undoes this on unbind. The constructor looks up each required view and casts it
 * to the field's type. It attaches debouncing click listeners that call onEtEditClicked and
 * onEtSearchClicked, and keeps both clicked views so unbind can detach them. unbind nulls the
 * fragment's fields and may run only once.
 */
package com.braberel.manager.ui.allapps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qishizhengtu.qishistaff.R;
import com.wi.share.empty.EmptyView;

public class ApplicationListFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind; that null marks the bindings as cleared.
     */
    private ApplicationListFragment target;

    private View view7f090cbc;
    private View view7f090394;

    public ApplicationListFragment_ViewBinding(final ApplicationListFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception that carries the field description when the id
        // is not under source.
        target.rvAllApp = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvAllApp'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, com.uama.zxing.R.id.empty_view, "field 'emptyView'", EmptyView.class);
        target.refresh = Utils.findRequiredViewAsType(source, com.braberel.manager.R.id.swipe_refresh_layout, "field 'refresh'", SwipeRefreshLayout.class);
        // tv_edit is both a field and a click target, so it is looked up once and then cast for
        // the field.
        view = Utils.findRequiredView(source, com.braberel.manager.R.id.tv_edit, "field 'tvEdit' and method 'onEtEditClicked'");
        target.tvEdit = Utils.castView(view, com.braberel.manager.R.id.tv_edit, "field 'tvEdit'", TextView.class);
        view7f090cbc = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
        // do not toggle edit mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEtEditClicked();
            }
        });
        target.rvEdit = Utils.findRequiredViewAsType(source, com.braberel.manager.R.id.recycler_view_edit, "field 'rvEdit'", RecyclerView.class);
        target.ll_search = Utils.findRequiredViewAsType(source, com.braberel.manager.R.id.ll_search, "field 'll_search'", LinearLayout.class);
        // et_search is bound only for its click handler; no field holds it.
        view = Utils.findRequiredView(source, R.id.et_search, "method 'onEtSearchClicked'");
        view7f090394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEtSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ApplicationListFragment target = this.target;
        // A second unbind throws instead of failing on the already-null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAllApp = null;
        target.emptyView = null;
        target.refresh = null;
        target.tvEdit = null;
        target.rvEdit = null;
        target.ll_search = null;

        // Listeners are detached so the views no longer call back into the fragment.
        view7f090cbc.setOnClickListener(null);
        view7f090cbc = null;
        view7f090394.setOnClickListener(null);
        view7f090394 = null;
    }
}
