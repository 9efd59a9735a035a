package com.braberel.manager.ui.inspection.bean;

/**
 * A person inspection tasks can be assigned to.
 */
public class InspectionExecutorBean {
    /**
     * There are only getters, because Gson fills these fields directly from the executors
     * response.
     */
    private String userId;
    private String userName;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
