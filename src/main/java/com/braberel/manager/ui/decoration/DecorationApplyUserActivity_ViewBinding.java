/*
 * Connects the picker screen's fields to views in its layout and routes the house-selection row's
 * clicks to onSelectHouseClicked; unbind clears them again.
 */
package com.braberel.manager.ui.decoration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;
import com.braberel.manager.view.buildInputView.BuildInputView;

public class DecorationApplyUserActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
  private DecorationApplyUserActivity target;

  private View llTopSelectHouseView;

  public DecorationApplyUserActivity_ViewBinding(DecorationApplyUserActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DecorationApplyUserActivity_ViewBinding(final DecorationApplyUserActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field when the view id is missing from
    // the layout.
    target.viewBuildInput = Utils.findRequiredViewAsType(source, R.id.view_build_input, "field 'viewBuildInput'", BuildInputView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_top_select_house, "field 'llTopSelectHouse' and method 'onSelectHouseClicked'");
    target.llTopSelectHouse = Utils.castView(view, R.id.ll_top_select_house, "field 'llTopSelectHouse'", LinearLayout.class);
    // The clickable row is kept so that unbind can remove its listener.
    llTopSelectHouseView = view;
    // The debouncing listener drops clicks that come too close together, so rapid taps run
    // onSelectHouseClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectHouseClicked();
      }
    });
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
  }

  @Override
  public void unbind() {
    DecorationApplyUserActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBuildInput = null;
    target.rvList = null;
    target.llTopSelectHouse = null;
    target.tvRoomName = null;

    // Removing the listener stops the row from calling into the released screen.
    llTopSelectHouseView.setOnClickListener(null);
    llTopSelectHouseView = null;

    super.unbind();
  }
}
