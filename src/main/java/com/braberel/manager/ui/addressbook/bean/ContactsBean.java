package com.braberel.manager.ui.addressbook.bean;

/**
 * One internal or external contact. showTitle marks the first contact of an organisation in a list,
 * where its organisation name is drawn as a group title.
 */
public class ContactsBean {
    /**
     * Every field is null until set and showTitle is false, so a contact built by hand has no
     * title row.
     */
    private String userName;
    private String mobileNum;
    private String orgId;
    private String orgName;
    private String identity;
    private boolean showTitle;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * getShowTitle and isShowTitle both read the same field; change them together.
     */
    public boolean getShowTitle() {
        return showTitle;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
