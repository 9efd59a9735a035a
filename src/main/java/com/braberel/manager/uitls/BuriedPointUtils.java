/*
 * Sends tracking events to the analytics SDK's MobclickAgent, with or without parameters; the
 * overload without a context uses the application's static context.
 */
package com.braberel.manager.uitls;

import android.content.Context;

import com.braberel.manager.app.LMmanagerApplicaotion;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Tracking events, sent to the analytics SDK. */
public class BuriedPointUtils {

    public static void onEvent(String eventId) {
        onEvent(LMmanagerApplicaotion.context, eventId);
    }

    public static void onEvent(Context context, String eventId) {
        // A null context drops the event without sending anything.
        if (context == null) return;
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (context == null) return;
        // The SDK takes Object values, so the String parameters are copied into a new map; null
        // params send the event with an empty map.
        Map<String, Object> map = new HashMap<>();
        if (params != null) map.putAll(params);
        MobclickAgent.onEventObject(context, eventId, map);
    }
}
