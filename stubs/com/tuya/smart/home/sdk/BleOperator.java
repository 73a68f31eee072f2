// Stand-in for Tuya's SDK: the phone's BLE radio. The devices in range are the
// lines of the file that the system property tuya.devices names, one device a line:
// address,uuid,mac,productId,deviceType,product name. No file: no devices.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.TyBleScanResponse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class BleOperator {
    private static final long PAUSE_MS = 300;
    private volatile Thread scan;

    static List<String[]> devicesInRange() {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("tuya.devices", ""))).stream()
                    .filter(line -> !line.trim().isEmpty()).map(line -> line.trim().split("\\s*,\\s*", 6))
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return new ArrayList<>(); // no file: no devices
        }
    }

    /** Reports each device in range once, a pause apart, until the timeout passes or stopLeScan. */
    public void startLeScan(LeScanSetting setting, final TyBleScanResponse response) {
        final long end = System.currentTimeMillis() + setting.getTimeout();
        Thread thread = new Thread(() -> {
            try {
                for (String[] device : devicesInRange()) {
                    if (scan != Thread.currentThread() || System.currentTimeMillis() > end) {
                        return;
                    }
                    response.onResult(new ScanDeviceBean(device[0], device[1], device[2], device[3],
                            Integer.parseInt(device[4])));
                    Thread.sleep(PAUSE_MS);
                }
            } catch (InterruptedException e) {
                // the scan ends
            }
        });
        scan = thread;
        thread.start();
    }

    public void stopLeScan() {
        scan = null;
    }
}
