/*
 * Leaf of the address tree: the room's id for requests and its name for display.
 */
package com.braberel.manager.model.bean;

/** A room (house) of a unit. */
public class WheelRoomBean {
    private String roomId;
    private String roomName;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
