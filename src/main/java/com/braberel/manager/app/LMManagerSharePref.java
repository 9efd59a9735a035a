package com.braberel.manager.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user's preferences: the login (token, user, organisation), what the server granted, and
 * the caches that go with the user. Sign-in writes them; log-out clears them with {@link #clear()}.
 */
public class LMManagerSharePref {
    /**
     * One file holds everything tied to the user, so clear() wipes it in one step. LOGIN_FILE is
     * kept apart so that it survives.
     */
    private static final String FILE = "lm_manager";
    /** Kept after a log-out: the names last typed on the sign-in screen. */
    private static final String LOGIN_FILE = "lm_manager_login";

    private static SharedPreferences sp() {
        // Uses the static application context, so it works without a screen. That context must be
        // set before any call.
        return LMmanagerApplicaotion.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Same file as sp(). The given context is used in place of the static one.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // A missing key reads as "", never null.
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        // apply makes the value readable at once but writes the file in the background. If the
        // process dies before that write ends, the value can be lost.
        sp().edit().putString(key, value).apply();
    }

    /** Forgets the login and everything cached for the user. */
    public static void clear() {
        // Only FILE is cleared. The sign-in names in LOGIN_FILE stay.
        sp().edit().clear().apply();
    }

    public static String getToken() {
        return get("token");
    }

    public static void putToken(String token) {
        put("token", token);
    }

    public static String getUserId() {
        return get("userId");
    }

    public static void putUserId(String userId) {
        put("userId", userId);
    }

    /** The user type as the server gives it, e.g. "100" (group leader), "101", "102". */
    public static String getUserType() {
        return get("userType");
    }

    public static void putUserType(String userType) {
        put("userType", userType);
    }

    public static String getUserName() {
        return get("userName");
    }

    public static void putUserName(String userName) {
        put("userName", userName);
    }

    public static String getUserImgUrl() {
        return get("userImgUrl");
    }

    public static void putUserImgUrl(String url) {
        put("userImgUrl", url);
    }

    public static String getUserGreeting() {
        return get("userGreeting");
    }

    public static void putUserGreeting(String greeting) {
        put("userGreeting", greeting);
    }

    public static String getOrgId() {
        return get("orgId");
    }

    public static void putOrgId(String orgId) {
        put("orgId", orgId);
    }

    public static String getOrgName() {
        return get("orgName");
    }

    public static void putOrgName(String orgName) {
        put("orgName", orgName);
    }

    public static String getLoginUsername() {
        // This reads LOGIN_FILE, so the value is still there after clear().
        return LMmanagerApplicaotion.context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).getString("loginUsername", "");
    }

    public static void putLoginUsername(String name) {
        LMmanagerApplicaotion.context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit().putString("loginUsername", name).apply();
    }

    public static String getLoginPhoneNum() {
        return LMmanagerApplicaotion.context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).getString("loginPhoneNum", "");
    }

    public static void putLoginPhoneNum(String phone) {
        LMmanagerApplicaotion.context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit().putString("loginPhoneNum", phone).apply();
    }

    public static String getAlisa() {
        return get("alias");
    }

    /** Whether the push alias was set (push callbacks record it; false until then). */
    public static boolean getJPushAlisaRult() {
        return sp().getBoolean("jpushAliasResult", false);
    }

    /** Whether the push registration id was uploaded (false until recorded). */
    public static boolean getJPushIdResult() {
        return sp().getBoolean("jpushIdResult", false);
    }

    public static String getJPushRegisterId() {
        return get("jpushRegisterId");
    }

    public static void putJpushRegisterId(String registerId) {
        put("jpushRegisterId", registerId);
    }

    /** Whether the alternative ("face") skin of the home screens is on. */
    public static Boolean getSkin() {
        // The boxed result is never null, because getBoolean gives false when the key is unset.
        return sp().getBoolean("skin", false);
    }

    public static void putSkin(boolean skin) {
        sp().edit().putBoolean("skin", skin).apply();
    }

    public static Boolean haveAuthModifyPhone() {
        return sp().getBoolean("authModifyPhone", false);
    }

    public static void putAuthModifyPhone(boolean authModifyPhone) {
        sp().edit().putBoolean("authModifyPhone", authModifyPhone).apply();
    }

    /** A field of the user's profile (birthday, sex, mobileNum, userActor) as the server last gave it. */
    public static String getUserProfile(String field) {
        // The key is "profile_" plus the field, e.g. "profile_birthday", so profile fields never
        // clash with the other keys.
        return get("profile_" + field);
    }

    public static void putUserProfile(String field, String value) {
        put("profile_" + field, value);
    }

    public static Boolean isShowPhone() {
        return sp().getBoolean("showPhone", false);
    }

    public static String getCurrentCommunityId(Context context) {
        return sp(context).getString("currentCommunityId", "");
    }

    /** The community the signed-in user works in (set at sign-in). */
    public static void putCurrentCommunityId(Context context, String communityId) {
        sp(context).edit().putString("currentCommunityId", communityId).apply();
    }

    public static void putWebRegionid(Context context, String regionId) {
        sp(context).edit().putString("webRegionId", regionId).apply();
    }

    public static boolean isSteward(Context context) {
        return sp(context).getBoolean("steward", false);
    }

    public static boolean ocrIsOpen(Context context) {
        return sp(context).getBoolean("ocrOpen", false);
    }

    public static boolean ocrIDNumIsOpen(Context context) {
        return sp(context).getBoolean("ocrIdNumOpen", false);
    }

    /** The organisation's recognition switches (ID card, plate) as the workbench last loaded them. */
    public static void putOcrOpen(boolean idNumOpen, boolean plateOpen) {
        // The first argument goes to "ocrIdNumOpen" and the second to "ocrOpen". Both are written
        // in one edit.
        sp().edit().putBoolean("ocrIdNumOpen", idNumOpen).putBoolean("ocrOpen", plateOpen).apply();
    }

    public static boolean isFirstLaunch(Context context) {
        // This is true until putFirstLaunch. It lives in FILE, so clear() makes it true again.
        return sp(context).getBoolean("firstLaunch", true);
    }

    public static void putFirstLaunch(Context context) {
        // There is no flag argument: the only write sets firstLaunch to false.
        sp(context).edit().putBoolean("firstLaunch", false).apply();
    }

    public static String getMenuGroup(Context context) {
        return sp(context).getString("menuGroup", "");
    }

    public static void putMenuGroup(Context context, String menuGroup) {
        sp(context).edit().putString("menuGroup", menuGroup).apply();
    }

    public static void removeMenuGroup(Context context) {
        sp(context).edit().remove("menuGroup").apply();
    }

    public static void putExpLoc(Context context, String expLoc) {
        sp(context).edit().putString("expLoc", expLoc).apply();
    }

    public static void removeExpLoc(Context context) {
        sp(context).edit().remove("expLoc").apply();
    }

    public static void putServiceCenterName(Context context, String name) {
        sp(context).edit().putString("serviceCenterName", name).apply();
    }

    public static void putServiceCenterRoomId(Context context, String roomId) {
        sp(context).edit().putString("serviceCenterRoomId", roomId).apply();
    }

    public static void putModelCodes(Set<String> codes) {
        // Store a fresh set each time. A set that was changed and then put again may not be saved.
        sp().edit().putStringSet("modelCodes", codes).apply();
    }

    public static Set<String> getModelCodes() {
        // The returned set must not be changed, since SharedPreferences may hand back its own
        // instance.
        return sp().getStringSet("modelCodes", new HashSet<String>());
    }

    /** The rooms of a building as the server answered them (JSON), cached under its title; "" when none is. */
    public static String getRoom(Context context, String title) {
        try {
            // All buildings share the single "room" entry, a JSON object keyed by title, e.g.
            // {"A": "[...]"}. A null title becomes the key "null", and a title with no entry reads
            // "".
            return new org.json.JSONObject(sp(context).getString("room", "{}")).optString(String.valueOf(title));
        } catch (org.json.JSONException e) {
            // Stored text that is not JSON reads as no cached rooms.
            return "";
        }
    }

    public static void putRoom(Context context, String title, String json) {
        try {
            // The whole map is read, this title's entry is added or replaced, and the map is
            // written back.
            org.json.JSONObject rooms = new org.json.JSONObject(sp(context).getString("room", "{}"));
            sp(context).edit().putString("room", rooms.put(String.valueOf(title), json).toString()).apply();
        } catch (org.json.JSONException ignored) {
        }
    }

    /** The address the room picker stored: its text, and the ids and numbers of its building, unit and room. */
    public static String getAddress(Context context) {
        return sp(context).getString("address", "");
    }

    public static void putAddress(Context context, String address) {
        sp(context).edit().putString("address", address).apply();
    }

    public static void putBlockName(Context context, String blockName) {
        sp(context).edit().putString("blockName", blockName).apply();
    }

    public static void putBuildName(Context context, String buildName) {
        sp(context).edit().putString("buildName", buildName).apply();
    }

    public static String getBuildingId(Context context) {
        return sp(context).getString("buildingId", "");
    }

    public static void putBuildingId(Context context, String buildingId) {
        sp(context).edit().putString("buildingId", buildingId).apply();
    }

    public static void putEntrance(Context context, String entrance) {
        sp(context).edit().putString("entrance", entrance).apply();
    }

    public static void putRoomNo(Context context, String roomNo) {
        sp(context).edit().putString("roomNo", roomNo).apply();
    }

    public static String getRoomId(Context context) {
        return sp(context).getString("roomId", "");
    }

    public static void putRoomId(Context context, String roomId) {
        sp(context).edit().putString("roomId", roomId).apply();
    }

    /** Forgets the cached building and room lists. */
    public static void clearBuildRoomCache() {
        // Only the room and building lists go. The picked address keys (address, buildingId,
        // roomId and the others) stay.
        sp().edit().remove("room").remove("buildingInfo").apply();
    }

    /** Forgets the cached device categories. */
    public static void clearDeviceManager() {
        // Both category lists are removed together.
        sp().edit().remove("deviceCategories").remove("deviceWarningCategories").apply();
    }

    /** Same as {@link #clearDeviceManager()}. */
    public static void clearDeviceManager(Context context) {
        // context is not used. The preferences come from the static application context.
        clearDeviceManager();
    }

    /** The device categories (JSON list of MenuTypeBean) the home screen refreshes. */
    public static String getDeviceCategories() {
        return get("deviceCategories");
    }

    public static void putDeviceCategories(String json) {
        put("deviceCategories", json);
    }

    public static void putDeviceWarningCategories(String json) {
        put("deviceWarningCategories", json);
    }

    /** The meter-reading types (JSON list of MenuTypeBean) the home screen refreshes. */
    public static String getMeterReadingTypes() {
        return get("meterReadingTypes");
    }

    public static void putMeterReadingTypes(String json) {
        put("meterReadingTypes", json);
    }

    /** The meter-reading frequencies (JSON list of MenuTypeBean) the home screen refreshes. */
    public static String getMeterReadingFrequencies() {
        return get("meterReadingFrequencies");
    }

    public static void putMeterReadingFrequencies(String json) {
        put("meterReadingFrequencies", json);
    }
}
