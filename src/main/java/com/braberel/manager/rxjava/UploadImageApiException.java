package com.braberel.manager.rxjava;

/** The image server answered, but refused the upload; the message is the server's. */
public class UploadImageApiException extends RuntimeException {
    /**
     * The message carries the image server's refusal text as given.
     */
    public UploadImageApiException(String message) {
        super(message);
    }
}
