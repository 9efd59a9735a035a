/*
 * Receives the house address and owner details as newInstance arguments and shows them in
 * setContent. It wires the trash-mode radio so the fee field is shown only for property clearance.
 * A tap on next runs check, which returns the message of the first failing rule; the host's
 * inputNext is called only when check returns null. fillParams reads the views directly, so it
 * works only after setContent has bound them.
 */
package com.braberel.manager.ui.decoration;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.app.BaseFragment;
import com.braberel.manager.model.bean.DecorationSaveBaseInfoBean;
import com.braberel.manager.uitls.CustomToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Step 1 of a decoration's base info: the house and owner (read only), the decoration period and how
 * the rubbish is cleared (by the owner, or by the property for a fee). "Next" checks the entries and
 * hands on to the host's second step.
 */
public class DecorationBaseInputInfoFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and setContent.
     */
    private static final String ARG_ADDRESS = "address";
    private static final String ARG_USER_NAME = "userName";
    private static final String ARG_USER_MOBILE = "userMobile";
    /** Trash cleared by the owner's workers. */
    public static final String TRASH_SELF = "1";
    /** Trash cleared by the property, for a fee. */
    public static final String TRASH_PROPERTY = "2";

    private EditText et_begin_date;
    private EditText et_end_date;
    private RadioGroup rg_trash_mode;
    private EditText et_trash_fee;
    /**
     * The host activity, cast and stored in onAttach.
     */
    private OnBaseInfoInputListener mListener;

    public interface OnBaseInfoInputListener {
        void inputNext();
    }

    public static DecorationBaseInputInfoFragment newInstance(String address, String userName, String userMobile) {
        DecorationBaseInputInfoFragment fragment = new DecorationBaseInputInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, address);
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_USER_MOBILE, userMobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails on attach with a RuntimeException,
        // before any view exists.
        if (context instanceof OnBaseInfoInputListener) {
            mListener = (OnBaseInfoInputListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnBaseInfoInputListener");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_decoration_base_info;
    }

    @Override
    protected void setContent() {
        // Missing arguments show empty text rather than failing.
        Bundle args = getArguments();
        ((TextView) rootView.findViewById(R.id.tv_decoration_house)).setText(args == null ? "" : args.getString(ARG_ADDRESS));
        ((TextView) rootView.findViewById(R.id.tv_decoration_owner_name)).setText(args == null ? "" : args.getString(ARG_USER_NAME));
        ((TextView) rootView.findViewById(R.id.tv_decoration_owner_mobile)).setText(args == null ? "" : args.getString(ARG_USER_MOBILE));
        et_begin_date = rootView.findViewById(R.id.et_begin_date);
        et_end_date = rootView.findViewById(R.id.et_end_date);
        rg_trash_mode = rootView.findViewById(R.id.rg_trash_mode);
        et_trash_fee = rootView.findViewById(R.id.et_trash_fee);
        rg_trash_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the visibility changes. Text typed into the fee field is kept while it is
                // hidden, but fillParams sends no fee unless property clearance is checked.
                et_trash_fee.setVisibility(checkedId == R.id.rb_trash_property ? View.VISIBLE : View.GONE);
            }
        });
        rootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = check();
                if (error != null) {
                    CustomToast.makeToast(mContext, error);
                } else {
                    mListener.inputNext();
                }
            }
        });
    }

    /** The first thing wrong with the entries, or null. */
    private String check() {
        // Both dates must parse, and either one failing gives the same invalid-date message.
        Date begin = parse(et_begin_date.getText().toString().trim());
        Date end = parse(et_end_date.getText().toString().trim());
        if (begin == null || end == null) {
            return getString(R.string.decoration_invalid_date);
        }
        // before is strict, so an end date equal to the begin date passes.
        if (end.before(begin)) {
            return getString(R.string.decoration_end_before_begin);
        }
        // The fee is required only for property clearance. Any non-blank text passes; nothing here
        // checks that it is a number.
        if (TRASH_PROPERTY.equals(trashMode()) && TextUtils.isEmpty(et_trash_fee.getText().toString().trim())) {
            return getString(R.string.decoration_trash_fee_missing);
        }
        return null;
    }

    private static Date parse(String text) {
        // A new formatter is made on each call. Non-lenient parsing rejects out-of-range values
        // such as month 13, or day 31 in a 30-day month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            // The pattern requires exactly four, two and two digits, so a single-digit month such
            // as 5, which the formatter alone would accept, is rejected first.
            return text.matches("\\d{4}-\\d{2}-\\d{2}") ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private String trashMode() {
        // When no button is checked, or the self button is checked, the mode is TRASH_SELF.
        return rg_trash_mode.getCheckedRadioButtonId() == R.id.rb_trash_property ? TRASH_PROPERTY : TRASH_SELF;
    }

    /** Writes this step's entries into the bean the host saves. */
    public void fillParams(DecorationSaveBaseInfoBean bean) {
        bean.setBeginDate(et_begin_date.getText().toString().trim());
        bean.setEndDate(et_end_date.getText().toString().trim());
        bean.setTrashClearMode(trashMode());
        // The fee is null for owner clearance, so a value left in the hidden fee field is not
        // sent.
        bean.setTrashClearFee(TRASH_PROPERTY.equals(trashMode()) ? et_trash_fee.getText().toString().trim() : null);
    }
}
