package com.braberel.manager.model.bean;

/** The envelope of the upload server's answers: its status and message. */
public class BaseBean {
    /**
     * No setters: only parsing fills these, and a missing key leaves null.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
