// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * One device as a user sees it. The DP map is live: it is the device's own map, shared by every
 * user who has the device, and changes as DPs are applied or reported.
 */
public class DeviceBean {
    private final String devId;
    private final String productId;
    private final Map<String, Object> dps;
    private final Boolean isShare;
    private String name;
    private Boolean isOnline = true;

    public DeviceBean(String devId, String name, String productId, Map<String, Object> dps, boolean isShare) {
        this.devId = devId;
        this.name = name;
        this.productId = productId;
        this.dps = dps;
        this.isShare = isShare;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /** True when another account owns the device and shared it with this user. */
    public Boolean getIsShare() {
        return isShare;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
