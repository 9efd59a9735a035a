// Stand-in for Matisse (com.zhihu.matisse): a rule that can refuse a file the user picks in the album.
package com.zhihu.matisse.filter;

import android.content.Context;

public abstract class Filter {

    /** 1 K = 1024 (bytes or pixels). */
    public static final int K = 1024;

    /** Null when the file may be picked, else the reason shown to the user. */
    public abstract String filter(Context context, String path);
}
