/*
 * Holds one patrol's feedback while it is filled in, then turns it into form fields. The setters
 * collect the ids, time, remark and panel readings. addPatrolFedbackParams puts them into a string
 * map, with the panel list written as a JSON string by Gson. Photo paths go through setPath, which
 * stores them already encoded as JSON, and are read back with getPath; they are not among the form
 * fields.
 */
package com.braberel.manager.ui.patrol.bean;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The feedback of one patrol: readings, remark and photos (their paths kept as a JSON array). */
public class PatrolFedbackBean {
    private String deviceID;
    private int patrolType;
    private String patrolID;
    private String time;
    private String remark;
    private List<PatrolPanelBean> panelContent;
    private String path;
    private String name;
    private String serialNum;
    private String patrolDate;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setPatrolType(int patrolType) {
        this.patrolType = patrolType;
    }

    public void setPatrolID(String patrolID) {
        this.patrolID = patrolID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPanelContent(List<PatrolPanelBean> panelContent) {
        this.panelContent = panelContent;
    }

    /** The photos' paths as a JSON array. */
    public String getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        // Gson encodes the list as a JSON array string, e.g. ["a.jpg","b.jpg"]; a null list is
        // stored as the text null.
        this.path = new Gson().toJson(path);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setPatrolDate(String patrolDate) {
        this.patrolDate = patrolDate;
    }

    /** The feedback's form fields (the photos go up first and join as imageUrls). */
    public Map<String, String> addPatrolFedbackParams() {
        Map<String, String> params = new HashMap<>();
        // Any String field left unset goes into the map as a null value, which HashMap accepts.
        params.put("patrolId", patrolID);
        params.put("deviceId", deviceID);
        // patrolType is an int field, so a type that was never set is sent as "0".
        params.put("patrolType", String.valueOf(patrolType));
        params.put("completeTime", time);
        params.put("remark", remark);
        params.put("panelContent", new Gson().toJson(panelContent));
        return params;
    }
}
