// Stand-in for the SmartTabLayout fork (com.ogaclejapan.smarttablayout): the tab titles as read from JSON ({"data": [{"orderStatus", "orderStatusName"}, ...]}).
package com.ogaclejapan.smarttablayout;

import java.util.ArrayList;

public class OrderTitleEntity {

    private ArrayList<OrderTitle> data;

    public ArrayList<OrderTitle> getData() {
        return data;
    }
}
