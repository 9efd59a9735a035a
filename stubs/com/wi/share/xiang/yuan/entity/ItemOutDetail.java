// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.ItemOutDetail, one item-out record.
package com.wi.share.xiang.yuan.entity;

import java.util.List;

public class ItemOutDetail {

    private String roomAddress;
    private String ownerName;
    private String goods;
    private String passTime;
    private String planOutDate;
    private String planOutTime;
    private String remark;
    /** 0 waiting, 1 allowed, 2 prohibited. */
    private int checkStatus;
    /** 1 not out yet, 2 released. */
    private Integer outStatus;
    private List<String> imageUrls;

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getGoods() {
        return goods;
    }

    public String getPassTime() {
        return passTime;
    }

    public String getPlanOutDate() {
        return planOutDate;
    }

    public String getPlanOutTime() {
        return planOutTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public Integer getOutStatus() {
        return outStatus;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
