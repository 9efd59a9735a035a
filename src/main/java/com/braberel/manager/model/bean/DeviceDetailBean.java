/*
 * Holds a device's id, name, code, category, product and install site as plain strings. The fields
 * are filled only through the static factory, which copies each one from a DeviceWarningDetail,
 * and the getters read them back unchanged. The bean is Serializable, so it can be passed whole
 * between components.
 */
package com.braberel.manager.model.bean;

import com.braberel.manager.ui.devicewarning.bean.DeviceWarningDetail;

import java.io.Serializable;

/**
 * The device a report is about (name, number, category, product, place).
 */
public class DeviceDetailBean implements Serializable {

    private String deviceId;
    private String deviceName;
    private String deviceCode;
    private String deviceCategory;
    private String productName;
    private String installSite;

    /** The device of a device warning. */
    public static DeviceDetailBean newInstanceFromDeviceWarning(DeviceWarningDetail detail) {
        // The no-argument constructor leaves every field null, and each field is then set straight
        // from the warning's getter, so a null there stays null here.
        DeviceDetailBean bean = new DeviceDetailBean();
        bean.deviceId = detail.getDeviceId();
        bean.deviceName = detail.getDeviceName();
        bean.deviceCode = detail.getDeviceCode();
        bean.deviceCategory = detail.getDeviceCategory();
        bean.productName = detail.getProductName();
        bean.installSite = detail.getInstallSite();
        return bean;
    }

    /**
     * The id is copied as it is, with no check that it is present.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getProductName() {
        return productName;
    }

    public String getInstallSite() {
        return installSite;
    }
}
