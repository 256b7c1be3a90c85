// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.api;

/** Answer to a named API request; the result's toString() is JSON. */
public interface IRequestCallback {
    void onSuccess(Object result);

    void onFailure(String code, String error);
}
