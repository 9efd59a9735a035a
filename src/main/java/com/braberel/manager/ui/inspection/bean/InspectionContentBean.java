/*
 * Holds one check point of a task; the detail screen shows contentName as a checkbox label and
 * sends contentId together with its result.
 */
package com.braberel.manager.ui.inspection.bean;

import java.io.Serializable;

/**
 * One point to check in an inspection task, with the result once inspected ("1" normal, "2" abnormal).
 */
public class InspectionContentBean implements Serializable {
    private String contentId;
    private String contentName;
    /**
     * The detail screen does not write here; it puts its own "1" or "2" straight into the request.
     */
    private String result;
    private String remark;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
