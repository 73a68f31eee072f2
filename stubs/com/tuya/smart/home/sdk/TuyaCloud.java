// Stand-in for Tuya's SDK: Tuya's cloud, its accounts, homes and pairing tokens
// held in memory. Answers come on the caller's thread.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One object stands in for Tuya's user, home and activator services. Logins map each uid to a home
 * id, and tokens map to the home they were issued for. Product lookups and pairing read the
 * BleOperator device file on each call, and pairing succeeds at once rather than over BLE and
 * Wi-Fi as Tuya's activator does.
 */
public class TuyaCloud {
    private final Map<String, Long> homeOfUser = new HashMap<>();
    private final Map<String, Long> homeOfToken = new HashMap<>();
    private long lastHomeId = 1000;

    /** A uid seen for the first time is registered, with a new home when createHome asks; 0 is no home. */
    public synchronized void loginOrRegisterWithUid(String countryCode, String uid, String passwd,
                                                    boolean createHome, IUidLoginCallback callback) {
        if (uid == null || uid.isEmpty()) {
            callback.onError("USER_ID_EMPTY", "uid is empty");
            return;
        }
        long homeId = homeOfUser.computeIfAbsent(uid, u -> createHome ? ++lastHomeId : 0L);
        callback.onSuccess(new User(), homeId);
    }

    private synchronized boolean homeExists(long homeId) {
        return homeId != 0 && homeOfUser.containsValue(homeId);
    }

    public class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            if (homeExists(homeId)) {
                callback.onSuccess(new HomeBean(homeId));
            } else {
                callback.onError("HOME_NOT_FOUND", "no home " + homeId);
            }
        }
    }

    public synchronized void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        if (!homeExists(homeId)) {
            callback.onFailure("HOME_NOT_FOUND", "no home " + homeId);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        homeOfToken.put(token, homeId);
        callback.onSuccess(token);
    }

    public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                       ITuyaDataCallback<ConfigProductInfoBean> callback) {
        for (String[] device : BleOperator.devicesInRange()) {
            if (device[3].equals(productId)) {
                callback.onSuccess(new ConfigProductInfoBean(device[5]));
                return;
            }
        }
        callback.onError("PRODUCT_NOT_FOUND", "no product " + productId + " in range");
    }

    public TuyaCloud newMultiModeActivator() {
        return this;
    }

    /** Pairs a device in range into the home that bean.token was issued for. */
    public synchronized void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
        Long tokenHome = homeOfToken.get(bean.token);
        if (tokenHome == null || tokenHome != bean.homeId) {
            listener.onFailure(1, "token was not issued for home " + bean.homeId, null);
            return;
        }
        if (bean.ssid == null || bean.ssid.isEmpty()) {
            listener.onFailure(2, "no Wi-Fi ssid", null);
            return;
        }
        for (String[] device : BleOperator.devicesInRange()) {
            if (device[1].equals(bean.uuid) && device[2].equals(bean.mac)) {
                listener.onSuccess(new DeviceBean(UUID.randomUUID().toString(), device[5]));
                return;
            }
        }
        listener.onFailure(3, "device " + bean.uuid + " is not in range", null);
    }
}
