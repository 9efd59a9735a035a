// Stand-in for Baidu OCR (com.baidu.ocr.sdk, a remote recognition service; plain stand-in): why an OCR call failed.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
