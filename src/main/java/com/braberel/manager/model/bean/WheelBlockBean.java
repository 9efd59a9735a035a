/*
 * Top level of the block, building, unit and room tree that WheelData lists for the address wheel;
 * each block carries its buildings.
 */
package com.braberel.manager.model.bean;

import java.util.List;

/** A block (area) of the community and its buildings. */
public class WheelBlockBean {
    private String blockName;
    /**
     * Null until set; nothing here replaces a missing list with an empty one.
     */
    private List<WheelBuildingBean> buildingList;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public List<WheelBuildingBean> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(List<WheelBuildingBean> buildingList) {
        this.buildingList = buildingList;
    }
}
