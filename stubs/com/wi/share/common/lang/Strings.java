// Stand-in for the maker's library com.wi.share: common.lang.Strings (text checks).
package com.wi.share.common.lang;

public final class Strings {

    private Strings() {
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
