// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.android.hardware.model;

/** Answer to a DP publish or a device list query. */
public interface IControlCallback {
    void onSuccess();

    void onError(String code, String error);
}
