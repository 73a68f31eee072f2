/*
 * Checks what PayPackage hands React Native, and that both WeChat callback screens finish
 * themselves once created.
 */
package com.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrorex.yunshang.wxapi.WXEntryActivity;
import com.renrorex.yunshang.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** What the hosts start: React Native's modules from PayPackage, and WeChat's callback screens. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @Test
    public void payPackageHandsReactNativeTheFourModulesAndNoViewManagers() {
        ReactHost host = new ReactHost();
        // The host's map keeps the order in which the package returned the modules, so the order
        // is checked too.
        assertEquals(Arrays.asList("DeviceModule", "UploadModule", "SavePicture", "PayModule"),
                new ArrayList<>(host.modules.keySet()));
        assertTrue(new PayPackage().createViewManagers(host.context).isEmpty());
    }

    @Test
    public void weChatShareCallbackHandsBack() {
        // isFinishing is true when the screen called finish during onCreate, the only lifecycle
        // step run.
        assertTrue(ReactHost.startedAsWeChatDoes(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void weChatPayCallbackHandsBack() {
        assertTrue(ReactHost.startedAsWeChatDoes(WXPayEntryActivity.class).isFinishing());
    }
}
