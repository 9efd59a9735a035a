// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.ItemOutDto, one row of the item-out list.
package com.wi.share.xiang.yuan.entity;

public class ItemOutDto {

    private String goodsOutId;
    private String goods;
    private String ownerName;
    private String ownerMobile;
    private String roomAddress;
    private String passTime;
    /** 0 waiting, 1 allowed, 2 prohibited. */
    private int checkStatus;
    /** 1 not out yet, 2 released. */
    private int outStatus;

    public String getGoodsOutId() {
        return goodsOutId;
    }

    public String getGoods() {
        return goods;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getPassTime() {
        return passTime;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public int getOutStatus() {
        return outStatus;
    }
}
