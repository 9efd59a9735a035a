// Stand-in for Matisse (com.zhihu.matisse): where a photo taken from the album goes (the FileProvider authority that shares the file with the camera app).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
