/*
 * Holds one place to inspect as the server describes it, every field kept as a string, with the
 * place's tasks in inspectList. Because the class is Serializable, serializing a device also
 * serializes that list and each task in it, and InspectionItemBean, like the InspectionContentBean
 * items inside it, implements Serializable. Fields are plain values with getters and setters and
 * no checks, so a missing field in the server data simply stays null.
 */
package com.braberel.manager.ui.inspection.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A place to inspect (table InspectionDevice, see InspectionDeviceBean_Table): its number, how it is reached (inspectMethod "1" beacon, "2" QR code) and its tasks.
 */
public class InspectionDeviceBean implements Serializable {

    private String blockName;
    private String bluetoothUuid;
    private String communityId;
    private String inspectNum;
    /**
     * Compared as a string: "1" and "2" select the two ways of reaching the place, and any other
     * value, null included, matches neither.
     */
    private String inspectMethod;
    private String location;
    /**
     * Kept as strings like every other field here, so any numeric use of major or minor needs
     * parsing first.
     */
    private String major;
    private String minor;
    private String skipScan;
    /** the device's inspection tasks (stored in their own table) */
    private List<InspectionItemBean> inspectList;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getBluetoothUuid() {
        return bluetoothUuid;
    }

    public void setBluetoothUuid(String bluetoothUuid) {
        this.bluetoothUuid = bluetoothUuid;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getInspectNum() {
        return inspectNum;
    }

    public void setInspectNum(String inspectNum) {
        this.inspectNum = inspectNum;
    }

    public String getInspectMethod() {
        return inspectMethod;
    }

    public void setInspectMethod(String inspectMethod) {
        this.inspectMethod = inspectMethod;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getSkipScan() {
        return skipScan;
    }

    public void setSkipScan(String skipScan) {
        this.skipScan = skipScan;
    }

    public List<InspectionItemBean> getInspectList() {
        return inspectList;
    }

    public void setInspectList(List<InspectionItemBean> inspectList) {
        this.inspectList = inspectList;
    }
}
