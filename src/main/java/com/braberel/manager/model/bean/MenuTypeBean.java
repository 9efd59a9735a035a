package com.braberel.manager.model.bean;

/**
 * One option of a server-side type list (group, device category, meter-reading type, ...): its id and name.
 */
public class MenuTypeBean {
    private String caseTypeId;
    private String caseTypeName;

    /**
     * The no-argument constructor lets a parser create the object before filling it.
     */
    public MenuTypeBean() {
    }

    /**
     * Name first, id second, the reverse of the field order, so the two strings are easy to swap.
     */
    public MenuTypeBean(String caseTypeName, String caseTypeId) {
        this.caseTypeName = caseTypeName;
        this.caseTypeId = caseTypeId;
    }

    public String getCaseTypeId() {
        return caseTypeId;
    }

    public void setCaseTypeId(String caseTypeId) {
        this.caseTypeId = caseTypeId;
    }

    public String getCaseTypeName() {
        return caseTypeName;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
    }
}
