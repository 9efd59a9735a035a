package com.braberel.manager.model.bean;

/** A room of a building: its unit (entrance), number and id, and the index key it is listed under (jp). */
public class BuildingRoomBean {
    /**
     * Not Serializable, unlike BuildingInfoBean, so it can't go into an Intent extra as it is.
     */
    private String entranceNumber;
    private String roomNumber;
    private String roomId;
    private String jp;

    public String getEntranceNumber() {
        return entranceNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getJp() {
        return jp;
    }

    /**
     * The only setter: jp can be filled after parsing, the other fields only by parsing.
     */
    public void setJp(String jp) {
        this.jp = jp;
    }
}
