/*
 * Connects OwnerLabelActivity's annotated fields and its search click method to views found under
 * a root view, and undoes that in unbind. The constructor first lets the base binding handle
 * inherited fields, then looks up each id and fails if a view is missing or has another type.
 * tx_search is both a field and a click target and gets a debouncing listener. unbind works once:
 * it nulls the fields, detaches the listener and then calls the base unbind.
 */
package com.braberel.manager.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;

public class OwnerLabelActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
  private OwnerLabelActivity target;

  /**
   * Kept so unbind can detach the click listener from the search view.
   */
  private View txSearchView;

  public OwnerLabelActivity_ViewBinding(OwnerLabelActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLabelActivity_ViewBinding(final OwnerLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.txLabelChoose = Utils.findRequiredViewAsType(source, R.id.tx_label_choose, "field 'txLabelChoose'", TextView.class);
    target.recyclerViewLabelChoose = Utils.findRequiredViewAsType(source, R.id.recycler_view_label_choose, "field 'recyclerViewLabelChoose'", RecyclerView.class);
    target.txPleaseChooseLabel = Utils.findRequiredViewAsType(source, R.id.tx_please_choose_label, "field 'txPleaseChooseLabel'", TextView.class);
    target.recyclerViewAllLabel = Utils.findRequiredViewAsType(source, R.id.recycler_view_all_label, "field 'recyclerViewAllLabel'", RecyclerView.class);
    target.edit_label = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'edit_label'", EditText.class);
    target.linear_choose_label = Utils.findRequiredViewAsType(source, R.id.linear_choose_label, "field 'linear_choose_label'", LinearLayout.class);
    // Looked up once and cast separately because this view serves both as a field and as the
    // onSearchClick target.
    View view = Utils.findRequiredView(source, R.id.tx_search, "field 'txSearch' and method 'onSearchClick'");
    target.txSearch = Utils.castView(view, R.id.tx_search, "field 'txSearch'", TextView.class);
    txSearchView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling onSearchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    target.recycler_view_search_label = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_label, "field 'recycler_view_search_label'", RecyclerView.class);
    target.ownerLabelLayout = Utils.findRequiredViewAsType(source, R.id.owner_label_layout, "field 'ownerLabelLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OwnerLabelActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txLabelChoose = null;
    target.recyclerViewLabelChoose = null;
    target.txPleaseChooseLabel = null;
    target.recyclerViewAllLabel = null;
    target.edit_label = null;
    target.linear_choose_label = null;
    target.txSearch = null;
    target.recycler_view_search_label = null;
    target.ownerLabelLayout = null;

    // Removing the listener stops the view from calling back into the activity after unbinding.
    txSearchView.setOnClickListener(null);
    txSearchView = null;

    super.unbind();
  }
}
