// Stand-in for Baidu OCR (com.baidu.ocr.sdk, a remote recognition service; plain stand-in): the token call answers with a token made here; ID card recognition answers the name and number of the settings "ocr.name" and "ocr.idNumber", plate recognition the plate of the setting "ocr.plate" (system properties the run or test sets), or an error when they are not set. An error comes on a worker thread, a result on the main thread (its callers fill their views with it).
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import org.json.JSONObject;

public class OCR {

    private static OCR instance;
    private AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, final String ak, String sk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The real SDK fetches this token from Baidu's server using ak and sk; here it is
                // made locally and sk is ignored.
                accessToken = new AccessToken("standin-" + Integer.toHexString(ak.hashCode()));
                listener.onResult(accessToken);
            }
        }, "ocr-token").start();
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (params.getImageFile() == null || !params.getImageFile().exists()) {
                    listener.onError(new OCRError(216200, "empty image"));
                } else if (System.getProperty("ocr.idNumber") != null) {
                    answer(listener, new IDCardResult(System.getProperty("ocr.name"), System.getProperty("ocr.idNumber")));
                } else {
                    listener.onError(new OCRError(283504, "the recognition service is not reachable"));
                }
            }
        }, "ocr-idcard").start();
    }

    /** The answer's JSON: {"words_result": {"number": plate}}. */
    public void recognizeLicensePlate(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String plate = System.getProperty("ocr.plate", "");
                if (params.getImageFile() == null || !params.getImageFile().exists()) {
                    listener.onError(new OCRError(216200, "empty image"));
                } else if (plate.isEmpty()) {
                    listener.onError(new OCRError(282102, "no plate found"));
                } else {
                    answer(listener, new OcrResponseResult("{\"words_result\":{\"number\":" + JSONObject.quote(plate) + "}}"));
                }
            }
        }, "ocr-plate").start();
    }

    private static <T> void answer(final OnResultListener<T> listener, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }
}
