// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.api;

/** Events of one cloud device. */
public interface IDevListener {
    /** dpJson holds only the DPs that changed, e.g. {"1":true}. */
    void onDpUpdate(String devId, String dpJson);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
