// Stand-in for Tuya's SDK: the entry to Tuya's cloud and the phone's BLE radio.
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {
    private static final TuyaCloud CLOUD = new TuyaCloud();
    private static final BleOperator BLE_OPERATOR = new BleOperator();

    public static TuyaCloud getUserInstance() {
        return CLOUD;
    }

    public static TuyaCloud.Home newHomeInstance(long homeId) {
        return CLOUD.new Home(homeId);
    }

    public static TuyaCloud getActivatorInstance() {
        return CLOUD;
    }

    public static TuyaCloud getActivator() {
        return CLOUD;
    }

    public static BleOperator getBleOperator() {
        return BLE_OPERATOR;
    }
}
