package com.braberel.manager.uitls;

import android.text.TextUtils;

import com.braberel.manager.model.bean.BuildChooseBean;

/** Ids of the community's houses. */
public class ContentUtils {

    /** The id of the owner's house: its room's id, else (a house that is a whole building) the building's. */
    public static String getHouseId(BuildChooseBean.UserAddress userAddress) {
        // No address gives "", the same as an address with neither id.
        if (userAddress == null) {
            return "";
        }
        // The building's id is whatever its getRoomId() returns.
        return getHouseId(userAddress.getBuilding() == null ? null : userAddress.getBuilding().getRoomId(),
                userAddress.getRoom() == null ? null : userAddress.getRoom().getRoomId());
    }

    /** The id of a house chosen as building + room: the room's id, else the building's. */
    public static String getHouseId(String buildingId, String roomId) {
        // The room wins. ("12", "305") gives "305", ("12", "") gives "12", and both empty give "".
        if (!TextUtils.isEmpty(roomId)) {
            return roomId;
        }
        return TextUtils.isEmpty(buildingId) ? "" : buildingId;
    }
}
