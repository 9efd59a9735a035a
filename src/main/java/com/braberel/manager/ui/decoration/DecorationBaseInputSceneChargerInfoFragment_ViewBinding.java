/*
 * Connects the fragment's view fields and click handlers to its layout, and undoes this on unbind.
 * The constructor looks up each view by id in source and casts it into the matching field of
 * target. For each clickable view it stores the view and sets a DebouncingOnClickListener that
 * forwards to onClick, uploadIdCard or changeHeadPortrait. unbind may run only once: it nulls the
 * view fields, removes each stored listener and drops the stored views.
 */
package com.braberel.manager.ui.decoration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;

public class DecorationBaseInputSceneChargerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to reject a second call.
   */
  private DecorationBaseInputSceneChargerInfoFragment target;

  /**
   * Each stored view has a listener set, so unbind can remove it later.
   */
  private View view2131297482;

  private View view2131299468;

  private View view2131297897;

  private View view2131299689;

  private View view2131297477;

  private View view2131297480;

  private View view2131297418;

  public DecorationBaseInputSceneChargerInfoFragment_ViewBinding(
      final DecorationBaseInputSceneChargerInfoFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing from the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'onClick'");
    target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
    view2131297482 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on scan starts only one
    // scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are only looked up and cast.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    view2131299468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'onClick'");
    target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    view2131299689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    // Both card photos and the type label forward to uploadIdCard, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.img_positive, "field 'imgPositive' and method 'uploadIdCard'");
    target.imgPositive = Utils.castView(view, R.id.img_positive, "field 'imgPositive'", ImageView.class);
    view2131297477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reverse, "field 'imgReverse' and method 'uploadIdCard'");
    target.imgReverse = Utils.castView(view, R.id.img_reverse, "field 'imgReverse'", ImageView.class);
    view2131297480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdCard(p0);
      }
    });
    // The type label is both a bound field and a click target.
    view = Utils.findRequiredView(source, R.id.identity_type_desc, "field 'tvCardType' and method 'uploadIdCard'");
    target.tvCardType = Utils.castView(view, R.id.identity_type_desc, "field 'tvCardType'", TextView.class);
    view2131297418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdCard(p0);
      }
    });
    // ll_head has no field and is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'changeHeadPortrait'");
    view2131297897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHeadPortrait();
      }
    });
  }

  @Override
  public void unbind() {
    DecorationBaseInputSceneChargerInfoFragment target = this.target;
    // Clearing target first means a second unbind throws rather than nulling views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views of a released layout.
    target.imgScan = null;
    target.etMobile = null;
    target.etIdCard = null;
    target.tvCommit = null;
    target.tvPrevious = null;
    target.tv4 = null;
    target.tv3 = null;
    target.imgHead = null;
    target.etName = null;
    target.imgPositive = null;
    target.imgReverse = null;
    target.tvCardType = null;

    // Removing the listeners stops the detached views from calling back into the fragment.
    view2131297482.setOnClickListener(null);
    view2131297482 = null;
    view2131299468.setOnClickListener(null);
    view2131299468 = null;
    view2131297897.setOnClickListener(null);
    view2131297897 = null;
    view2131299689.setOnClickListener(null);
    view2131299689 = null;
    view2131297477.setOnClickListener(null);
    view2131297477 = null;
    view2131297480.setOnClickListener(null);
    view2131297480 = null;
    view2131297418.setOnClickListener(null);
    view2131297418 = null;
  }
}
