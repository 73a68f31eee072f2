// Stand-in for React Native: the answer to a JS call; the JS side implements it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
