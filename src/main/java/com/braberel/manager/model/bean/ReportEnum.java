/*
 * Integer codes 1 to 6 for report status, with static lookups for a display label and a color
 * resource id. Callers pass the int code directly; the instance field statusID takes no part in
 * either lookup.
 */
package com.braberel.manager.model.bean;

import com.braberel.manager.R;
import com.orhanobut.logger.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReportEnum {

    public static final int RECEIVE = 1;
    public static final int DEALING = 2;
    public static final int PROCESS = 3;
    public static final int COMPLETE = 4;
    public static final int CLOSE = 5;
    public static final int INTRAY = 6;


    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {
    }

    private int statusID;

    public int getStatusID() {
        return statusID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public static String getStatusName(int status) {
        // Each lookup is written to the log at error level via Logger, before the switch runs.
        Logger.e("旧版的状态 statusID："+status);
        // Any code outside 1 to 6 falls to default and returns an empty label.
        switch (status) {
            case RECEIVE:
                return "待接收";
            case DEALING:
                return "处理中";
            case PROCESS:
                return "已处理";
            case COMPLETE:
                return "已完成";
            case CLOSE:
                return "已关闭";
            case INTRAY:
                return "待处理";
            default:
                return "";
        }
    }

    /**
     * The color starts as gray and stays gray only for PROCESS, COMPLETE and CLOSE; for example 3
     * gives gray, while 1, 2, 6 or any unknown code gives red.
     */
    public static int getStatusColor(int status) {
        int color = R.color.parameter_status_gray;
        switch (status) {
            case PROCESS:
            case COMPLETE:
            case CLOSE:
                break;
            default:
                color = R.color.parameter_status_red;
                break;
        }
        return color;
    }
}
