/*
 * Holds one parcel record: who it is for, the courier and tracking number, the arrival time and
 * whether it was collected. Only the address has a setter, so callers can read every other value
 * but change only the address; accepted stays false until a value is set from outside.
 */
package com.braberel.manager.model.bean;

import java.io.Serializable;

/**
 * One parcel kept at the service centre for a resident; accepted once the resident collected it.
 */
public class UserExpressBean implements Serializable {
    private String expressId;
    private String expressCompany;
    private String expressNo;
    private String userName;
    private String userMobile;
    private String userAddress;
    private String intime;
    /**
     * False until the resident has collected the parcel.
     */
    private boolean accepted;

    public String getExpressId() {
        return expressId;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getIntime() {
        return intime;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
