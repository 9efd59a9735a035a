package com.braberel.manager.ui.leader;

/**
 * One entry of the data page's ranking menu: its label (type) and the page it opens.
 */
public class SortBean {
    /**
     * Plain holder: nothing here checks either field, so both may be null.
     */
    private String redirectUrl;
    private String type;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
