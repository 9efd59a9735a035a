/*
 * A serialisable holder for one offence record, so it can be put into an intent as the "entity"
 * extra that QueryInfoActivity reads back. That screen prints all four string fields and shows
 * null as empty.
 */
package com.braberel.manager.ui.query.bean;

import java.io.Serializable;

/**
 * An offence record as handed to the offence detail ("entity").
 */
public class OffenceBean implements Serializable {
    private String offenceId;
    private String ownerType;
    private String plateNumber;
    private String sourceType;

    public String getOffenceId() {
        return offenceId;
    }

    public void setOffenceId(String offenceId) {
        this.offenceId = offenceId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
