package com.braberel.manager.model.bean;

/** A row of the decoration list: the house, the owner, the period and whether its info is complete. */
public class DecorationInfoBean {
    private String id;
    private String address;
    private String userName;
    private String userMobile;
    private String beginDate;
    private String endDate;
    /** "0" to be completed, "1" completed. */
    private String status;
    private String area;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getArea() {
        return area;
    }
}
