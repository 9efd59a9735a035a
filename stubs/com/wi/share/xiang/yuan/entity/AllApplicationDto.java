// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.AllApplicationDto, the user's own apps and all groups.
package com.wi.share.xiang.yuan.entity;

import java.util.List;

public class AllApplicationDto {

    private List<AllApplicationModuleListDto> commonApplication;
    private List<AllApplicationItemDto> allApplication;

    public List<AllApplicationModuleListDto> getCommonApplication() {
        return commonApplication;
    }

    public void setCommonApplication(List<AllApplicationModuleListDto> commonApplication) {
        this.commonApplication = commonApplication;
    }

    public List<AllApplicationItemDto> getAllApplication() {
        return allApplication;
    }

    public void setAllApplication(List<AllApplicationItemDto> allApplication) {
        this.allApplication = allApplication;
    }
}
