// Stand-in for Tuya's SDK: a paired device.
package com.tuya.smart.sdk.bean;

/**
 * Only id and name, unlike Tuya's DeviceBean.
 */
public class DeviceBean {
    private final String devId;
    private final String name;

    public DeviceBean(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }
}
