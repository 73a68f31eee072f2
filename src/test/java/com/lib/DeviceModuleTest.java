/*
 * Tests DeviceModule through a ReactHost: login resolves a home id and token, and scan sends a
 * deviceList event per device until stopScan. startNet reports a state that depends on whether the
 * token is the home's own, and setWifi opens the Wi-Fi settings.
 */
package com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceModuleTest {
    private final ReactHost host = new ReactHost();
    private final DeviceModule device = host.module("DeviceModule");

    /**
     * A rejected login completes with a String, so the cast fails with ClassCastException.
     */
    private WritableMap login(String userId) throws Exception {
        ReactHost.JsPromise promise = new ReactHost.JsPromise();
        device.loginGethomeId(userId, promise);
        return (WritableMap) promise.get();
    }

    @Test
    public void loginGivesTheUsersHomeAndATokenAndAnEmptyUidIsRejected() throws Exception {
        // The map prints in insertion order, so a homeId of digits must come before a token of
        // word characters.
        assertTrue(login("user-login").toString().matches("\\{homeId=\\d+, token=\\w+\\}"));
        ReactHost.JsPromise refused = new ReactHost.JsPromise();
        device.loginGethomeId("", refused);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code: "));
        assertEquals("reject USER_ID_EMPTY uid is empty", refused.get());
    }

    @Test
    public void scanSendsOneEventPerDeviceInRange() throws Exception {
        device.scan("", "", new ReactHost.JsPromise());
        // Devices come from the file ReactHost names in tuya.devices; the first is expected with
        // exactly these values in this key order.
        assertEquals("deviceList {name=Desk Lamp, deviceId=DC:23:4E:00:00:01, deviceType=200, uuid=tuya-lamp-0001, mac=dc234e000001}",
                host.nextEvent(5000));
        assertTrue(host.nextEvent(5000).startsWith("deviceList {name=Smart Plug,"));
        // Only two devices are expected: a further second of silence shows there is no third.
        assertNull(host.nextEvent(1000));
    }

    @Test
    public void stopScanEndsTheEvents() throws Exception {
        device.scan("", "", new ReactHost.JsPromise());
        assertTrue(host.nextEvent(5000).startsWith("deviceList {name=Desk Lamp,"));
        device.stopScan(new ReactHost.JsPromise());
        assertNull(host.nextEvent(1000));
    }

    @Test
    public void startNetPairsWithTheHomesTokenOnly() throws Exception {
        WritableMap home = login("user-pair");
        String otherToken = (String) login("user-elsewhere").get("token");
        for (String token : new String[]{(String) home.get("token"), otherToken}) {
            device.startNet("DC:23:4E:00:00:02", 200, "tuya-plug-0002", "dc234e000002", "HomeWifi", "secret",
                    (String) home.get("homeId"), token, new ReactHost.JsPromise());
        }
        // Events are read with no wait, so startNet must have queued them by the time it returns:
        // state 0000 and a device id for the home's own token, 1111 for another home's.
        assertTrue(host.nextEvent(0).matches("startNet_Event \\{state=0000, devId=[-0-9a-f]+, name=Smart Plug\\}"));
        assertTrue(host.nextEvent(0).startsWith("startNet_Event {state=1111,"));
    }

    @Test
    public void setWifiOpensTheWifiSettings() {
        device.setWifi();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.activity).getNextStartedActivity().getAction());
    }
}
