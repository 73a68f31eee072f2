/*
 * Exposes a React Native module that drives device pairing through the TuyaHomeSdk. loginGethomeId
 * signs in by user id, loads the home and fetches a pairing token, then resolves its promise with
 * homeId and token. scan runs a BLE scan and sends each found device, with its product name, as a
 * "deviceList" event. startNet combines those scan fields with the home id, token and Wi-Fi
 * credentials to activate a device, and reports the result as a "startNet_Event" event. Results of
 * scan and startNet arrive only through sendEvent, not through their promises, so JS must listen
 * for those event names before calling them.
 */
package com.lib;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceModule extends ReactContextBaseJavaModule {

    /**
     * Kept so the async callbacks can still show toasts and emit events to JS after the bridge
     * call has returned.
     */
    private final ReactApplicationContext reactContext;

    public DeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name, e.g. NativeModules.DeviceModule.
        return "DeviceModule";
    }

    @ReactMethod
    public void setAlipayScheme(String alipayScheme) {

    }

    @ReactMethod
    public void loginGethomeId(String userId, final Promise promise) {
        // userId is passed as both of the two following string arguments. Each of the three nested
        // async steps rejects the same promise with the SDK's code and message on failure, so
        // every path settles the promise exactly once.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", userId, userId, true, new IUidLoginCallback() {
            @Override
            public void onSuccess(User user, final long homeId) {
                Log.e("homeId--->", String.valueOf(homeId));
                // Loads the home details; the token request below uses the id read from this
                // HomeBean rather than the homeId the login returned.
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(final HomeBean homeBean) {
                        Log.e("homeBen--->", String.valueOf(homeBean.getHomeId()));

                        // Requests the pairing token for that home; startNet later needs both this
                        // token and the home id.
                        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeBean.getHomeId(), new ITuyaActivatorGetToken() {
                            @Override
                            public void onSuccess(String token) {
                                Log.e("token--->", "obtained");



                                WritableMap map = Arguments.createMap();
                                // homeId goes to JS as a string, and startNet turns it back into a
                                // number with Long.valueOf.
                                map.putString("homeId", String.valueOf(homeBean.getHomeId()));
                                map.putString("token", token);
                                promise.resolve(map);


                            }

                            @Override
                            public void onFailure(String code, String error) {
                                Log.e("token错误--->", code);
                                promise.reject(code, error);
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String error) {
                        Log.e("homeDetai错误--->", error);
                        promise.reject(code, error);
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                Log.e("home错误--->", error);
                // Only a login failure also shows a toast; the two later failures just reject.
                Toast.makeText(reactContext, "code: " + code + "error:" + error, Toast.LENGTH_SHORT).show();
                promise.reject(code, error);
            }
        });
    }

    /**
     * Holds every device reported during the current scan; each call to scan clears it first.
     */
    List<ScanDeviceBean> mScanDeviceBeans = new ArrayList<>();

    @ReactMethod
    public void scan(String address, String uuid, final Promise promise) {
        Log.e("开始扫描", address);
        if (mScanDeviceBeans != null) {
            mScanDeviceBeans.clear();
        }
        // Scans for single-mode BLE devices for up to 60000 ms (60 s), unless stopScan ends it
        // sooner.
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(60000)
                .addScanType(ScanType.SINGLE)
                .build();
        // Nothing is returned through the promise; each device found starts its own product
        // lookup, and each lookup that succeeds sends one deviceList event.
        TuyaHomeSdk.getBleOperator().startLeScan(setting, new TyBleScanResponse() {
            @Override
            public void onResult(final ScanDeviceBean scanDeviceBean) {

                Log.e("扫描结果--》》", scanDeviceBean.toString());

                mScanDeviceBeans.add(scanDeviceBean);
                // Looks up the product's display name by product id, uuid and mac. When this fails
                // the device is only logged, so JS never sees devices whose lookup fails.
                TuyaHomeSdk.getActivatorInstance().getActivatorDeviceInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(),scanDeviceBean.getMac(), new ITuyaDataCallback<ConfigProductInfoBean>() {
                    @Override
                    public void onSuccess(ConfigProductInfoBean configProductInfoBean) {
                        Log.e("获取设备详细信息success","getDeviceInfo:"+configProductInfoBean.getName());

                        WritableMap map = Arguments.createMap();
                         map.putString("name", configProductInfoBean.getName());
                         // deviceId carries the BLE address; JS passes it back to startNet as
                         // address, together with deviceType, uuid and mac.
                         map.putString("deviceId", scanDeviceBean.getAddress());
                         map.putInt("deviceType", scanDeviceBean.getDeviceType());
                         map.putString("uuid", scanDeviceBean.getUuid());
                         map.putString("mac", scanDeviceBean.getMac());
                         sendEvent(reactContext, "deviceList", map);
                    }
                    @Override
                    public void onError(String code, String error) {
                        Log.e("获取设备详细信息fail","getDeviceInfoError:"+error);

                    }
                });

            }
        });
    }

    @ReactMethod
    public void stopScan(final Promise promise) {
        // Stops the LE scan that scan started, before its 60 s timeout runs out.
        TuyaHomeSdk.getBleOperator().stopLeScan();
    }

    @ReactMethod
    public void startNet(String address, int deviceType, String uuid, String mac, String ssid, String pwd, String homeId, String token, final Promise promise) {
        Log.e("开始配网----》》", ssid);
        // Builds one activation request from a scanned device's fields, the Wi-Fi ssid and pwd,
        // and the homeId and token that loginGethomeId returned.
        MultiModeActivatorBean mode = new MultiModeActivatorBean();
        mode.deviceType = deviceType;
        mode.uuid = uuid;
        mode.address = address;
        mode.mac = mac;
        mode.ssid = ssid;
        mode.pwd = pwd;
        mode.token = token;
        // homeId must be a decimal string such as "12345"; any other value makes Long.valueOf
        // throw NumberFormatException before activation starts.
        mode.homeId = Long.valueOf(homeId);
        // The activation may take up to 120000 ms (2 min).
        mode.timeout = 120000L;
        TuyaHomeSdk.getActivator().newMultiModeActivator().startActivator(mode, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                Log.e("配网成功--》", deviceBean.getDevId());
                WritableMap map = Arguments.createMap();
                // JS tells the outcomes apart by state: "0000" comes with the real devId and name,
                // "1111" marks a failure.
                map.putString("state", "0000");
                map.putString("devId", deviceBean.getDevId());
                map.putString("name", deviceBean.getName());
                sendEvent(reactContext, "startNet_Event", map);
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                Log.e("配网失败--》", msg);
                WritableMap map = Arguments.createMap();
                map.putString("state", "1111");
                // On failure, devId and name both carry the SDK message, and the numeric code is
                // not passed on.
                map.putString("devId", msg);
                map.putString("name", msg);
                sendEvent(reactContext, "startNet_Event", map);
            }
        });
    }

    // 跳转到wifi页面
    @ReactMethod
    public void setWifi() {
        // Launched as a plain intent over the current activity; nothing is reported back to JS.
        getCurrentActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    // 向JS发送事件
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Emits through RCTDeviceEventEmitter, so JS gets the map on DeviceEventEmitter listeners
        // registered for eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

}
