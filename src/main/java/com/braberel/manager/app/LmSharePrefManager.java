/*
 * Reads and writes string values in app-private SharedPreferences. The privacy-policy entries live
 * in one fixed file, while put writes to whatever file its caller names. Every write goes through
 * apply(), so it reaches memory at once and disk in the background.
 */
package com.braberel.manager.app;

import android.content.Context;

/**
 * Preferences that outlive a log-out: the privacy-policy consent and the small per-module files
 * written with {@link #put(String, String, String)}.
 */
public class LmSharePrefManager {
    private static final String FILE = "lm_share_pref";
    private static final String PRIVACY_POLICY_TIME = "privacy_policy_time";
    private static final String AGREE_PRIVACY_POLICY = "agree_privacy_policy";

    /**
     * Returns an empty string when no time was ever stored.
     */
    public static String getPrivacyPolicyTime(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(PRIVACY_POLICY_TIME, "");
    }

    public static void setPrivacyPolicyTime(Context context, String time) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(PRIVACY_POLICY_TIME, time).apply();
    }

    public static void agreePrivacyPolicy(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(AGREE_PRIVACY_POLICY, "1").apply();
    }

    /** "1" once the policy was accepted, else "0". */
    public static String hasAgreePrivacyPolicy(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(AGREE_PRIVACY_POLICY, "0");
    }

    /**
     * Uses the application context kept by LMmanagerApplicaotion, so it works only after that
     * class's onCreate has run; callers pass no Context.
     */
    public static void put(String file, String key, String value) {
        LMmanagerApplicaotion.context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
