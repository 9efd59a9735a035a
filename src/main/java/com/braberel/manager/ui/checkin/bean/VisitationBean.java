/*
 * Holds one visit record of the kind the visit lookup by ID number returns in a list. It is
 * Serializable, so it can be put into an Intent or a Bundle. Only surname, gender, idCard and
 * visitorPurpose have setters; the other fields have getters only.
 */
package com.braberel.manager.ui.checkin.bean;

import java.io.Serializable;

/** A visit: the visitor, the room visited and its owner, the purpose and when. */
public class VisitationBean implements Serializable {
    private String surname;
    /** 1 male, 2 female, 0 not given. */
    private int gender;
    private String idCard;
    private String mobile;
    private String visitorPurpose;
    private String roomId;
    private String address;
    private String ownerName;
    private String ownerPhone;
    private String plateNumber;
    /**
     * Kept as the server's text; nothing in this class parses it.
     */
    private String visitTime;

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Returns the raw code. An int field that was never set reads as 0, the same as "not given".
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVisitorPurpose() {
        return visitorPurpose;
    }

    public void setVisitorPurpose(String visitorPurpose) {
        this.visitorPurpose = visitorPurpose;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAddress() {
        return address;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
