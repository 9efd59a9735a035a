// Stand-in for the maker's library com.wi.share: model.base.utils.DateFormats (shared date patterns).
package com.wi.share.model.base.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    /** e.g. 2026-12-12 10:05:09 */
    public static final SimpleDateFormat FULL_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** e.g. 2026-12-12 10:05 */
    public static final SimpleDateFormat INCOME_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private DateFormats() {
    }
}
