/*
 * The constructor looks up each view by id in the source view and stores it in the target
 * fragment's field. For six of these views it also installs a debouncing click listener that
 * forwards to a fragment method. The card-type label and the two card images share uploadIdCard,
 * which receives the tapped view as its argument. unbind nulls every field and removes every
 * listener, and it may run only once; a second call throws. After unbind the fragment's view
 * fields are null, so fragment code must not touch them.
 */
package com.braberel.manager.ui.decoration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.widget.AverageImageView;

/**
 * Binds the person form's views and click handlers. Each clickable view is kept in a field so
 * unbind can remove its listener.
 */
public class DecorationBasePersonInputFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind also checks it to detect a second call.
   */
  private DecorationBasePersonInputFragment target;

  private View viewIdentityTypeDesc;

  private View viewImgScan;

  private View viewImgPositive;

  private View viewImgReverse;

  private View viewImgQrCode;

  private View viewTvHead;

  public DecorationBasePersonInputFragment_ViewBinding(final DecorationBasePersonInputFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The description string only goes into that error message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    // The view is fetched once and then cast because it is both a field and a click target; the
    // listener is set on the same instance.
    view = Utils.findRequiredView(source, R.id.identity_type_desc, "field 'tvCardType' and method 'uploadIdCard'");
    target.tvCardType = Utils.castView(view, R.id.identity_type_desc, "field 'tvCardType'", TextView.class);
    viewIdentityTypeDesc = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current click, so a quick double tap calls the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on; the same method serves identity_type_desc, img_positive and
        // img_reverse.
        target.uploadIdCard(p0);
      }
    });
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'idCardScan'");
    target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
    viewImgScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // idCardScan takes no argument, so the tapped view is dropped.
        target.idCardScan();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_positive, "field 'imgPositive' and method 'uploadIdCard'");
    target.imgPositive = Utils.castView(view, R.id.img_positive, "field 'imgPositive'", AverageImageView.class);
    viewImgPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdCard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reverse, "field 'imgReverse' and method 'uploadIdCard'");
    target.imgReverse = Utils.castView(view, R.id.img_reverse, "field 'imgReverse'", AverageImageView.class);
    viewImgReverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadIdCard(p0);
      }
    });
    // imgHead and llHead are bound without any click listener.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_qr_code, "field 'imgQrCode' and method 'onViewClicked'");
    target.imgQrCode = Utils.castView(view, R.id.img_qr_code, "field 'imgQrCode'", ImageView.class);
    viewImgQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvValidDate = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'tvValidDate'", TextView.class);
    target.rlQrCode = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rlQrCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_head, "field 'tvHead' and method 'uploadHead'");
    target.tvHead = Utils.castView(view, R.id.tv_head, "field 'tvHead'", TextView.class);
    viewTvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadHead();
      }
    });
    // tv3 is bound last and has no listener.
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
  }

  @Override
  public void unbind() {
    DecorationBasePersonInputFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the fragment even if a later
    // step throws.
    this.target = null;

    target.etName = null;
    target.etMobile = null;
    target.tvCardType = null;
    target.etIdCard = null;
    target.imgScan = null;
    target.imgPositive = null;
    target.imgReverse = null;
    target.imgHead = null;
    target.llHead = null;
    target.imgQrCode = null;
    target.tvValidDate = null;
    target.rlQrCode = null;
    target.tvHead = null;
    target.tv3 = null;

    // Listeners are removed through the views stored in this class, not through the fragment's
    // fields, which are already null at this point.
    viewIdentityTypeDesc.setOnClickListener(null);
    viewIdentityTypeDesc = null;
    viewImgScan.setOnClickListener(null);
    viewImgScan = null;
    viewImgPositive.setOnClickListener(null);
    viewImgPositive = null;
    viewImgReverse.setOnClickListener(null);
    viewImgReverse = null;
    viewImgQrCode.setOnClickListener(null);
    viewImgQrCode = null;
    viewTvHead.setOnClickListener(null);
    viewTvHead = null;
  }
}
