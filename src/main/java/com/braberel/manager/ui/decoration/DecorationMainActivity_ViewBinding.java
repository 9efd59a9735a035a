/*
 * Binds DecorationMainActivity's views from a source view and wires the filter button to the
 * activity's onClick through a debouncing listener. The superclass binds the base screen's views
 * first. The one-argument constructor uses the window's decor view as the source. unbind clears
 * the bound fields and the listener, then lets the superclass unbind.
 */
package com.braberel.manager.ui.decoration;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;
import com.braberel.manager.view.buildInputView.BuildInputView;

import yutiantian.normal.swipeRefresh.view.BaseSwipeRefreshLayout;

public class DecorationMainActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
  private DecorationMainActivity target;

  private View filterBtnView;

  public DecorationMainActivity_ViewBinding(DecorationMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DecorationMainActivity_ViewBinding(final DecorationMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field if the id is missing
    // from the layout.
    target.viewBuildInput = Utils.findRequiredViewAsType(source, R.id.view_build_input, "field 'viewBuildInput'", BuildInputView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.filter_btn, "field 'filterBtn' and method 'onClick'");
    target.filterBtn = Utils.castView(view, R.id.filter_btn, "field 'filterBtn'", LinearLayout.class);
    // The button view is kept so unbind can remove its click listener.
    filterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.qishizhengtu.qishistaff.R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DecorationMainActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBuildInput = null;
    target.filterBtn = null;
    target.rvList = null;
    target.refreshLayout = null;

    // Removing the listener stops a later click from reaching the released activity.
    filterBtnView.setOnClickListener(null);
    filterBtnView = null;

    super.unbind();
  }
}
