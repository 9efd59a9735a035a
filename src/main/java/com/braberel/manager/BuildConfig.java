package com.braberel.manager;

/** Build settings that the code reads (Gradle wrote this class; the Maven build keeps it here). */
public final class BuildConfig {
    /** Share app ids; empty: no such channel is set up for this build. */
    public static final String WX_LAUNCHER_APP_ID = "";
    public static final String QQ_LAUNCHER_APP_ID = "";
    public static final String QQ_LAUNCHER_APP_KEY = "";
}
