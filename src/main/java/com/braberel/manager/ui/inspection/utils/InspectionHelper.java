/*
 * Static helpers that turn inspection codes into display texts, colours and drawable ids, plus one
 * in-memory set of inspectLogIds waiting for upload. The code lookups are pure switches over
 * string codes. The set is static mutable state shared by every caller, and it is guarded by
 * locking on the set itself.
 */
package com.braberel.manager.ui.inspection.utils;

import android.graphics.Color;

import com.braberel.manager.R;

import java.util.HashSet;
import java.util.Set;

/** Texts, colours and icons of inspection places and tasks. */
public class InspectionHelper {

    /** inspectLogIds of tasks inspected on the phone and saved to upload later. */
    private static final Set<String> TO_UPLOAD = new HashSet<>();

    /** 巡检方式 1--蓝牙 2--二维码 */
    public static String getSNTitle(String inspectMethod) {
        // Any value other than "1", null included, takes the second title, since "1".equals(null)
        // is false.
        return "1".equals(inspectMethod) ? "蓝牙编号：" : "二维码编号：";
    }

    public static int getButtonIconRes(String inspectMethod) {
        // This uses the same test as getSNTitle, so a null or unknown method gets the second icon.
        return "1".equals(inspectMethod) ? R.drawable.inspection_icon_bluetooth : R.drawable.inspection_icon_qrcode;
    }

    public static boolean isToUpload(String inspectLogId) {
        // Reads and writes lock the same set, so a mark made on one thread is seen by a later
        // check on another. The set lives only in memory and starts empty in each new process.
        synchronized (TO_UPLOAD) {
            return TO_UPLOAD.contains(inspectLogId);
        }
    }

    /**
     * Marking an id twice keeps one entry. Unmarking an id that was never marked changes nothing.
     */
    public static void markToUpload(String inspectLogId, boolean toUpload) {
        synchronized (TO_UPLOAD) {
            if (toUpload) {
                TO_UPLOAD.add(inspectLogId);
            } else {
                TO_UPLOAD.remove(inspectLogId);
            }
        }
    }

    public static String getStatusText(String status) {
        // A null status throws NullPointerException from the string switch. Codes other than "1",
        // "2" and "8" give an empty string.
        switch (status) {
            case "1":
                return "待巡查";
            case "2":
                return "已巡查";
            case "8":
                return "待上传";
            default:
                return "";
        }
    }

    public static int getStatusColor(String status) {
        // This covers the same three codes as getStatusText. Any other code falls to the default
        // colour, and null throws in the same way.
        switch (status) {
            case "1":
                return Color.parseColor("#FF8A00");
            case "2":
                return Color.parseColor("#27AE60");
            case "8":
                return Color.parseColor("#2F80ED");
            default:
                return Color.parseColor("#8D8E99");
        }
    }

    /** 巡查类型 1 日常巡查 2 安全巡查 3 品质巡查 */
    public static String getTypeText(String type) {
        // As in getStatusText, null throws and an unknown code gives an empty string.
        switch (type) {
            case "1":
                return "日常巡查";
            case "2":
                return "安全巡查";
            case "3":
                return "品质巡查";
            default:
                return "";
        }
    }
}
