/*
 * Visit record read from SharedParkingService responses. It has getters only, with no setters or
 * constructor, so nothing in the shown code sets its fields and any of them may be null;
 * SharedParkingDetailActivity turns nulls into empty text.
 */
package com.braberel.manager.ui.sharedparking.bean;

/**
 * One visit record; visitorType "3" is a shared-parking visit, passStatus the pass state.
 */
public class VisitInfoBean {
    private String visitorId;
    private String visitorName;
    private String visitorMobile;
    private String visitorType;
    private String passStatus;
    private String plateNumber;
    private String roomAddress;
    private String visitTime;

    public String getVisitorId() {
        return visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorMobile() {
        return visitorMobile;
    }

    public String getVisitorType() {
        return visitorType;
    }

    public String getPassStatus() {
        return passStatus;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
