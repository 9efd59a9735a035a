package com.braberel.manager.ui.patrol.bean;

import java.io.Serializable;

/** How a patrol is done: 1 at the device's beacon (Bluetooth), 2 without it, 3 with Bluetooth off. */
public class PatrolTypeEnum implements Serializable {
    /**
     * Any int is accepted here. Nothing limits it to 1, 2 or 3.
     */
    private int typeID;

    public PatrolTypeEnum(int typeID) {
        this.typeID = typeID;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }
}
