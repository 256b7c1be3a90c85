// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.android.user.api;

/** Answer to a nickname change. */
public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
