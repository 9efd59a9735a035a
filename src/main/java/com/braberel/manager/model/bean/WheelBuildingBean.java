/*
 * Second level of the address tree, between a block and its units. The building is held as a plain
 * name string.
 */
package com.braberel.manager.model.bean;

import java.util.List;

/** A building and its units. */
public class WheelBuildingBean {
    private String building;
    private List<WheelUnitBean> unitList;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    /**
     * Null until set, since no empty list is created.
     */
    public List<WheelUnitBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<WheelUnitBean> unitList) {
        this.unitList = unitList;
    }
}
