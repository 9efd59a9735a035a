package com.braberel.manager.model.bean;

import java.io.Serializable;

/**
 * One owner found by the global search; passed whole to the owner detail as "entity".
 */
public class OwnerSearchBean implements Serializable {
    /**
     * Passed whole as "entity", so every field has to stay Serializable.
     */
    private String userId;
    private String userName;
    private String mobileNum;
    private String roomAddress;
    private String identity;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getIdentity() {
        return identity;
    }
}
