// Stand-in for React Native: a native view type; this app has none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
