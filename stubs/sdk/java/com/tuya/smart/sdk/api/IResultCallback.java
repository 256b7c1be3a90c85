// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.api;

/** Answer to a device removal or rename. */
public interface IResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
