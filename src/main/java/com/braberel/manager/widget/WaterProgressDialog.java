/*
 * Shows a modal dialog with a circular progress bar, an optional title and optional cancel and OK
 * buttons, sized to a width stored on the application class. Callers configure it through the
 * nested Builder, which creates the dialog at once, stores the chosen options and applies them
 * together in build. After building, only setTitle and setProgress are public for updates. Both
 * buttons dismiss the dialog before running their listener.
 */
package com.braberel.manager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.manager.R;
import com.braberel.manager.app.LMmanagerApplicaotion;
import com.widget.update.CircleProgressBar;

/**
 * 这是一个波浪进度条的提示框
 *
 */
public class WaterProgressDialog extends Dialog {


    private TextView tvTitle, tvCancel, tvOk;
    private CircleProgressBar updateProgress;
    private LinearLayout llCenterView;

    /**
     * setContentView must come before initView, because the view lookups search that layout. Back
     * presses and outside touches are ignored, so the dialog closes only through its buttons or an
     * explicit dismiss.
     */
    public WaterProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_parameter_update_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (window != null) {
            WindowManager.LayoutParams params =
                    window.getAttributes();
            // Uses the width held in a static field of the application class instead of measuring
            // the screen here.
            params.width = LMmanagerApplicaotion.displayWidth;
            window.setAttributes(params);
        }
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.dialog_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        updateProgress = findViewById(R.id.pro_update_db);
        llCenterView = findViewById(R.id.layout_center_view);
        updateProgress.setColorSchemeResources(R.color.app_green,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * A null or empty title hides the title view instead of showing blank text. The method returns
     * this so that build can chain it.
     */
    public WaterProgressDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        return this;
    }

    private WaterProgressDialog setButtonVisible(boolean visible) {
        llCenterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * An empty label keeps the text from the layout, and a null listener makes the button only
     * dismiss. The listener runs after dismiss has been called.
     */
    private WaterProgressDialog setCancel(String cancelValue, final View.OnClickListener cancelListener) {
        if (!TextUtils.isEmpty(cancelValue)) {
            tvCancel.setText(cancelValue);
        }
        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * Follows the same rules as setCancel, applied to the OK button.
     */
    private WaterProgressDialog setOk(String okValue, final View.OnClickListener okListener) {
        if (!TextUtils.isEmpty(okValue)) {
            tvOk.setText(okValue);
        }
        tvOk.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        return this;
    }

    public void setProgress(int progress) {
        updateProgress.setProgress(progress);
    }

    /**
     * Options are kept in fields and applied only in build. Unset options mean a hidden title,
     * hidden buttons, the layout's own labels and clicks that only dismiss.
     */
    public static class Builder {
        private WaterProgressDialog dialog;
        private String title;
        private boolean isButtonVisible;
        private String cancelValue;
        private String okValue;
        private View.OnClickListener cancelListener;
        private View.OnClickListener okListener;

        public Builder(Context context) {
            // The dialog is created here, so each Builder owns one dialog; calling build twice
            // reconfigures and returns that same instance.
            dialog = new WaterProgressDialog(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setButtonsVisible(boolean isButtonVisible) {
            this.isButtonVisible = isButtonVisible;
            return this;
        }

        public Builder setCancel(String cancelValue,
                                 final View.OnClickListener cancelListener) {
            this.cancelValue = cancelValue;
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOk(String okValue,
                             final View.OnClickListener okListener) {
            this.okValue = okValue;
            this.okListener = okListener;
            return this;
        }

        public WaterProgressDialog build() {

            // Each build also resets the bar to zero.
            dialog.setTitle(title)
                    .setButtonVisible(isButtonVisible)
                    .setCancel(cancelValue, cancelListener)
                    .setOk(okValue, okListener)
                    .setProgress(0);
            return dialog;
        }
    }

}
