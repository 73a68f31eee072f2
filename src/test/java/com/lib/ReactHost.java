/*
 * Plays the React Native host for the Robolectric tests: a resumed activity made current in a
 * ReactApplicationContext, an event emitter that queues every emitted event, and PayPackage's
 * modules registered by name. Tests poll the queue for events and pass JsPromise instances to
 * answer calls.
 */
package com.lib;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Plays React Native's part. */
class ReactHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    /**
     * A blocking queue, so events emitted on any thread can be polled from the test's thread.
     */
    final BlockingQueue<Map.Entry<String, Object>> events = new LinkedBlockingQueue<>();
    final Map<String, NativeModule> modules = new LinkedHashMap<>();

    ReactHost() {
        // A tuya.devices given on the command line is kept; otherwise the sample file is used, and
        // either way it is set before any module is made.
        System.setProperty("tuya.devices", System.getProperty("tuya.devices", "src/test/java/com/lib/devices.txt"));
        context.onHostResume(activity);
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(new AbstractMap.SimpleEntry<>(name, data)));
        for (NativeModule module : new PayPackage().createNativeModules(context)) {
            // A later module with a name already used replaces the earlier one but keeps its place
            // in the order.
            modules.put(module.getName(), module);
        }
    }

    <T> T module(String name) {
        // Unchecked cast: an unknown name gives null, and a wrong type fails with
        // ClassCastException where the caller assigns it.
        return (T) modules.get(name);
    }

    static Activity startedAsWeChatDoes(Class<? extends Activity> screen) {
        Intent intent = new Intent().setClassName("com.renrorex.yunshang", screen.getName());
        return Robolectric.buildActivity(screen, intent).create().get();
    }

    /** The next event as "name data", or null when none comes within the wait. */
    String nextEvent(long millis) throws InterruptedException {
        Map.Entry<String, Object> event = events.poll(millis, TimeUnit.MILLISECONDS);
        return event == null ? null : event.getKey() + " " + event.getValue();
    }

    /** A JS promise: it completes with the resolved value, or "reject code message". */
    static class JsPromise extends CompletableFuture<Object> implements Promise {
        @Override
        public void resolve(Object value) {
            complete(value);
        }

        @Override
        public void reject(String code, String message) {
            // A reject completes the future normally with text such as "reject -1 -1", so tests
            // compare it like any value.
            complete("reject " + code + " " + message);
        }

        /** Waits 10 s at the most; a promise left unanswered throws CompletionException. */
        @Override
        public Object get() {
            // orTimeout fails the future itself, so a resolve arriving after the 10 s is ignored.
            return orTimeout(10, TimeUnit.SECONDS).join();
        }
    }
}
