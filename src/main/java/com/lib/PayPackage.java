/*
 * Registers this library's four native modules with React Native, so JS can reach each one by its
 * getName value; it provides no view managers.
 */
package com.lib;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lib.savePicture.SavePictureModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PayPackage implements ReactPackage {
    /**
     * React Native calls this with its context and gets a new instance of every module, all
     * sharing that context.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        //注册module
        return Arrays.<NativeModule>asList(
          new DeviceModule(reactContext),
          new UploadModule(reactContext),
          new SavePictureModule(reactContext),
          new PayModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
