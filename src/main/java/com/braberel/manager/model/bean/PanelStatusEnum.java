/*
 * Integer codes for meter-reading status, with static lookups that turn a code into a display
 * label and a color resource id. The @PANEL_STATUS annotation has source retention only, so it
 * leaves no trace at run time.
 */
package com.braberel.manager.model.bean;

import com.braberel.manager.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PanelStatusEnum {


    public static final int METER_WAIT = 1;  // 待抄表
    public static final  int  METER_OVERTIME = 2;  // 超时未抄表
    public static final  int  METER_OK = 3;  //  已抄表
    public static final  int  DESTROY = 4;  //  销账
    public static final int LOAD = 5; // 待上传


    @Retention(RetentionPolicy.SOURCE)
    public @interface PANEL_STATUS{}

    private int statusID ;


    public int getStatusID() {
        return statusID;
    }

    /**
     * DESTROY (4) has no case here, so like any unknown code it gets an empty label.
     */
    public static String getStatusName(int status){
        switch (status){

            case METER_WAIT:
                return  "待抄表";

            case  LOAD:
                return "待上传";

            case  METER_OVERTIME:
                return "超时未抄表";

            case METER_OK:
                return "已抄表";

            default:
                return "";
        }
    }
    /**
     * Returns a color resource id, not a color value. Only METER_OK (3) and LOAD (5) are green;
     * every other int, including 1, 2, 4 and unknown codes, gives the red resource.
     */
    public static int getStatusColor(int status){
        if(status == METER_OK || status == LOAD ){
            return R.color.status_green;
        }else{
            return R.color.parameter_status_red;
        }
    }

}
