// Stand-in for Tuya's SDK: one device a BLE scan found.
package com.tuya.smart.android.ble.api;

/**
 * Keeps a found device's address, uuid, mac, productId and deviceType, fixed at construction.
 */
public class ScanDeviceBean {
    private final String address;
    private final String uuid;
    private final String mac;
    private final String productId;
    private final int deviceType;

    public ScanDeviceBean(String address, String uuid, String mac, String productId, int deviceType) {
        this.address = address;
        this.uuid = uuid;
        this.mac = mac;
        this.productId = productId;
        this.deviceType = deviceType;
    }

    public String getAddress() {
        return address;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
