/*
 * Carries one patrol task through the app. The list response fills it, PatrolDeviceBean_Table
 * saves and reloads every field, and Serializable lets it travel as a single intent extra.
 * patrolStatus and patrolType are ints and read 0 when never set; every other field is a String
 * and may be null.
 */
package com.braberel.manager.ui.patrol.bean;

import java.io.Serializable;

/**
 * A device patrol task kept on the phone; AppDatabase's versions 5 and 6 widen its table.
 */
public class PatrolDeviceBean implements Serializable {
    /**
     * Primary key of the local table: tasks with the same patrolID share one row, and the last one
     * saved wins.
     */
    private String patrolID;
    private String patrolSerialNum;
    private String deviceID;
    private String name;
    private String deviceSerialNum;
    private String installSite;
    /**
     * Shown as the patrol date in the task list.
     */
    private String patrolDate;
    /** the panels to read, a JSON array of PatrolPanelBean */
    private String patrolPanelJSON;
    /** see PatrolStatusEnum */
    private int patrolStatus;
    private String sort;
    /** see PatrolTypeEnum */
    private int patrolType;
    private String groupId;
    /** the least time between two patrols of the device, in timespanUnit (1 hours, 2 days) */
    private String timespan;
    private String timespanUnit;
    private String lastFinishedTime;

    /**
     * Supplies the key for every insert, update, delete and existence check of the table.
     */
    public String getPatrolID() {
        return patrolID;
    }

    public void setPatrolID(String patrolID) {
        this.patrolID = patrolID;
    }

    public String getPatrolSerialNum() {
        return patrolSerialNum;
    }

    public void setPatrolSerialNum(String patrolSerialNum) {
        this.patrolSerialNum = patrolSerialNum;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceSerialNum() {
        return deviceSerialNum;
    }

    public void setDeviceSerialNum(String deviceSerialNum) {
        this.deviceSerialNum = deviceSerialNum;
    }

    public String getInstallSite() {
        return installSite;
    }

    public void setInstallSite(String installSite) {
        this.installSite = installSite;
    }

    public String getPatrolDate() {
        return patrolDate;
    }

    public void setPatrolDate(String patrolDate) {
        this.patrolDate = patrolDate;
    }

    /**
     * The raw JSON text; nothing here parses it.
     */
    public String getPatrolPanelJSON() {
        return patrolPanelJSON;
    }

    public void setPatrolPanelJSON(String patrolPanelJSON) {
        this.patrolPanelJSON = patrolPanelJSON;
    }

    public int getPatrolStatus() {
        return patrolStatus;
    }

    /**
     * Called by PatrolMainActivity after a feedback result and by the table when it loads a row;
     * it changes only this object, not the stored row.
     */
    public void setPatrolStatus(int patrolStatus) {
        this.patrolStatus = patrolStatus;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPatrolType() {
        return patrolType;
    }

    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getTimespanUnit() {
        return timespanUnit;
    }

    public void setTimespanUnit(String timespanUnit) {
        this.timespanUnit = timespanUnit;
    }

    public String getLastFinishedTime() {
        return lastFinishedTime;
    }

    public void setLastFinishedTime(String lastFinishedTime) {
        this.lastFinishedTime = lastFinishedTime;
    }
}
