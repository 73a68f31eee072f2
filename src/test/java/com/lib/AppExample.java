/*
 * Drives each native module the way the JS app would, through one ReactHost, and prints what every
 * call resolves, emits or starts instead of asserting it. The device calls chain together: login
 * yields a home id and token, and the scan's first event yields a device. startNet then pairs that
 * device with the home, but only when both were obtained. The upload, full-screen, picture and
 * WeChat steps follow, each reading its results from the host's event queue or from Robolectric's
 * shadows. System properties such as user, ssid, pwd, video, uploadAddress, uploadAuth and
 * imageUrl replace the defaults.
 */
package com.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.react.bridge.WritableMap;
import com.lib.savePicture.SavePictureModule;
import com.renrorex.yunshang.wxapi.WXEntryActivity;
import com.renrorex.yunshang.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The start: calls each job as the JS app would and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    private final ReactHost host = new ReactHost();

    @Test
    public void run() throws Exception {
        print("modules", host.modules.keySet());
        DeviceModule device = host.module("DeviceModule");
        UploadModule upload = host.module("UploadModule");
        SavePictureModule save = host.module("SavePicture");

        ReactHost.JsPromise login = new ReactHost.JsPromise();
        device.loginGethomeId(System.getProperty("user", "demo-user"), login);
        print("loginGethomeId", login.get());
        device.scan("", "", new ReactHost.JsPromise());
        // The first event's data is taken as the found device; it is null when no event arrives
        // within 3 s.
        WritableMap found = (WritableMap) events(3000);
        device.stopScan(new ReactHost.JsPromise());
        print("stopScan, events after it", events(1000));
        // A rejected login completes with a String, so pairing runs only on a resolved map and a
        // found device.
        if (login.get() instanceof WritableMap && found != null) {
            WritableMap home = (WritableMap) login.get();
            device.startNet((String) found.get("deviceId"), (Integer) found.get("deviceType"), (String) found.get("uuid"),
                    (String) found.get("mac"), System.getProperty("ssid", "HomeWifi"), System.getProperty("pwd", "password"),
                    (String) home.get("homeId"), (String) home.get("token"), new ReactHost.JsPromise());
            events(1000);
        }
        device.setWifi();
        print("setWifi started", shadowOf(host.activity).getNextStartedActivity());
        device.setAlipayScheme("example");

        File video = new File(System.getProperty("video", "target/clip.mp4"));
        File address = new File(System.getProperty("uploadAddress", "target/vod"));
        if (System.getProperty("video") == null) {
            // Without -Dvideo a 300 KiB file of zero bytes (307200 bytes) is written; the target
            // folder must already exist, since Files.write makes no parent folders.
            Files.write(video.toPath(), new byte[300 * 1024]);
        }
        if (System.getProperty("uploadAddress") == null) {
            address.mkdirs();
        }
        ReactHost.JsPromise uploaded = new ReactHost.JsPromise();
        upload.videoUpload("file://" + video.getAbsolutePath(), System.getProperty("uploadAuth", "example-auth"),
                address.getPath(), uploaded);
        print("videoUpload", uploaded.get());
        events(3000);
        upload.testEnevt(new ReactHost.JsPromise());
        // A zero wait prints only the events already queued when the call returns.
        events(0);
        for (boolean fullScreen : new boolean[]{true, false}) {
            upload.setFullScreen(fullScreen);
            // idle() runs the tasks queued on the main looper, so changes posted there are in
            // place before the flags are read.
            shadowOf(Looper.getMainLooper()).idle();
            print("setFullScreen(" + fullScreen + ") window flags",
                    Integer.toHexString(host.activity.getWindow().getAttributes().flags));
        }

        String url = System.getProperty("imageUrl", "http://127.0.0.1:8000/picture.jpg");
        save.saveToPicture(url);
        print("saveToPicture toast", ShadowToast.getTextOfLatestToast());
        save.initSave(url, args -> print("initSave success", args[0]), args -> print("initSave err", args[0]));
        print("scanned", ShadowMediaScannerConnection.getSavedPaths());
        SavePictureModule.saveImageToGallery(host.activity, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // get(0) is the first intent the application broadcast, and it throws when there was none.
        print("saveImageToGallery toast", ShadowToast.getTextOfLatestToast() + ", broadcast "
                + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        save.gotoNotificationSetting();
        // Read from the application's shadow, where the intent this call starts is expected.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        print("gotoNotificationSetting started", settings + " " + settings.getExtras());

        for (Class<? extends Activity> screen : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            print(screen.getSimpleName() + " finishing", ReactHost.startedAsWeChatDoes(screen).isFinishing());
        }
    }

    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }

    /**
     * Prints every event as it arrives and returns the first one's data, or null if none came; it
     * stops only after millis pass with no new event, so a steady stream keeps it waiting.
     */
    private Object events(long millis) throws InterruptedException {
        Object first = null;
        Map.Entry<String, Object> event;
        while ((event = host.events.poll(millis, TimeUnit.MILLISECONDS)) != null) {
            print("JS event " + event.getKey(), event.getValue());
            first = first == null ? event.getValue() : first;
        }
        return first;
    }
}
