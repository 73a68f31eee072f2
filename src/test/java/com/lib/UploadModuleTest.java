/*
 * Tests UploadModule with a VOD client that copies each file into the folder named by the upload
 * address. A good upload resolves "0000", reports progress per 64 KiB chunk and ends with an
 * identical copy. A missing file rejects, and an empty auth reports failure. The tests also check
 * testEnevt's event and the full-screen window flags.
 */
package com.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager.LayoutParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UploadModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ReactHost host = new ReactHost();
    private final UploadModule upload = host.module("UploadModule");

    private File video() throws Exception {
        // Seed 7 makes the 204800 bytes the same on every call, so the later video() rewrite
        // matches the upload.
        byte[] bytes = new byte[200 * 1024];
        new Random(7).nextBytes(bytes);
        return Files.write(folder.getRoot().toPath().resolve("clip.mp4"), bytes).toFile();
    }

    @Test
    public void videoUploadReportsProgressThenSuccessAndTheBytesArrive() throws Exception {
        File address = folder.newFolder("vod");
        ReactHost.JsPromise promise = new ReactHost.JsPromise();
        upload.videoUpload("file://" + video().getPath(), "auth", address.getPath(), promise);
        assertEquals("0000", promise.get());
        // 204800 bytes go in 65536-byte chunks: 65536, 131072 and 196608 bytes are 32, 64 and 96
        // percent, and the end reports state 1 at 100.
        for (String event : new String[]{"0, progress=32", "0, progress=64", "0, progress=96", "1, progress=100"}) {
            assertEquals("progress_enevt {state=" + event + "}", host.nextEvent(5000));
        }
        assertArrayEquals(Files.readAllBytes(video().toPath()), Files.readAllBytes(new File(address, "clip.mp4").toPath()));
    }

    @Test
    public void videoUploadOfAMissingFileRejects() throws Exception {
        ReactHost.JsPromise promise = new ReactHost.JsPromise();
        upload.videoUpload("file:///no/such/clip.mp4", "auth", folder.getRoot().getPath(), promise);
        assertEquals("reject -1 -1", promise.get());
        // A rejected upload must emit no event within 300 ms.
        assertNull(host.nextEvent(300));
    }

    @Test
    public void videoUploadWithoutAuthFails() throws Exception {
        upload.videoUpload("file://" + video().getPath(), "", folder.getRoot().getPath(), new ReactHost.JsPromise());
        assertEquals("progress_enevt {state=-1, progress=0}", host.nextEvent(5000));
    }

    @Test
    public void testEnevtSendsFullProgress() throws Exception {
        upload.testEnevt(new ReactHost.JsPromise());
        assertEquals("progress_enevt {state=0, progress=100}", host.nextEvent(0));
    }

    @Test
    public void setFullScreenSetsAndClearsTheThreeFlags() {
        int flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        for (boolean fullScreen : new boolean[]{true, false}) {
            upload.setFullScreen(fullScreen);
            shadowOf(Looper.getMainLooper()).idle();
            // Masking with the three flags ignores the window's other flags: all three are set for
            // full screen and none are set after.
            assertEquals(fullScreen ? flags : 0, host.activity.getWindow().getAttributes().flags & flags);
        }
    }
}
