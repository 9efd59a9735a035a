// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.UserIntegralDetailDto, a resident's points in a region.
package com.wi.share.xiang.yuan.entity;

public class UserIntegralDetailDto {

    private String regionId;
    private String userId;
    private String userName;
    private int integral;

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
