package com.braberel.manager.model.bean;

/**
 * The server's answer envelope: status (100 = success) and message.
 */
public class BaseBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
