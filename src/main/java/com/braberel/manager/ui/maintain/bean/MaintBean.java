/*
 * Holds one maintenance order: which device it covers, where that device is installed, its
 * category and group, when it is planned, who carries it out, and its status code. Its fields are
 * private and only have getters, so nothing in this class changes an order once it exists.
 */
package com.braberel.manager.ui.maintain.bean;

/**
 * A device maintenance order kept on the phone; AppDatabase's versions 4 and 7 widen its table.
 */
public class MaintBean {
    /**
     * Identifies the order; the other fields describe it.
     */
    private String maintId;
    private String deviceName;
    private String qrCode;
    private String installSite;
    private String categoryId;
    private String categoryName;
    /** see MaintStatusEnum */
    private String maintStatus;
    private String groupId;
    private String planTime;
    private String executorUserName;

    public String getMaintId() {
        return maintId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getInstallSite() {
        return installSite;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMaintStatus() {
        return maintStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getPlanTime() {
        return planTime;
    }

    public String getExecutorUserName() {
        return executorUserName;
    }
}
