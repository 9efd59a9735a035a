package com.braberel.manager.model.bean;

import java.io.Serializable;

/**
 * A report (work order) type kept in the local database (table OrderTypeBean): the order type, its subject
 * type and the name shown for the pair.
 */
public class OrderTypeBean implements Serializable {

    /**
     * orderType and subjectType together are the table's key; saving a second type with the same
     * pair replaces the first.
     */
    private String orderType;
    private String subjectType;
    private String name;

    /**
     * The adapter fills rows through these setters, after creating the bean with the no-argument
     * constructor.
     */
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
