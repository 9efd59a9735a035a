/*
 * A report kept in the phone's database until it is sent. AddNewReportNewUIActivity fills it and
 * saves it with dbUtils. AddReportHelper later reads it back, uploads the photos listed in images
 * and posts the other fields as the report form. Every field is a string, and AddReportHelper
 * leaves out of the form any field that is null or empty.
 */
package com.braberel.manager.ui.report.bean;

import java.io.Serializable;

/**
 * A report saved on the phone to be uploaded later (the pending-uploads list shows and sends it).
 */
public class ToUploadReportBean implements Serializable {

    private String orderRemark;
    /**
     * Local save time, written by AddNewReportNewUIActivity as yyyy-MM-dd HH:mm:ss;
     * AddReportHelper does not put it into the form.
     */
    private String time;
    private String orderType;
    private String subCode;
    private String timeType;
    private String userAddress;
    private String userPhone;
    private String userName;
    /** JSON array of the image paths */
    private String images;
    /** the device warning the report is about, if any */
    private String warningInfoId;
    private String deviceId;

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImages() {
        return images;
    }

    /**
     * Must hold a JSON array of path strings such as ["/a.jpg"], because AddReportHelper parses it
     * with Gson; null, empty or "[]" skips the photo upload.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public String getWarningInfoId() {
        return warningInfoId;
    }

    public void setWarningInfoId(String warningInfoId) {
        this.warningInfoId = warningInfoId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
