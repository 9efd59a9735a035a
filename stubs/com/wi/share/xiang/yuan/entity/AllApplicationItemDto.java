// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.AllApplicationItemDto, one group of apps.
package com.wi.share.xiang.yuan.entity;

import java.util.List;

public class AllApplicationItemDto {

    private String moduleName;
    private List<AllApplicationModuleListDto> moduleList;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<AllApplicationModuleListDto> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<AllApplicationModuleListDto> moduleList) {
        this.moduleList = moduleList;
    }
}
