// Stand-in for Baidu OCR (com.baidu.ocr.sdk, a remote recognition service; plain stand-in): the photo a recognition reads.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
