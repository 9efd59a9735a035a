/*
 * Read-only holder of one parking-offence record. It has no setters. SearchCarAdapter reads plate,
 * owner, place and time from it, and SearchCarFragment passes a tapped record to its host.
 */
package com.braberel.manager.ui.search.bean;

/**
 * One parking offence record found by plate number.
 */
public class SearchCarBean {
    private String offenceId;
    private String plateNumber;
    private String ownerName;
    private String ownerType;
    private String sourceType;
    private String offenceTime;
    private String offencePlace;

    public String getOffenceId() {
        return offenceId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getOffenceTime() {
        return offenceTime;
    }

    public String getOffencePlace() {
        return offencePlace;
    }
}
