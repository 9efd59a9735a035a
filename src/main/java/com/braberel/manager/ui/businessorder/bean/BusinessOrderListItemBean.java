package com.braberel.manager.ui.businessorder.bean;

/**
 * One business (merchant) order of a list.
 */
public class BusinessOrderListItemBean {
    private String caseId;
    private String orderNo;
    private String goodsName;
    private String shopName;
    private String userName;
    /**
     * Only "1" (waiting) and "2" (accepted) have an action on the detail screen; other values show
     * none.
     */
    private String caseStatus;
    /**
     * Shown in place of caseStatus; when null the raw code is shown instead.
     */
    private String caseStatusName;
    private String amount;
    private String intime;

    public String getCaseId() {
        return caseId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCaseStatus() {
        return caseStatus;
    }

    /**
     * The only setter, so caseStatus is the one field that can change after the bean is built.
     */
    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
    }

    public String getCaseStatusName() {
        return caseStatusName;
    }

    public String getAmount() {
        return amount;
    }

    public String getIntime() {
        return intime;
    }
}
