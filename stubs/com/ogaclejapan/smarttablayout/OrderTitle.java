// Stand-in for the SmartTabLayout fork (com.ogaclejapan.smarttablayout): one tab's title record (status code and the name shown on the tab).
package com.ogaclejapan.smarttablayout;

import java.io.Serializable;

public class OrderTitle implements Serializable {

    private String orderStatus;
    private String orderStatusName;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }
}
