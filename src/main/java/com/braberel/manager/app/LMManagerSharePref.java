package com.braberel.manager.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user's preferences: the login token and what the server granted.
 */
public class LMManagerSharePref {
    private static final String FILE = "lm_manager";
    private static final String TOKEN = "token";
    private static final String MODEL_CODES = "model_codes";

    private static SharedPreferences sp() {
        return LMmanagerApplicaotion.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString(TOKEN, "");
    }

    public static void putModelCodes(Set<String> codes) {
        sp().edit().putStringSet(MODEL_CODES, codes).apply();
    }

    public static Set<String> getModelCodes() {
        return sp().getStringSet(MODEL_CODES, new HashSet<String>());
    }
}
