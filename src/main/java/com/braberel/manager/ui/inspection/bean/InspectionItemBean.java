/*
 * Carries one inspection task as read from the server or from the local cache, with every value,
 * ids, status, flags and planEndTime included, kept as a string. Its check points come in two
 * forms, the content list and the contentJSON text; only contentJSON is a column of
 * InspectionItemBean_Table and the detail screen builds its checkboxes from it, so the list has to
 * be written into contentJSON as JSON before a save for it to last. Two beans are equal when their
 * inspectLogId is equal, the same key the table uses. Serializing a task also serializes its
 * content list, whose items are Serializable too.
 */
package com.braberel.manager.ui.inspection.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One inspection task of a device (table InspectionItemBean): inspectStatus "1" to inspect, "2" inspected, "8" saved to upload.
 */
public class InspectionItemBean implements Serializable {

    /**
     * Primary key of the cached row, and the id the detail screen looks up and sends back when the
     * task is submitted.
     */
    private String inspectLogId;
    private String inspectNum;
    private String communityId;
    private String blockName;
    private String inspectType;
    private String inspectSite;
    private String inspectUserid;
    private String planEndTime;
    /**
     * Compared as a string; the detail screen sets "2" after a successful submit and saves the
     * row.
     */
    private String inspectStatus;
    private String executorId;
    private String executorUserName;
    private String executorUserMobile;
    private String chargerUserId;
    private String chargerUserName;
    private String chargerUserMobile;
    private String allowAlbumUpload;
    /**
     * A JSON array whose objects decode with Gson into InspectionContentBean; null or empty means
     * the task has no check points to show.
     */
    private String contentJSON;
    /** what to check (stored as contentJSON) */
    private List<InspectionContentBean> content;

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

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getInspectType() {
        return inspectType;
    }

    public void setInspectType(String inspectType) {
        this.inspectType = inspectType;
    }

    public String getInspectSite() {
        return inspectSite;
    }

    public void setInspectSite(String inspectSite) {
        this.inspectSite = inspectSite;
    }

    public String getInspectUserid() {
        return inspectUserid;
    }

    public void setInspectUserid(String inspectUserid) {
        this.inspectUserid = inspectUserid;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getInspectStatus() {
        return inspectStatus;
    }

    public void setInspectStatus(String inspectStatus) {
        this.inspectStatus = inspectStatus;
    }

    public String getExecutorId() {
        return executorId;
    }

    public void setExecutorId(String executorId) {
        this.executorId = executorId;
    }

    public String getExecutorUserName() {
        return executorUserName;
    }

    public void setExecutorUserName(String executorUserName) {
        this.executorUserName = executorUserName;
    }

    public String getExecutorUserMobile() {
        return executorUserMobile;
    }

    public void setExecutorUserMobile(String executorUserMobile) {
        this.executorUserMobile = executorUserMobile;
    }

    public String getChargerUserId() {
        return chargerUserId;
    }

    public void setChargerUserId(String chargerUserId) {
        this.chargerUserId = chargerUserId;
    }

    public String getChargerUserName() {
        return chargerUserName;
    }

    public void setChargerUserName(String chargerUserName) {
        this.chargerUserName = chargerUserName;
    }

    public String getChargerUserMobile() {
        return chargerUserMobile;
    }

    public void setChargerUserMobile(String chargerUserMobile) {
        this.chargerUserMobile = chargerUserMobile;
    }

    public String getAllowAlbumUpload() {
        return allowAlbumUpload;
    }

    public void setAllowAlbumUpload(String allowAlbumUpload) {
        this.allowAlbumUpload = allowAlbumUpload;
    }

    public String getContentJSON() {
        return contentJSON;
    }

    public void setContentJSON(String contentJSON) {
        this.contentJSON = contentJSON;
    }

    public List<InspectionContentBean> getContent() {
        return content;
    }

    public void setContent(List<InspectionContentBean> content) {
        this.content = content;
    }

    /** Tasks are the same task when their inspectLogId is the same. */
    @Override
    public boolean equals(Object o) {
        // Example: beans with id "A" and statuses "1" and "2" are equal, so a HashSet keeps only
        // one of them and List.remove removes whichever comes first; two beans without an id are
        // equal as well.
        if (this == o) return true;
        if (!(o instanceof InspectionItemBean)) return false;
        String id = ((InspectionItemBean) o).inspectLogId;
        return inspectLogId == null ? id == null : inspectLogId.equals(id);
    }

    @Override
    public int hashCode() {
        // 0 for a null id and the id's hash otherwise, so beans that equals calls equal always
        // share a hash code.
        return inspectLogId == null ? 0 : inspectLogId.hashCode();
    }
}
