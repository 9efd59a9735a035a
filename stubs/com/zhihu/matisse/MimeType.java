// Stand-in for Matisse (com.zhihu.matisse): the kinds of media the album may offer, by file extension.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {
    /**
     * This stub has fewer types than Matisse's MimeType, which also has MPEG, QUICKTIME and WEBM
     * among others.
     */
    JPEG("jpg", "jpeg"), PNG("png"), GIF("gif"), BMP("bmp"), WEBP("webp"), MP4("mp4"), THREEGPP("3gp");

    private final String[] extensions;

    MimeType(String... extensions) {
        this.extensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    boolean matches(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (lower.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    static boolean anyMatches(Set<MimeType> types, String path) {
        for (MimeType type : types) {
            if (type.matches(path)) {
                return true;
            }
        }
        return false;
    }
}
