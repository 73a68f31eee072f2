// Stand-in for Tuya's SDK: a home's details.
package com.tuya.smart.home.sdk.bean;

public class HomeBean {
    private final long homeId;

    public HomeBean(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
