package com.braberel.manager.uitls;

import com.braberel.manager.model.bean.ImageBean;
import com.braberel.manager.ui.middlepage.util.MiddlePageHelper;
import com.braberel.manager.ui.switchaddress.util.SwitchAddressUtils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.manager.app.LMManagerSharePref;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;

public class Utils {

    /** The common parameters the H5 pages and the server read: time, token and the client. */
    public static Map<String, String> getCommonParams(String time) {
        // LinkedHashMap keeps the order time, token, mobileType for anyone who iterates the map.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("time", time);
        params.put("token", LMManagerSharePref.getToken());
        params.put("mobileType", "android");
        return params;
    }

    /** Whether this process is the one that the manifest gives to the service. */
    public static boolean isInServiceProcess(Context context, Class<? extends Service> serviceClass) {
        ServiceInfo serviceInfo;
        try {
            // A service not declared in the manifest counts as not in this process.
            serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, serviceClass), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may give null; then the answer is false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                // A service without its own process attribute carries the app's main process name,
                // so it matches the main process.
                return info.processName.equals(serviceInfo.processName);
            }
        }
        return false;
    }

    private static final String DAY = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";
    /**
     * Shared by every caller of isFastClick, so a tap on one button also blocks a tap on another
     * within 500 ms.
     */
    private static long lastClickTime;

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel; e.g. 10 dp at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** The trimmed text of the view. */
    public static String getText(TextView view) {
        // A null view or null text gives "", so callers can compare without a null check.
        return view == null || view.getText() == null ? "" : view.getText().toString().trim();
    }

    /** Whether position is outside 0..size-1. */
    public static boolean isIndexInvalid(int position, int size) {
        // Size 0 makes every position invalid.
        return position < 0 || position >= size;
    }

    public static boolean isIndexValid(int position, int size) {
        return !isIndexInvalid(position, size);
    }

    /** A tap within half a second of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A blocked tap does not move lastClickTime, so steady tapping still gets one tap through
        // about every 500 ms.
        if (now - lastClickTime < 500) return true;
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** Letters, digits and ASCII symbols only, with at least two of the three kinds. */
    public static boolean isMatchPassword(String password) {
        // \x21-\x7E is printable ASCII without the space, so spaces, Chinese characters and an
        // empty password are refused.
        if (password == null || !password.matches("[\\x21-\\x7E]+")) return false;
        int kinds = 0;
        if (password.matches(".*[A-Za-z].*")) kinds++;
        if (password.matches(".*\\d.*")) kinds++;
        // Anything else in that range counts as a symbol: "abc123" has two kinds and passes,
        // "abcdef" has one and fails.
        if (password.matches(".*[^A-Za-z\\d].*")) kinds++;
        return kinds >= 2;
    }

    /** Whether the text is all Chinese characters (and not empty). */
    public static boolean isChineseCharacters(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNum(String text) {
        // Only the leading 1 and the length are checked, not the second digit.
        return text != null && text.matches("1\\d{10}");
    }

    /** Clears the signed-in user's stored data, a leader's picked project and address among them. */
    public static void clearInfo(Context context) {
        // Clears the whole "lm_manager" file, not only the sign-in keys.
        context.getSharedPreferences("lm_manager", Context.MODE_PRIVATE).edit().clear().apply();
        MiddlePageHelper.INSTANCE.removeTempCommunityInfo();
        SwitchAddressUtils.clean();
    }

    /** Signs out and opens the sign-in screen in place of this one. */
    public static void returnSign(Activity activity) {
        clearInfo(activity);
        Intent intent = new Intent();
        // The screen is named by a string, so renaming or moving that class breaks sign-out
        // without a compile error.
        intent.setClassName(activity, "com.braberel.manager.ui.user.SignInCopyActivity");
        // NEW_TASK with CLEAR_TASK drops every screen of the task, so back does not return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** The text of a file in assets; "" when it cannot be read. */
    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is held in memory and read as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Today as yyyy-MM-dd. */
    public static String getNowDate() {
        return format(DAY, Calendar.getInstance().getTime());
    }

    /** This month as yyyy-MM. */
    public static String getMonth() {
        return format(MONTH, Calendar.getInstance().getTime());
    }

    /** The day (yyyy-MM-dd) that many days from date. */
    public static String ChangeDateByDay(int days, String date) {
        // An empty or unparsable date starts from now; adding -1 to the first of a month gives the
        // last day of the month before.
        Calendar calendar = calendar(DAY, date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DAY, calendar.getTime());
    }

    /** The month (yyyy-MM) that many months from month. */
    public static String ChangeDateByMonth(int months, String month) {
        Calendar calendar = calendar(MONTH, month);
        // Calendar carries the year over: +1 from the twelfth month gives the first month of the
        // next year.
        calendar.add(Calendar.MONTH, months);
        return format(MONTH, calendar.getTime());
    }

    public static String getStringDateByDate(Calendar calendar) {
        return format(DAY, calendar.getTime());
    }

    public static String getStringDateByMt(Calendar calendar) {
        return format(MONTH, calendar.getTime());
    }

    /** Whether the day (yyyy-MM-dd) is before the calendar's day. */
    public static boolean isBeforeCalendar(String date, Calendar calendar) {
        // Plain text comparison; fixed-width, zero-padded yyyy-MM-dd sorts like the days, so date
        // must be in exactly that form.
        return date.compareTo(getStringDateByDate(calendar)) < 0;
    }

    /** Whether the month (yyyy-MM) is before the calendar's month. */
    public static boolean isBeforeCalendarByMt(String month, Calendar calendar) {
        // Both sides become the first of their month at midnight, so the day within the month does
        // not count.
        return calendar(MONTH, month).getTime().before(calendar(MONTH, getStringDateByMt(calendar)).getTime());
    }

    /** Whether the month start (yyyy-MM) is before the month end. */
    public static boolean isBeforeYM(String start, String end) {
        return calendar(MONTH, start).getTime().before(calendar(MONTH, end).getTime());
    }

    /** Days from start to end (yyyy-MM-dd). */
    public static int getGapCount(String start, String end) {
        long ms = calendar(DAY, end).getTimeInMillis() - calendar(DAY, start).getTimeInMillis();
        // Rounding rather than truncating absorbs an hour gained or lost at a daylight-saving
        // change: 23 hours count as one day.
        return (int) Math.round(ms / (24d * 60 * 60 * 1000));
    }

    /** Months from start to end (yyyy-MM); the end comes first. */
    public static int getBelongCount(String end, String start) {
        Calendar e = calendar(MONTH, end);
        Calendar s = calendar(MONTH, start);
        // Example: start in November, end in February of the next year gives 12 + 1 - 10 = 3,
        // Calendar months counting from 0.
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
    }

    /** The day of a yyyy-MM-dd text; today when it does not parse. */
    public static Date getDateByString(String date) {
        return calendar(DAY, date).getTime();
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView, ListAdapter adapter) {
        if (listView == null || adapter == null) return;
        // Rows get at most the list's width, or the screen's when the list is not laid out yet;
        // the height is left open so each row reports its full height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth()
                : listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so this costs one new view per row.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) return;
        // Dividers sit between rows: 3 rows of 100 px with 1 px dividers give 302 px.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    private static String format(String pattern, Date date) {
        // A new formatter for each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Calendar calendar(String pattern, String text) {
        Calendar calendar = Calendar.getInstance();
        // Empty and unparsable text both leave the calendar at now.
        if (TextUtils.isEmpty(text)) return calendar;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // into the next year rather than failing.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            // keeps now
        }
        return calendar;
    }

    /** The clear icon shows while the field has text; tapping it empties the field. */
    public static void editAction(final EditText editText, final ImageView clearView) {
        // Set once for the current text, since the watcher runs only on later changes.
        clearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires onTextChanged, which hides the icon.
                editText.setText("");
            }
        });
    }

    /** The images at these addresses, as the image viewer takes them. */
    public static ArrayList<ImageBean> forMatUrl(String[] urls) {
        ArrayList<ImageBean> images = new ArrayList<>();
        // urls must not be null; each address is stored as the image's name.
        for (String url : urls) {
            ImageBean image = new ImageBean();
            image.setName(url);
            images.add(image);
        }
        return images;
    }

    /** The address of an image's small copy; the server here keeps one size, so it is the image's own. */
    public static String getImageSmallUrl(String path) {
        return path;
    }
}
