package com.braberel.manager.model.bean;

import java.util.List;

/** The buildings of the current community as the 4-column address wheel reads them: blocks, buildings, units, rooms. */
public class WheelData {
    /**
     * The wheel's first column; each block nests its buildings, units and rooms.
     */
    private List<WheelBlockBean> blockList;

    public List<WheelBlockBean> getBlockList() {
        return blockList;
    }

    public void setBlockList(List<WheelBlockBean> blockList) {
        this.blockList = blockList;
    }
}
