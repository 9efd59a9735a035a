/*
 * Plain serializable bean that holds one inspection record as six strings, with a getter and a
 * setter for each. LatestInspectionItem_Table reads and writes it only through these accessors.
 * Its inspectLogId is the table's primary key, so inserting a record whose id is already stored
 * replaces that row.
 */
package com.braberel.manager.ui.inspection.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The last finished inspection of a device, kept per community (table LatestInspectionItem).
 */
public class LatestInspectionItem implements Serializable {

    /**
     * This is the row key in the table. Two items with the same value share one stored row, and
     * the later insert wins.
     */
    private String inspectLogId;
    private String inspectNum;
    private String communityId;
    private String inspectSite;
    /**
     * This is kept as text exactly as given. Nothing here parses it, checks its format or orders
     * by it.
     */
    private String inspectTime;
    private String inspectResult;

    public String getInspectLogId() {
        return inspectLogId;
    }

    public void setInspectLogId(String inspectLogId) {
        this.inspectLogId = inspectLogId;
    }

    public String getInspectNum() {
        return inspectNum;
    }

    public void setInspectNum(String inspectNum) {
        this.inspectNum = inspectNum;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getInspectSite() {
        return inspectSite;
    }

    public void setInspectSite(String inspectSite) {
        this.inspectSite = inspectSite;
    }

    public String getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(String inspectTime) {
        this.inspectTime = inspectTime;
    }

    public String getInspectResult() {
        return inspectResult;
    }

    public void setInspectResult(String inspectResult) {
        this.inspectResult = inspectResult;
    }
}
