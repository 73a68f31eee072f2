// Stand-in for Tuya's SDK: the kinds of device a BLE scan looks for.
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
