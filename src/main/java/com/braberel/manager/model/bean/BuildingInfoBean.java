package com.braberel.manager.model.bean;

import java.io.Serializable;

/** A building of the community: its block, its number and its id (roomId). */
public class BuildingInfoBean implements Serializable {
    private String blockName;
    private String buildingNumber;
    /**
     * The building's id despite the name.
     */
    private String roomId;

    /**
     * No setters, so after construction the building never changes.
     */
    public BuildingInfoBean(String blockName, String buildingNumber, String roomId) {
        this.blockName = blockName;
        this.buildingNumber = buildingNumber;
        this.roomId = roomId;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public String getRoomId() {
        return roomId;
    }
}
