package com.braberel.manager.model.entity;

import com.google.gson.JsonObject;

/** The server's answer of a building's rooms: data maps each index key to its rooms. */
public class BuildingRoomEntity {
    private String status;
    private String msg;
    /**
     * Kept as raw JSON because its keys are index values, not fixed field names.
     */
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
