package com.braberel.manager.ui.clockin.bean;

/** What the server answers to a saved punch: which punch it was ("0" going to work, "1" going off work). */
public class PunchInResultBean {
    private String punchinType;

    public String getPunchinType() {
        return punchinType;
    }

    public void setPunchinType(String punchinType) {
        this.punchinType = punchinType;
    }
}
