package com.braberel.manager.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The photo row of the device-warning handling form: up to four photos, as NormalUploadLayout. */
public class NormalUploadLayout4DeviceWarningDealWith extends NormalUploadLayout {
    /**
     * Only the inflation constructor; all behaviour comes from NormalUploadLayout.
     */
    public NormalUploadLayout4DeviceWarningDealWith(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
