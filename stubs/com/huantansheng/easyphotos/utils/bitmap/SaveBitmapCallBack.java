// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the outcome of saving a bitmap to a folder.
package com.huantansheng.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

public interface SaveBitmapCallBack {

    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
