/*
 * Registers a React Native native module that JS reaches under the name PayModule and that, as
 * shown, offers JS no methods.
 */
package com.lib;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class PayModule extends ReactContextBaseJavaModule {

    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "PayModule";
    }
}
