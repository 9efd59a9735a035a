package com.braberel.manager.widget;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** The file paths of the photos the camera or album gave back. */
public class PhotosHelper {
    public static List<String> getPath(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        // Null gives an empty list, never null.
        if (photos == null) return paths;
        for (Photo photo : photos) {
            // Null photos and photos without a path are skipped, so the result can be shorter than
            // the input.
            if (photo != null && photo.path != null) paths.add(photo.path);
        }
        return paths;
    }
}
