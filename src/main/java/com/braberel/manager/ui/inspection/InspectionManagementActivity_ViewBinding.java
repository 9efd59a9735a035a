/*
 * Binds the inspection activity's views for ButterKnife. The constructor first lets the base
 * binding bind its own fields, then looks up each required view in the source tree, stores it on
 * the activity and attaches a debounced click listener that calls the matching handler.
 * Listener-carrying views are also kept here so that unbind can detach them. unbind clears the
 * activity's fields and these listeners, then lets the base binding clear its own, and it refuses
 * a second call.
 */
package com.braberel.manager.ui.inspection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.androidx.SlidingTabLayout;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;
import com.braberel.manager.widget.DisablePagingViewPager;
import com.qishizhengtu.qishistaff.R;

public class InspectionManagementActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
  private InspectionManagementActivity target;

  /**
   * Kept only so unbind can remove each click listener. titleBarView has no matching field on the
   * activity.
   */
  private View sendAllView;
  private View sendChooseView;
  private View assignButtonView;
  private View backButtonView;
  private View refreshButtonView;
  private View searchButtonView;
  private View filterButtonView;
  private View cancelButtonView;
  private View titleBarView;

  public InspectionManagementActivity_ViewBinding(InspectionManagementActivity target) {
    // Searches from the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionManagementActivity_ViewBinding(final InspectionManagementActivity target,
      View source) {
    // The base binding binds its fields before this class looks up its own.
    super(target, source);

    this.target = target;

    // A view missing from the layout, or of the wrong type, makes this throw, with the quoted
    // description in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", DisablePagingViewPager.class);
    target.sendLayout = Utils.findRequiredViewAsType(source, R.id.send_layout, "field 'sendLayout'", LinearLayout.class);
    View view;
    // send_all is both a field and a click source, so it is found once, cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.send_all, "field 'send_all' and method 'sendAll'");
    target.send_all = Utils.castView(view, R.id.send_all, "field 'send_all'", TextView.class);
    sendAllView = view;
    // The debouncing listener ignores rapid repeat clicks, which keeps sendAll from running twice
    // for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_choose, "field 'send_choose' and method 'sendChoose'");
    target.send_choose = Utils.castView(view, R.id.send_choose, "field 'send_choose'", TextView.class);
    sendChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendChoose();
      }
    });
    target.constraint_layout_bottom = Utils.findRequiredViewAsType(source, R.id.constraint_layout_bottom, "field 'constraint_layout_bottom'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.assignButton, "field 'assignButton' and method 'onAssignButtonClick'");
    target.assignButton = Utils.castView(view, R.id.assignButton, "field 'assignButton'", TextView.class);
    assignButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssignButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onBackClick'");
    // Back, refresh, search, filter and cancel are stored as plain View, so no cast is needed.
    target.backButton = view;
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshButton, "field 'refreshButton' and method 'onRefreshClick'");
    target.refreshButton = view;
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onSearchClick'");
    target.searchButton = view;
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterButton, "field 'filterButton' and method 'onFilterClick'");
    target.filterButton = view;
    filterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onCancelButtonClick'");
    target.cancelButton = view;
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    // The title bar is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.titleBar, "method 'onTitleBarClick'");
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarClick();
      }
    });
  }

  @Override
  public void unbind() {
    InspectionManagementActivity target = this.target;
    // A second unbind fails here, because the first call clears target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.sendLayout = null;
    target.send_all = null;
    target.send_choose = null;
    target.constraint_layout_bottom = null;
    target.assignButton = null;
    target.backButton = null;
    target.refreshButton = null;
    target.searchButton = null;
    target.filterButton = null;
    target.cancelButton = null;
    target.titleView = null;

    // Removing the listeners stops these views from calling into the unbound activity.
    sendAllView.setOnClickListener(null);
    sendAllView = null;
    sendChooseView.setOnClickListener(null);
    sendChooseView = null;
    assignButtonView.setOnClickListener(null);
    assignButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    titleBarView.setOnClickListener(null);
    titleBarView = null;

    // The base binding is cleared last, reversing the order used in the constructor.
    super.unbind();
  }
}
