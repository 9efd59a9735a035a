/*
 * Builds and shows the app's modal dialogs: a two-button confirmation, a full-screen grid of
 * creation shortcuts filtered by module permissions, a consent prompt for the user agreement and
 * privacy policy, a location reminder, an approval comment form, and the attendance results for
 * clock-in success, clock-in failure and one day's punch details. Each static factory inflates a
 * layout into a new Dialog that the back key and outside taps cannot cancel, and wires click
 * listeners that dismiss the dialog and usually report the choice through a small callback
 * interface. Each factory then sizes the window from the screen dimension chosen by orientation,
 * shows it and returns it so the caller can dismiss it later. Shared helpers convert dp to pixels,
 * read the raw display size and reformat a time string for the punch rows.
 */
package com.braberel.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braberel.manager.R;
import com.braberel.manager.listener.OnAgreePolicyListener;
import com.braberel.manager.ui.allapps.utils.CommonUtils;
import com.braberel.manager.ui.blueberry.SSWebView;
import com.braberel.manager.ui.clockin.bean.DailyShiftBean;
import com.braberel.manager.ui.clockin.bean.PunchInBean;
import com.braberel.manager.ui.user.CommonWebViewActivity;
import com.braberel.manager.uitls.Constant;
import com.braberel.manager.uitls.DeviceUtils;
import com.braberel.manager.uitls.ModelPermissionUtils;
import com.braberel.manager.uitls.ToastUtils;
import com.braberel.manager.uitls.Utils;

import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

/**
 * Holds only static factories, helpers and callback interfaces with no instance state, so each
 * dialog's state lives in its own local variables and in the closures of its listeners.
 */
public class MessageDialog {

    /**
     * Public entry point that forwards every argument unchanged to the private builder, so callers
     * get back the same Dialog, already showing.
     */
    public static Dialog showDoubleConfirmDialog(Context context, String title, String content, String sureStr, String cancelStr, final DialogDoubleConfirmClickListener dialogConfirmClickListener) {
        return MessageDialog.ShowDoubleConfirmDialog(context, title, content, sureStr, cancelStr, dialogConfirmClickListener);
    }

    /**
     * The listener must be non-null, because both buttons call it without a check. Cancel reports
     * 0 and confirm reports 1, and nothing else reports at all.
     */
    private static Dialog ShowDoubleConfirmDialog(Context context, String title, String content, String sureStr, String cancelStr, final DialogDoubleConfirmClickListener dialogConfirmClickListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        // Neither the back key nor an outside tap can close it, so the dialog ends only through
        // one of the two buttons and the caller always hears 0 or 1.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.tips_dialog, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_true_false_content)).setText(content);
        TextView titleText = (TextView) view.findViewById(R.id.tv_tips_dialog_title);
        TextView cancelText = (TextView) view.findViewById(R.id.tv_true_false_cancel);
        TextView sureText = (TextView) view.findViewById(R.id.tv_true_false_sure);
        // A null or empty title hides the title row entirely, which leaves a prompt with content
        // and buttons only.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }

        cancelText.setText(cancelStr);
        sureText.setText(sureStr);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before dismissal, while the confirm button dismisses
                // first. Code in the listener that inspects the dialog sees it still showing only
                // on cancel.
                dialogConfirmClickListener.confirm(0);
                dialog.dismiss();
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogConfirmClickListener.confirm(1);
            }
        });


        Window dialogWindow = dialog.getWindow();
        // In landscape the display height is used instead of the width, and either value is scaled
        // by 7/9. Multiplying before dividing keeps integer precision: 1080 px gives 1080*7 =
        // 7560, then 7560/9 = 840 px.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 7 / 9;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 7 / 9;
        }


        // Writing the attributes back applies the computed width before the dialog is shown.
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Callback for the two-button dialog. state is 0 for the cancel button and 1 for the confirm
     * button.
     */
    public interface DialogDoubleConfirmClickListener {
        void confirm(int state);
    }


    /**
     * 新增页弹窗
     */
    public static Dialog showNewActionDialog(Context context, Bitmap bitmap, OnNewActionClickEvent onNewActionClickEvent) {
        // Uses a second dialog style and later stretches the window to match the parent in both
        // directions, so it acts as a full-screen overlay rather than a centred card.
        Dialog dialog = new Dialog(context, R.style.DialogStyle1);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_action, null);
        dialog.setContentView(view);

        // Tapping anywhere on the root layout closes the overlay without calling the callback.
        // Because back is disabled, this is the only exit that reports nothing.
        FrameLayout frameLayout = view.findViewById(R.id.layout_root);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ImageView ivBlur = (ImageView) view.findViewById(R.id.iv_blur);
        ivBlur.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null snapshot skips blurring, and the blur image keeps whatever the layout gives it.
        // Otherwise Blurry scales the bitmap down by the sampling factor, blurs it with radius 5,
        // tints it with the given colour and puts the result into ivBlur.
        if (bitmap != null) {
            Blurry.with(context)
                    .radius(5)
                    .color(Color.parseColor("#CCF2F3F4"))
                    .sampling(24)
                    .from(bitmap)
                    .into(ivBlur);
        }

        LinearLayout layoutReport = view.findViewById(R.id.layout_report);
        LinearLayout layoutDeposit = view.findViewById(R.id.layout_deposit);
        LinearLayout layoutPeopleRegistration = view.findViewById(R.id.layout_people_registration);
        LinearLayout layoutCarRegistration = view.findViewById(R.id.layout_car_registration);
        LinearLayout layoutDecoration = view.findViewById(R.id.layout_decoration);

        // The first entry appears if any one of three permissions is granted, and each other entry
        // is tied to exactly one permission. Entries set to GONE still carry listeners but cannot
        // be tapped.
        if (ModelPermissionUtils.hasReportPermission()
               || ModelPermissionUtils.hasOrderSchedulingPermission() || ModelPermissionUtils.hasOrderSchedulingPermission1()) {
            layoutReport.setVisibility(View.VISIBLE);
        } else {
            layoutReport.setVisibility(View.GONE);
        }
        if (ModelPermissionUtils.hasDepositPermission()) {
            layoutDeposit.setVisibility(View.VISIBLE);
        } else {
            layoutDeposit.setVisibility(View.GONE);
        }
        if (ModelPermissionUtils.hasPeopleRegistrationPermission()) {
            layoutPeopleRegistration.setVisibility(View.VISIBLE);
        } else {
            layoutPeopleRegistration.setVisibility(View.GONE);
        }
        if (ModelPermissionUtils.hasCarRegistrationPermission()) {
            layoutCarRegistration.setVisibility(View.VISIBLE);
        } else {
            layoutCarRegistration.setVisibility(View.GONE);
        }
        if (ModelPermissionUtils.hasDecorationPermission()) {
            layoutDecoration.setVisibility(View.VISIBLE);
        } else {
            layoutDecoration.setVisibility(View.GONE);
        }

        // Each entry dismisses first and then reports a fixed code, numbered 1 to 5 in the order
        // the five layouts are found above. A null callback is allowed, and then the tap only
        // closes the overlay.
        layoutReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNewActionClickEvent != null) {
                    onNewActionClickEvent.onNewActionClick(1);
                }
            }
        });
        layoutDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNewActionClickEvent != null) {
                    onNewActionClickEvent.onNewActionClick(2);
                }
            }
        });
        layoutPeopleRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNewActionClickEvent != null) {
                    onNewActionClickEvent.onNewActionClick(3);
                }
            }
        });
        layoutCarRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNewActionClickEvent != null) {
                    onNewActionClickEvent.onNewActionClick(4);
                }
            }
        });
        layoutDecoration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNewActionClickEvent != null) {
                    onNewActionClickEvent.onNewActionClick(5);
                }
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A ColorDrawable with value 0 is fully transparent, so the blurred image is the only
        // backdrop. MATCH_PARENT on both axes then spreads the window over the whole screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Receives the code, 1 to 5, of the entry tapped in the overlay built by showNewActionDialog.
     */
    public interface OnNewActionClickEvent {
        void onNewActionClick(int event);
    }

    public interface OnDialogConfirm {
        void confirm();
    }


    /**
     * The user must tick the checkbox before the agree button reports acceptance. appName fills
     * the title, content and tips through String.format, while companyName appears only in the
     * tips.
     */
    public static Dialog ShowAgreeAndPrivacyDialog(Context context, String appName, String companyName, final OnAgreePolicyListener onAgreePolicyListener) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.agreement_privacy_dialog, null);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.tv_tips_dialog_title);
        TextView content = view.findViewById(R.id.tv_true_false_content);
        TextView privacyTips = view.findViewById(R.id.tv_privacy_tips);
        LinearLayout goAgreement = view.findViewById(R.id.tv_go_agreement_layout);
        TextView cancelTV = view.findViewById(R.id.tv_true_false_cancel);
        TextView sureTV = view.findViewById(R.id.tv_true_false_sure);
        TextView goAgreementTV = view.findViewById(R.id.tv_go_agreement);
        TextView goPrivacyTV = view.findViewById(R.id.tv_go_agreement2);
        final LinearLayout layout_checked = view.findViewById(R.id.layout_checked);
        final ImageView iv_checked = view.findViewById(R.id.iv_checked);

        title.setText(String.format(context.getResources().getString(R.string.common_user_agreement_privacy_dialog), appName));
        content.setText(String.format(context.getResources().getString(R.string.common_user_agreement_privacy_content), appName));
        privacyTips.setText(String.format(context.getResources().getString(R.string.common_user_agreement_privacy_tips), appName, companyName));

        // A one-element array holds the tick state, because anonymous listeners can capture only
        // effectively final locals and this slot must still be writable. The toggle and the agree
        // button share the slot, and it starts unticked for every new dialog.
        final boolean[] isChecked = {false};
        layout_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps the icon in the same branch, so the picture
                // and the flag always agree.
                if (isChecked[0]){
                    iv_checked.setImageResource(R.mipmap.icon_unchoose);
                    isChecked[0] = false;
                }else {
                    iv_checked.setImageResource(R.mipmap.icon_choose);
                    isChecked[0] = true;
                }
            }
        });
        goAgreementTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the query string from the common parameters, seeded with the current time
                // in whole seconds. Each pair ends in '&', so the fixed level and type pairs can
                // be appended directly; a map holding only a=1 yields '?a=1&level=2&type=5'. Pair
                // order follows the map's iteration order.
                Map<String, String> map = Utils.getCommonParams(Long.toString(System.currentTimeMillis() / 1000));
                String appendStr = "?";
                for (String key : map.keySet()) {
                    appendStr += key + "=" + map.get(key) + "&";
                }
                appendStr += "level=2" + "&type=5";

                // Both links open the shared web view activity, passing only the page title and
                // url extras. The agreement link carries the query built above, while the privacy
                // link uses the constant URL as is.
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://portal.example//h5/community/hybridH5/#/protocol" + appendStr);
                context.startActivity(intent);
            }
        });
        goPrivacyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", Constant.PRIVACY_URL);
                context.startActivity(intent);
            }
        });
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the box is unticked, agree only shows a toast. The dialog stays open and
                // the listener is not called.
                if (!isChecked[0]){
                    ToastUtils.showTextToast(context,"请先同意用户协议和隐私政策");
                    return;
                }

                // The listener is told first and the dialog then closes. With a null listener the
                // button simply closes it.
                if (onAgreePolicyListener != null) {
                    onAgreePolicyListener.onAccept();
                }
                dialog.dismiss();
            }
        });
        // Decline only reports denial and does not dismiss the dialog here, so closing it is left
        // to the listener or the caller holding the returned Dialog.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreePolicyListener != null) {
                    onAgreePolicyListener.onDenied();
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The same orientation rule as the confirmation dialog, but at 5/6: 1080 px gives 1080*5 =
        // 5400, then 5400/6 = 900 px.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        // Centre gravity keeps the card in the middle of the screen on both axes.
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * 展示开启定位弹窗
     */
    public static Dialog showOpenLocationDialog(Context context) {
        // Informational only: its single button closes it, and nothing is reported back. Callers
        // that need to react can use the returned Dialog.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.open_location_dialog, null);
        dialog.setContentView(view);
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }

    /**
     * 描述：考勤 - 展示审批意见弹窗
     */
    public static Dialog showApproveCommentDialog(Context context, OnClickListener onClickListener) {
        // Collects free-text approval comments. Cancel closes silently, and confirm requires text
        // before it reports anything.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_approval_comments, null);
        dialog.setContentView(view);
        EditText etRemarks = view.findViewById(R.id.et_remarks);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comments = etRemarks.getText().toString();

                // Empty input keeps the dialog open and shows a toast. TextUtils.isEmpty checks
                // only for null or zero length, so text made only of spaces passes through.
                if (TextUtils.isEmpty(comments)) {
                    Toast.makeText(context, "请填写审批意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is read before dismissal, so the callback still receives it after the
                // dialog is gone. A null callback makes confirm a plain close once text is
                // present.
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onConfirmClick(comments);
                }
            }
        });


        // Outside taps also cannot close it, so only the two buttons end this dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        // This dialog sizes itself with this class's own display helpers, which read the
        // application context's metrics, not with DeviceUtils. The 5/6 ratio matches the other
        // cards.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }


    /**
     * Returns the current height in pixels from the application context's display metrics.
     */
    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Returns the current width in pixels from the application context's display metrics, the
     * counterpart of getDisplayHeight.
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Receives the non-empty comment text from the approval dialog, called after the dialog has
     * been dismissed.
     */
    public interface OnClickListener {
        void onConfirmClick(String comments);
    }


    /**
     * 显示打卡成功弹窗
     */
    public static Dialog clockSuccessDialog(Context context, String type, String clockTime) {
        // type "0" selects the first label and message, and every other value, null included,
        // selects the second pair, because the comparison is called on the literal. clockTime is
        // shown exactly as passed.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clock_success, null);
        TextView tv_type = view.findViewById(R.id.tv_type);
        TextView tv_type_content = view.findViewById(R.id.tv_type_content);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);


        tv_time.setText(clockTime);
        if ("0".equals(type)) {
            tv_type.setText("上");
            tv_type_content.setText("打起精神开始工作 !");
        } else {
            tv_type.setText("下");
            tv_type_content.setText("为今天努力的自己点个赞 !");
        }


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The texts are filled into the inflated view before it is attached. findViewById works on
        // the detached view, so this order does not change what is shown.
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }


    /**
     * 显示打卡失败弹窗
     */
    public static Dialog clockFailDialog(Context context, String failReason) {
        // Shows failReason verbatim with a single dismiss button, and reports nothing back.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clock_fail, null);
        TextView tv_reason = view.findViewById(R.id.tv_reason);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);

        tv_reason.setText(failReason);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }


    /**
     * 显示打卡明细弹窗
     */
    /**
     * @param dailyShiftBean 班次
     * @param punchInBean    考勤记录
     * @param restDayFlag    1代表显示当天未排班
     */
    public static Dialog clockDetailDialog(Context context, final DailyShiftBean dailyShiftBean, List<PunchInBean.PunchinRecordV> punchInBean, int restDayFlag, final String year, final String month, final String day, int week) {


        // Builds a date header, the shift line, then one row per punch record or a single
        // placeholder, and a link to an adjustment page that appears only when some record has an
        // abnormal status.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clock_detail, null);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_shift = view.findViewById(R.id.tv_shift);
        // week runs from 0 to 6 and starts at the first label in the chain. Any other value leaves
        // weekStr empty, so the header ends in a bare space.
        String weekStr = "";
        if (week == 0) {
            weekStr = "星期日";
        } else if (week == 1) {
            weekStr = "星期一";
        } else if (week == 2) {
            weekStr = "星期二";
        } else if (week == 3) {
            weekStr = "星期三";
        } else if (week == 4) {
            weekStr = "星期四";
        } else if (week == 5) {
            weekStr = "星期五";
        } else if (week == 6) {
            weekStr = "星期六";
        }
        // year, month and day are joined as given, so any zero padding must come from the caller.
        tv_date.setText(year + "年" + month + "月" + day + " " + weekStr);
        // A null shift shows a placeholder line. Otherwise the shift name and clock times are
        // joined inside parentheses.
        if (dailyShiftBean == null) {
            tv_shift.setText("暂无班次");
        } else {
            tv_shift.setText("(考勤班次: " + dailyShiftBean.getShiftName() + " " + dailyShiftBean.getClockTimes() + ")");
        }

        // Turned on by any record whose status is "2", "3" or "4", and it decides whether the
        // handle row is shown.
        boolean needVisibleHandle = false;
        LinearLayout layout_detail = view.findViewById(R.id.layout_detail);
        // restDayFlag matters only when records exist: with flag 1 the records are ignored and a
        // single rest-day placeholder replaces them. A null or empty list always gets the
        // no-record placeholder below, whatever the flag.
        if (punchInBean != null && punchInBean.size() > 0) {

            if (restDayFlag == 1) {
                View viewDetail = LayoutInflater.from(context).inflate(R.layout.item_dialog_clock_detail_no_data, null);
                TextView tv_content = viewDetail.findViewById(R.id.tv_content);
                tv_content.setText("【今天休息未排班】");
                // The placeholder has a fixed 280 dp height, converted to pixels: at density 2.0
                // that is 560 px.
                viewDetail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MessageDialog.dp2px(context, 280)));
                layout_detail.addView(viewDetail);

            } else {
                // Each record gets its own inflated row, appended in list order. The row is added
                // before its fields are filled, which works because the child views are the same
                // objects either way.
                for (int i = 0; i < punchInBean.size(); i++) {
                    View viewDetail = LayoutInflater.from(context).inflate(R.layout.item_dialog_clock_detail, null);
                    layout_detail.addView(viewDetail);
                    TextView tv_clock_type = viewDetail.findViewById(R.id.tv_clock_type);
                    TextView tv_clock_date = viewDetail.findViewById(R.id.tv_clock_date);
                    TextView tv_clock_address = viewDetail.findViewById(R.id.tv_clock_address);
                    TextView tv_next_day = viewDetail.findViewById(R.id.tv_next_day);
                    TextView tv_location_type = viewDetail.findViewById(R.id.tv_location_type);
                    LinearLayout layout_location = viewDetail.findViewById(R.id.layout_location);
                    // Both location parts start hidden, and only the branches for statuses other
                    // than "3" show them again.
                    tv_location_type.setVisibility(View.GONE);
                    layout_location.setVisibility(View.GONE);
                    // Statuses are compared as strings through CommonUtils.equals. "3", "2" and
                    // "4" set needVisibleHandle and colour the type text with the shared alert
                    // colour, and every other value takes the last branch with a neutral colour.
                    // In each branch, punchinType "0" picks the first wording and anything else
                    // the second.
                    if (CommonUtils.equals("3", punchInBean.get(i).getUserStatus())) {
                        //缺卡
                        needVisibleHandle = true;
                        tv_location_type.setVisibility(View.GONE);
                        layout_location.setVisibility(View.GONE);
                        // No time is written here, so tv_clock_date keeps whatever text the row
                        // layout gives it.
                        if ("0".equals(punchInBean.get(i).getPunchinType())) {
                            //缺卡
                            tv_clock_type.setText("上班缺卡");
                        } else {
                            tv_clock_type.setText("下班缺卡");
                        }
                        tv_clock_type.setTextColor(Color.parseColor("#FF4040"));


                    } else if (CommonUtils.equals("2", punchInBean.get(i).getUserStatus())) {
                        //迟到早退
                        needVisibleHandle = true;
                        tv_location_type.setVisibility(View.VISIBLE);
                        layout_location.setVisibility(View.VISIBLE);
                        tv_next_day.setVisibility(View.GONE);
                        // Only a nextDay of exactly 1 reveals the next-day marker, and since it
                        // was just hidden, every other value leaves it hidden.
                        if (punchInBean.get(i).getNextDay() == 1) {
                            tv_next_day.setVisibility(View.VISIBLE);
                        }
                        // The punch time arrives in the "yyyy-MM-dd HH:mm:ss" pattern, and
                        // parseTime reformats it to show only "HH:mm:ss".
                        tv_clock_date.setText(parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchInBean.get(i).getPunchinTime()));
                        if ("0".equals(punchInBean.get(i).getPunchinType())) {
                            //迟到
                            tv_clock_type.setText("上班迟到");
                        } else {
                            tv_clock_type.setText("下班打卡");
                        }
                        tv_clock_type.setTextColor(Color.parseColor("#FF4040"));
                        tv_clock_date.setTextColor(Color.parseColor("#FF4040"));
                        tv_clock_address.setText(punchInBean.get(i).getPunchinLocation());
                    } else if (CommonUtils.equals("4", punchInBean.get(i).getUserStatus())) {
                        //外出
                        needVisibleHandle = true;
                        tv_location_type.setVisibility(View.VISIBLE);
                        layout_location.setVisibility(View.VISIBLE);
                        tv_next_day.setVisibility(View.GONE);
                        if (punchInBean.get(i).getNextDay() == 1) {
                            tv_next_day.setVisibility(View.VISIBLE);
                        }
                        tv_clock_date.setText(parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchInBean.get(i).getPunchinTime()));
                        if ("0".equals(punchInBean.get(i).getPunchinType())) {
                            //外勤
                            tv_clock_type.setText("上班外勤");
                        } else {
                            //外勤
                            tv_clock_type.setText("下班外勤");
                        }
                        tv_clock_type.setTextColor(Color.parseColor("#FF4040"));
                        // Here the time takes a different colour from the type text, unlike the
                        // "2" branch, where both use the same alert colour.
                        tv_clock_date.setTextColor(Color.parseColor("#8D8E99"));
                        tv_clock_address.setText(punchInBean.get(i).getPunchinLocation());
                    } else {
                        tv_location_type.setVisibility(View.VISIBLE);
                        layout_location.setVisibility(View.VISIBLE);
                        tv_next_day.setVisibility(View.GONE);
                        if (punchInBean.get(i).getNextDay() == 1) {
                            tv_next_day.setVisibility(View.VISIBLE);
                        }
                        tv_clock_date.setText(parseTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", punchInBean.get(i).getPunchinTime()));
                        if ("0".equals(punchInBean.get(i).getPunchinType())) {
                            //正常
                            tv_clock_type.setText("上班打卡");
                        } else {
                            //正常
                            tv_clock_type.setText("下班打卡");
                        }
                        tv_clock_type.setTextColor(Color.parseColor("#666666"));
                        tv_clock_date.setTextColor(Color.parseColor("#666666"));
                    }
                    // The address is written again after the branches for every record, including
                    // "3" rows whose location area stays hidden.
                    tv_clock_address.setText(punchInBean.get(i).getPunchinLocation());
                }
            }
        } else {
            // Used when the list is null or empty: one fixed-height placeholder stands in for all
            // rows.
            View viewDetail = LayoutInflater.from(context).inflate(R.layout.item_dialog_clock_detail_no_data, null);
            TextView tv_content = viewDetail.findViewById(R.id.tv_content);
            tv_content.setText("【该日暂无考勤记录】");
            viewDetail.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MessageDialog.dp2px(context, 280)));
            layout_detail.addView(viewDetail);
        }
        LinearLayout layout_handle = view.findViewById(R.id.layout_handle);

        // The handle row appears only if at least one record had an abnormal status, and otherwise
        // it is removed from the layout.
        if (needVisibleHandle) {
            layout_handle.setVisibility(View.VISIBLE);
        } else {
            layout_handle.setVisibility(View.GONE);
        }

        final Dialog finalDialog = dialog;
        // Closes this dialog first and then opens the adjustment page in SSWebView. The
        // abnormalDate query is year-month-day built from the raw strings, and the same URL is
        // written to the debug log.
        layout_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
                Intent intent = new Intent(context, SSWebView.class);
                intent.putExtra("h5Url", "https://portal.example/h5new/newManagement/index.html#/abnormalManage/abnormalAdjust?abnormalDate=" + year + "-" + month + "-" + day);
                Log.d("print-->", "onClick: " + "https://portal.example/h5new/newManagement/index.html#/abnormalManage/abnormalAdjust?abnormalDate=" + year + "-" + month + "-" + day);
                context.startActivity(intent);
            }
        });


        TextView tv_confirm = view.findViewById(R.id.tv_confirm);

        final Dialog finalDialog2 = dialog;
        // The confirm button only closes the detail dialog, and nothing is reported back.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog2.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽高
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            lp.width = DeviceUtils.getDisplayHeight(context) * 5 / 6;
        } else {
            lp.width = DeviceUtils.getDisplayWidth(context) * 5 / 6;
        }
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }


    /**
     * Converts dp to pixels using the context's density, and the int cast truncates toward zero.
     * 280 dp at density 2.75 gives 770.0, which becomes 770, and 10.5 dp at 1.5 gives 15.75, which
     * becomes 15.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }


    /**
     * Parses timestamp with format1 through CommonUtils.dateToStamp, divides that result by 1000,
     * then formats it with format2 through CommonUtils.formatUTC. The clock-detail rows pass a
     * full date-time pattern and a time-only pattern.
     */
    public static String parseTime(String format1, String format2, String timestamp) {
        long time = CommonUtils.dateToStamp(timestamp, format1);
        return CommonUtils.formatUTC(time / 1000, format2);
    }
}
