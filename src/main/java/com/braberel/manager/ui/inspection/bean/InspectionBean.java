package com.braberel.manager.ui.inspection.bean;

import cn.com.uama.retrofitmanager.bean.PageResult;

import java.util.List;

/**
 * One page of the to-inspect download: the devices, the paging, the sync point for the next
 * download, and whether the phone must drop its cached rows first (isReload).
 */
public class InspectionBean {
    /**
     * Gson fills this field from the JSON key "isReload" by field name. The accessors are named
     * isReload and setReload.
     */
    private boolean isReload;
    private List<InspectionDeviceBean> resultList;
    private PageResult pageResult;
    /**
     * Meant to be sent back as lastModifiedTime on the next getToInspectList call.
     */
    private String lastModifiedTime;

    public boolean isReload() {
        return isReload;
    }

    public void setReload(boolean reload) {
        isReload = reload;
    }

    public List<InspectionDeviceBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<InspectionDeviceBean> resultList) {
        this.resultList = resultList;
    }

    public PageResult getPageResult() {
        return pageResult;
    }

    public void setPageResult(PageResult pageResult) {
        this.pageResult = pageResult;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
