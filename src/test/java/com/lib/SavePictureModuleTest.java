/*
 * Tests SavePictureModule against a local HTTP server serving a 40x30 PNG. Each save is expected
 * to leave a 40x30 JPEG in a folder named renrorex, show the success toast and scan one path. A
 * failure is expected to show the error toast, write nothing and scan nothing. Robolectric's
 * shadows record the toasts, scanned paths, broadcasts and started activities that the checks
 * read.
 */
package com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import com.lib.savePicture.SavePictureModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class SavePictureModuleTest {
    private final ReactHost host = new ReactHost();
    private final SavePictureModule save = host.module("SavePicture");
    private final Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    /**
     * Port 0 lets the system pick a free port; the url below uses the one actually bound.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/picture.png";

    public SavePictureModuleTest() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.createContext("/picture.png", exchange -> {
            // Every request to this path gets the same PNG bytes with their exact length; other
            // paths get the server's 404.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static File savedJpegOfThePicture(String path) {
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // Although a PNG was served, outMimeType must read image/jpeg, so the saved file is
        // expected to be a JPEG.
        BitmapFactory.decodeFile(path, saved);
        assertEquals("image/jpeg 40x30", saved.outMimeType + " " + saved.outWidth + "x" + saved.outHeight);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        return new File(path);
    }

    private static String onlyScannedPath() {
        // Exactly one scanned path is expected, and calling this again after a failure shows that
        // the failure scanned nothing.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        return ShadowMediaScannerConnection.getSavedPaths().iterator().next();
    }

    @Test
    public void saveToPictureWritesAndScansTheImageAndABadUrlWritesNothing() {
        save.saveToPicture(url);
        File folder = savedJpegOfThePicture(onlyScannedPath()).getParentFile();
        assertEquals("renrorex", folder.getName());
        int files = folder.list().length;
        // The url becomes /missing.png, which the server answers with 404.
        save.saveToPicture(url.replace("picture", "missing"));
        assertEquals("保存出错啦、、", ShadowToast.getTextOfLatestToast());
        // The unchanged file count shows the failed download wrote nothing.
        assertEquals(files, folder.list().length);
        onlyScannedPath();
    }

    @Test
    public void initSaveSavesTheSameWayAndAnswersTheCallbacks() throws Exception {
        // An array lets the lambdas record which callback ran and with what.
        String[] told = new String[1];
        save.initSave(url, args -> told[0] = "saved " + args[0], args -> told[0] = "failed " + args[0]);
        File saved = savedJpegOfThePicture(onlyScannedPath());
        // The success callback is expected to receive the saved file's path.
        assertEquals("saved " + saved, told[0]);
        File folder = saved.getParentFile();
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        folder.createNewFile(); // renrorex is now a file, so no picture can be written in it
        save.initSave(url, args -> told[0] = "saved " + args[0], args -> told[0] = "failed " + args[0]);
        // The blocking file goes before the checks, so a failing check does not leave it in place.
        folder.delete();
        // The error callback is given the same text as the error toast.
        assertEquals("failed 保存出错啦、、", told[0]);
        assertEquals("保存出错啦、、", ShadowToast.getTextOfLatestToast());
        onlyScannedPath();
    }

    @Test
    public void saveImageToGallerySavesABitmapAndRefusesNull() {
        SavePictureModule.saveImageToGallery(host.activity, picture);
        // Here the file is expected to be announced with a media-scanner broadcast rather than
        // through MediaScannerConnection.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(savedJpegOfThePicture(scan.getData().getPath()).getPath().contains("/renrorex/"));
        // A null bitmap is expected to end in the error toast rather than an exception.
        SavePictureModule.saveImageToGallery(host.activity, null);
        assertEquals("保存出错啦、、", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoNotificationSettingOpensTheAppsNotificationSettings() {
        save.gotoNotificationSetting();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals("com.renrorex.yunshang", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
