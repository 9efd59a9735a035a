/*
 * Integer codes 100 to 105 for user types, with static checks that group them and map some to
 * statistics page URLs. The checks decide which view a user may open: leader pages for two types,
 * the project page for one.
 */
package com.braberel.manager.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserTypeEnum {

    public static final int LEADER = 100;
    public static final int GROUP = 101;
    public static final int SUBSIDARY = 102;

    public static final int OWNER = 103;

    public static final int BUSINESS = 104;

    public static final int SECURITY = 105;


    @Retention(RetentionPolicy.SOURCE)
    public @interface USERTYPE {
    }


    private int userTypeID;

    public int getUserTypeID() {
        return userTypeID;
    }

    public void setUserTypeID(int userTypeID) {
        this.userTypeID = userTypeID;
    }

    /**
     * SUBSIDARY (102) counts as a leader together with LEADER (100); GROUP (101) does not, and is
     * tested by isProject instead.
     */
    public static boolean isLeader(int userType) {
        return userType == LEADER || userType == SUBSIDARY;
    }

    public static boolean isProject(int userType) {
        return userType == GROUP;
    }

    /**
     * Each of the three management types gets its own page; OWNER, BUSINESS, SECURITY and any
     * other value return null, so callers must check for null before loading.
     */
    public static String getLeaderViewUrl(int userType) {
        switch (userType) {
            case LEADER:
                return "https://butler.example/h5/butler/index.html#/statistics/phase/home/head";
            case GROUP:
                return "https://butler.example/h5/butler/index.html#/statistics/home/realtime";
            case SUBSIDARY:
                return "https://butler.example/h5/butler/index.html#/statistics/phase/home/branch";
            default:
                return null;
        }
    }

    /**
     * Gives the same address as the GROUP case of getLeaderViewUrl.
     */
    public static String getProjectViewUrl() {
        return "https://butler.example/h5/butler/index.html#/statistics/home/realtime";
    }
}
