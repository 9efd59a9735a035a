package com.braberel.manager.broadcast;

/** Hears that an upload of the upload service failed and passes it on to the screen's listener. */
public class UploadFailedReceiver extends UploadReceiver {
}
