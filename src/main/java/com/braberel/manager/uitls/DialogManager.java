package com.braberel.manager.uitls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.braberel.manager.R;

import java.util.List;

/** The app's dialogs: loading, confirm, pickers, call and update. */
public class DialogManager {

    /** The two rows chosen in a two-column picker. */
    public interface OnBasePositionTwo {
        void back(int poOne, int poTwo);
    }

    /** The row chosen in a one-column picker. */
    public interface OnPickListener {
        void onPick(int index);
    }

    /** The row chosen in a single-choice dialog. */
    public interface OnBackPosition {
        void back(int position);
    }

    /** A loading dialog with the message (or none when empty); shown at once. */
    public static Dialog showProgressDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress_common, null);
        TextView message = view.findViewById(R.id.progress_dialog_message);
        if (TextUtils.isEmpty(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(msg);
        }
        dialog.setContentView(view);
        // The back key closes it. A touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        show(context, dialog);
        return dialog;
    }

    /**
     * Both aliases build the same loading dialog.
     */
    public static Dialog showDialog(Context context, String msg) {
        return showProgressDialog(context, msg);
    }

    public static Dialog showDialogNew(Context context, String msg) {
        return showProgressDialog(context, msg);
    }

    public static void dismiss(Dialog dialog) {
        // A null or hidden dialog is left alone, so a second call does nothing.
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window is already gone with its screen
        }
    }

    /** A confirm dialog with "取消" and the confirm button. */
    public static Dialog showBuider(Context context, String msg, View.OnClickListener confirm, String confirmText) {
        // No title and no cancel listener. The back key and a touch outside close it.
        return showBuider(context, null, msg, null, "取消", confirm, confirmText, true, true);
    }

    /** A confirm dialog with "取消" and "确定". */
    public static Dialog showBuider(Context context, String title, String msg,
                                    View.OnClickListener cancel, View.OnClickListener confirm) {
        return showBuider(context, title, msg, cancel, "取消", confirm, "确定", true, true);
    }

    /**
     * A dialog with the title (when given), the message, a left button (only when it has text)
     * and a right button. Either button closes the dialog, then runs its listener.
     */
    public static Dialog showBuider(Context context, String title, String msg,
                                    final View.OnClickListener left, String leftText,
                                    final View.OnClickListener right, String rightText,
                                    boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        builder.setMessage(msg);
        if (!TextUtils.isEmpty(leftText)) {
            // Listeners get a null View, so they must not use their argument.
            builder.setNegativeButton(leftText, (d, which) -> {
                if (left != null) left.onClick(null);
            });
        }
        // An empty rightText still gives a "确定" button, so the dialog always has a button.
        builder.setPositiveButton(TextUtils.isEmpty(rightText) ? "确定" : rightText, (d, which) -> {
            if (right != null) right.onClick(null);
        });
        // cancelable covers the back key. The outside touch is set on its own after create.
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        show(context, dialog);
        return dialog;
    }

    /** A message with one button. */
    public static Dialog showNormalDialog(Context context, String msg, final View.OnClickListener listener,
                                          String btnText, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(btnText, (d, which) -> {
                    if (listener != null) listener.onClick(null);
                })
                .setCancelable(cancelable)
                .create();
        // One flag covers both the back key and a touch outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        show(context, dialog);
        return dialog;
    }

    /** Like {@link #sendCall(Context, String, String)}, with the message from the resources. */
    public static Dialog sendCall(Context context, String phone, int msgRes) {
        // context must not be null, since getString runs before the phone check.
        return sendCall(context, phone, context.getString(msgRes));
    }

    /** Asks whether to call the number, then opens the dialer with it. */
    public static Dialog sendCall(Context context, String phone) {
        return sendCall(context, phone, "拨打 " + phone + "？");
    }

    /** Asks first, then opens the dialer with the number. */
    public static Dialog sendCall(final Context context, final String phone, String msg) {
        // Returns null after the toast. dismiss(Dialog) accepts that null.
        if (TextUtils.isEmpty(phone)) {
            CustomToast.makeToast(context, "暂无电话号码");
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", (d, which) -> {
                    // ACTION_DIAL only fills in the dialer and the user still presses call, so no
                    // call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // Lets the context be a non-Activity one, such as the application.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .create();
        show(context, dialog);
        return dialog;
    }

    /** A one-column list with the selected row checked; choosing a row closes it. */
    public static Dialog showPicker(Context context, final List<String> items, int selected, final OnPickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, (d, which) -> {
                    d.dismiss();
                    if (listener != null) listener.onPick(which);
                })
                .setNegativeButton("取消", null)
                .create();
        show(context, dialog);
        return dialog;
    }

    /** A titled single-choice list (checked row first), not yet shown; choosing a row closes it. */
    public static Dialog getSingleChoiceDialog2(Context context, int checked, String title, String[] items,
                                                final OnBackPosition listener, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, (d, which) -> {
                    d.dismiss();
                    if (listener != null) listener.back(which);
                })
                .setNegativeButton("取消", null)
                .create();
        // Returned unshown, so the caller must call show().
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * A year and a month column. title is the text at the top; positionOne and positionTwo are
     * the rows shown first (out-of-range rows start at the first row).
     */
    public static Dialog showMonthPicker(String title, Context context, List<String> years, List<String> months,
                                         int positionOne, int positionTwo, final OnBasePositionTwo listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // The listener gets row indexes, not the texts.
        final NumberPicker yearPicker = column(context, years, positionOne);
        final NumberPicker monthPicker = column(context, months, positionTwo);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    // getValue is the row index because the minimum is 0.
                    if (listener != null) listener.back(yearPicker.getValue(), monthPicker.getValue());
                })
                .create();
        show(context, dialog);
        return dialog;
    }

    /**
     * The new-version dialog. "立即更新" starts the download of the URL (an APK, or a database file); a forced update
     * (isForce == 1) cannot be put off or cancelled.
     */
    public static Dialog updateDialog(final Context context, String content, int isForce, final String url) {
        // Only 1 forces the update. Any other value is optional.
        final boolean force = isForce == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (d, which) -> {
                    if (TextUtils.isEmpty(url)) {
                        CustomToast.makeToast(context, "下载地址无效");
                        return;
                    }
                    // a database file (.db) goes into the database path; anything else is the APK
                    boolean database = url.endsWith(".db");
                    Intent intent = new Intent();
                    // The services are named by string, so renaming either class breaks this
                    // without a compile error.
                    intent.setClassName(context, database ? "com.braberel.manager.service.DownloadDbService" : "com.braberel.manager.service.DownloadService");
                    // Each service reads its own extra key. Swapping the keys loses the URL.
                    intent.putExtra(database ? "url" : "downloadUrl", url);
                    context.startService(intent);
                    CustomToast.makeToast(context, "正在后台下载新版本");
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.create();
        // When forced, neither the back key nor a touch outside closes it.
        dialog.setCanceledOnTouchOutside(!force);
        show(context, dialog);
        return dialog;
    }

    private static NumberPicker column(Context context, List<String> values, int position) {
        NumberPicker picker = new NumberPicker(context);
        // Keeps the keyboard from opening on the picker's text field.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A null or empty list leaves the picker at its default range, with no texts.
        if (values != null && !values.isEmpty()) {
            picker.setMinValue(0);
            // The range is set before setDisplayedValues, which needs at least max - min + 1
            // values. For example, 12 months give 0 to 11.
            picker.setMaxValue(values.size() - 1);
            picker.setDisplayedValues(values.toArray(new String[0]));
            picker.setValue(position >= 0 && position < values.size() ? position : 0);
        }
        picker.setWrapSelectorWheel(false);
        // Width 0 with weight 1 splits the row evenly between the columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        picker.setLayoutParams(params);
        return picker;
    }

    private static void show(Context context, Dialog dialog) {
        Activity activity = activityOf(context);
        // Showing on a finishing Activity fails with a window error, so the dialog is returned
        // unshown. Non-Activity contexts show it anyway.
        if (activity != null && activity.isFinishing()) return;
        dialog.show();
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper until it reaches an Activity. The
        // application context ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
