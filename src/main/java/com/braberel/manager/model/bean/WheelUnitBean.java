/*
 * Third level of the address tree: a unit name and the rooms under it, with no default list.
 */
package com.braberel.manager.model.bean;

import java.util.List;

/** A unit of a building and its rooms. */
public class WheelUnitBean {
    private String unit;
    private List<WheelRoomBean> roomList;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<WheelRoomBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<WheelRoomBean> roomList) {
        this.roomList = roomList;
    }
}
