/*
 * Defines the three maintenance status codes, turns each code into its display name, and builds
 * the filter menu from them in a fixed order.
 */
package com.braberel.manager.ui.maintain.bean;

import com.braberel.manager.model.bean.MenuTypeBean;

import java.util.ArrayList;
import java.util.List;

/** The states of a maintenance order. */
public class MaintStatusEnum {
    public static final String TO_MAINTAIN = "1";
    public static final String MAINTAINED = "2";
    public static final String OVERTIME = "3";

    public static String getStatusName(String status) {
        if (TO_MAINTAIN.equals(status)) return "待维保";
        if (MAINTAINED.equals(status)) return "已维保";
        if (OVERTIME.equals(status)) return "已超时";
        // Any other code, null included, gets an empty name rather than an exception.
        return "";
    }

    /** The states a list can be filtered by. */
    public static List<MenuTypeBean> getFilterTypeList() {
        List<MenuTypeBean> list = new ArrayList<>();
        // The menu lists the codes in the order 1, 2, 3, and each entry pairs a code's display
        // name with the code itself.
        for (String status : new String[]{TO_MAINTAIN, MAINTAINED, OVERTIME}) {
            list.add(new MenuTypeBean(getStatusName(status), status));
        }
        return list;
    }
}
