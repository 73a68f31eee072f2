// Stand-in for Tuya's SDK: hears each device a BLE scan finds.
package com.tuya.smart.android.ble.api;

public interface TyBleScanResponse {
    void onResult(ScanDeviceBean scanDeviceBean);
}
