/*
 * Holds a panel's details and its last reading, all readable through getters. The class has no
 * setters and no constructor that takes values, so the shown code never assigns the fields.
 */
package com.braberel.manager.model.bean;

/**
 * A meter-reading panel kept on the phone; AppDatabase's version 3 migration widens its table.
 */
public class PanelBean {
    private String panelId;
    private String panelName;
    private String panelNum;
    private String installSite;
    private String typeName;
    private String frequencyName;
    /** see PanelStatusEnum */
    private int status;
    /**
     * The last reading and its time are stored as text, like the other details.
     */
    private String lastReading;
    private String lastReadingTime;

    public String getPanelId() {
        return panelId;
    }

    public String getPanelName() {
        return panelName;
    }

    public String getPanelNum() {
        return panelNum;
    }

    public String getInstallSite() {
        return installSite;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    /**
     * status is an int, so a status that was never set reads 0 rather than null.
     */
    public int getStatus() {
        return status;
    }

    public String getLastReading() {
        return lastReading;
    }

    public String getLastReadingTime() {
        return lastReadingTime;
    }
}
