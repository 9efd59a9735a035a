/*
 * Int constants for a patrol task's state, and a lookup from each one to its display label.
 */
package com.braberel.manager.ui.patrol.bean;

/** The states of a patrol task. */
public class PatrolStatusEnum {
    public static final int TO_PATROL = 1;
    public static final int PATROLLED = 2;
    public static final int OVERTIME = 3;
    public static final int TO_UPLOAD = 5;

    public static String getStatusName(int status) {
        switch (status) {
            case TO_PATROL:
                return "待巡检";
            case PATROLLED:
                return "已巡检";
            case OVERTIME:
                return "已超时";
            case TO_UPLOAD:
                return "待上传";
            default:
                // Any other value, including 4, which has no constant here, maps to an empty
                // label.
                return "";
        }
    }
}
