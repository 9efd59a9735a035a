/*
 * Holds one repair or complaint case as the order requests return it, for list rows and the detail
 * alike. Every field is read-only from outside except caseStatus, which setCaseStatus lets a
 * caller change in place.
 */
package com.braberel.manager.ui.order.bean;

/**
 * One service order (repair or complaint case) of a list.
 */
public class ServiceOrderBean {
    private String caseId;
    private String caseNo;
    private String caseContent;
    private String caseStatus;
    private String caseStatusName;
    private String userName;
    private String roomAddress;
    private String intime;

    public String getCaseId() {
        return caseId;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    /**
     * The only setter, so a case's state can be changed on the held object without touching its
     * other fields.
     */
    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getCaseStatusName() {
        return caseStatusName;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getIntime() {
        return intime;
    }
}
