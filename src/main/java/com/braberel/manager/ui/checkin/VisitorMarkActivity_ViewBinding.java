/*
 * Links VisitorMarkActivity's view fields and click handlers to views under a root view and
 * releases them in unbind. Plain fields come from findRequiredViewAsType; a view with a handler is
 * found with findRequiredView, cast into its field where there is one, given a
 * DebouncingOnClickListener that calls one target method, and kept in a view7f field. unbind nulls
 * every bound field, removes each kept listener, then lets the superclass unbind, the reverse of
 * the constructor, where the superclass binds first.
 */
package com.braberel.manager.ui.checkin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseTitleLoadViewActivity_ViewBinding;

public class VisitorMarkActivity_ViewBinding extends BaseTitleLoadViewActivity_ViewBinding {
    private VisitorMarkActivity target;

    /**
     * One field per view given a click listener, thirteen in all, each cleared and nulled in
     * unbind; a new handler needs its own field here and matching lines in unbind.
     */
    private View view7f090ea0;
    private View view7f090ae0;
    private View view7f090adf;
    private View view7f09021a;
    private View view7f09057c;
    private View view7f090eb9;
    private View view7f090cca;
    private View view7f090d36;
    private View view7f090eac;
    private View view7f090874;
    private View view7f090eb0;
    private View view7f090b0a;
    private View view7f090b1a;

    public VisitorMarkActivity_ViewBinding(VisitorMarkActivity target) {
        // The window decor view is the root, so the layout must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public VisitorMarkActivity_ViewBinding(final VisitorMarkActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws if the id is not in the layout or the view is of another class;
        // the quoted text names the field in that error.
        target.visAddInfo = Utils.findRequiredViewAsType(source, R.id.vis_add_info, "field 'visAddInfo'", TextView.class);
        View view;
        // A view with both a field and a handler is found once, cast into the field and stored, so
        // the field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.vis_info, "field 'visInfo' and method 'pickInfo'");
        target.visInfo = Utils.castView(view, R.id.vis_info, "field 'visInfo'", TextView.class);
        view7f090ea0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickInfo();
            }
        });
        target.visType = Utils.findRequiredViewAsType(source, R.id.vis_type, "field 'visType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sex_male, "field 'sexMale' and method 'selectMale'");
        target.sexMale = Utils.castView(view, R.id.sex_male, "field 'sexMale'", TextView.class);
        view7f090ae0 = view;
        // The debouncing listener ignores a repeated tap that arrives before it re-enables, so a
        // quick double tap calls selectMale once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectMale();
            }
        });
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'selectFemale'");
        target.sexFemale = Utils.castView(view, R.id.sex_female, "field 'sexFemale'", TextView.class);
        view7f090adf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectFemale();
            }
        });
        target.visNum = Utils.findRequiredViewAsType(source, R.id.vis_num, "field 'visNum'", EditText.class);
        target.visId = Utils.findRequiredViewAsType(source, R.id.vis_id, "field 'visId'", EditText.class);
        target.showMemo = Utils.findRequiredViewAsType(source, R.id.show_memo, "field 'showMemo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_vehicle, "field 'check_vehicle' and method 'scanPlate'");
        target.check_vehicle = Utils.castView(view, R.id.check_vehicle, "field 'check_vehicle'", ImageView.class);
        view7f09021a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanPlate();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_idcard_scan, "field 'iv_idcard_scan' and method 'scanIdNum'");
        target.iv_idcard_scan = Utils.castView(view, R.id.iv_idcard_scan, "field 'iv_idcard_scan'", ImageView.class);
        view7f09057c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanIdNum();
            }
        });
        target.show_province_name1 = Utils.findRequiredViewAsType(source, R.id.show_province_name1, "field 'show_province_name1'", TextView.class);
        target.input_car_num1 = Utils.findRequiredViewAsType(source, R.id.input_car_num1, "field 'input_car_num1'", EditText.class);
        target.person_layout = Utils.findRequiredViewAsType(source, R.id.person_layout, "field 'person_layout'", LinearLayout.class);
        target.visitor_vehicle_view = Utils.findRequiredViewAsType(source, R.id.visitor_vehicle_view, "field 'visitor_vehicle_view'", LinearLayout.class);
        // visitor_person_layout is both a LinearLayout field and a tap target that calls
        // sendHostCall.
        view = Utils.findRequiredView(source, R.id.visitor_person_layout, "field 'visitor_person_layout' and method 'sendHostCall'");
        target.visitor_person_layout = Utils.castView(view, R.id.visitor_person_layout, "field 'visitor_person_layout'", LinearLayout.class);
        view7f090eb9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendHostCall();
            }
        });
        // Field names differ from the layout ids here: rl_visitor_id_card is bound to
        // vis_id_layout and rl_visitor_mobile to rl_vis_mobile.
        target.rl_visitor_id_card = Utils.findRequiredViewAsType(source, R.id.vis_id_layout, "field 'rl_visitor_id_card'", RelativeLayout.class);
        target.rl_visitor_mobile = Utils.findRequiredViewAsType(source, R.id.rl_vis_mobile, "field 'rl_visitor_mobile'", RelativeLayout.class);
        target.select_verify = Utils.findRequiredViewAsType(source, R.id.select_verify, "field 'select_verify'", RelativeLayout.class);
        // tvGate and tvOwner each call their own method, setVerificationByGate or
        // setVerificationByOwner.
        view = Utils.findRequiredView(source, R.id.tv_gate, "field 'tvGate' and method 'setVerificationByGate'");
        target.tvGate = Utils.castView(view, R.id.tv_gate, "field 'tvGate'", TextView.class);
        view7f090cca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setVerificationByGate();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_owner, "field 'tvOwner' and method 'setVerificationByOwner'");
        target.tvOwner = Utils.castView(view, R.id.tv_owner, "field 'tvOwner'", TextView.class);
        view7f090d36 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setVerificationByOwner();
            }
        });
        // From here the views are click targets only, with no field on the activity, but the
        // lookup is still required and throws if the view is absent.
        view = Utils.findRequiredView(source, R.id.visitor_address_layout, "method 'pickAddress'");
        view7f090eac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_memo, "method 'pickMemo'");
        view7f090874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pickMemo();
            }
        });
        view = Utils.findRequiredView(source, R.id.visitor_goal_layout, "method 'getGoal'");
        view7f090eb0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getGoal();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_province_name_btn1, "method 'getProvince'");
        view7f090b0a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getProvince();
            }
        });
        // sign_commit_btn calls commit through the same debouncing, so a quick double tap submits
        // once.
        view = Utils.findRequiredView(source, R.id.sign_commit_btn, "method 'commit'");
        view7f090b1a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
    }

    @Override
    public void unbind() {
        VisitorMarkActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields twice and call the
        // superclass again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // All twenty-one bound fields are nulled, so any activity code that reads one after unbind
        // gets null.
        target.visAddInfo = null;
        target.visInfo = null;
        target.visType = null;
        target.sexMale = null;
        target.nameEdit = null;
        target.sexFemale = null;
        target.visNum = null;
        target.visId = null;
        target.showMemo = null;
        target.check_vehicle = null;
        target.iv_idcard_scan = null;
        target.show_province_name1 = null;
        target.input_car_num1 = null;
        target.person_layout = null;
        target.visitor_vehicle_view = null;
        target.visitor_person_layout = null;
        target.rl_visitor_id_card = null;
        target.rl_visitor_mobile = null;
        target.select_verify = null;
        target.tvGate = null;
        target.tvOwner = null;

        // Each kept view has its listener removed before its field is nulled, so no later tap
        // reaches the activity through this binding.
        view7f090ea0.setOnClickListener(null);
        view7f090ea0 = null;
        view7f090ae0.setOnClickListener(null);
        view7f090ae0 = null;
        view7f090adf.setOnClickListener(null);
        view7f090adf = null;
        view7f09021a.setOnClickListener(null);
        view7f09021a = null;
        view7f09057c.setOnClickListener(null);
        view7f09057c = null;
        view7f090eb9.setOnClickListener(null);
        view7f090eb9 = null;
        view7f090cca.setOnClickListener(null);
        view7f090cca = null;
        view7f090d36.setOnClickListener(null);
        view7f090d36 = null;
        view7f090eac.setOnClickListener(null);
        view7f090eac = null;
        view7f090874.setOnClickListener(null);
        view7f090874 = null;
        view7f090eb0.setOnClickListener(null);
        view7f090eb0 = null;
        view7f090b0a.setOnClickListener(null);
        view7f090b0a = null;
        view7f090b1a.setOnClickListener(null);
        view7f090b1a = null;

        // The superclass unbinds last, after this class has released its own views.
        super.unbind();
    }
}
