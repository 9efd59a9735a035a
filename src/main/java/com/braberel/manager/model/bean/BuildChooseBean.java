package com.braberel.manager.model.bean;

import java.io.Serializable;

/** An owner found for a house when choosing who applies for a decoration: the person and the house. */
public class BuildChooseBean implements Serializable {
    private String userID;
    private String userName;
    private String userMobile;
    /** The house written out, e.g. "东区1栋1单元101室". */
    private String address;
    /**
     * UserAddress, Building and Room must stay Serializable too, or serializing this bean throws
     * NotSerializableException.
     */
    private UserAddress userAddress;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getAddress() {
        return address;
    }

    public UserAddress getUserAddress() {
        return userAddress;
    }

    /** The owner's house: its building (with block) and its room. */
    public static class UserAddress implements Serializable {
        private Building building;
        private Room room;

        public Building getBuilding() {
            return building;
        }

        public Room getRoom() {
            return room;
        }
    }

    /**
     * Same fields as BuildingInfoBean, roomId again being the building's id.
     */
    public static class Building implements Serializable {
        private String blockName;
        private String buildingNumber;
        /** The building's id. */
        private String roomId;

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

    /**
     * Same fields as BuildingRoomBean without jp.
     */
    public static class Room implements Serializable {
        private String entranceNumber;
        private String roomNumber;
        /** The house's id. */
        private String roomId;

        public String getEntranceNumber() {
            return entranceNumber;
        }

        public String getRoomNumber() {
            return roomNumber;
        }

        /**
         * Same name as Building's roomId but a different id: don't mix the two up.
         */
        public String getRoomId() {
            return roomId;
        }
    }
}
