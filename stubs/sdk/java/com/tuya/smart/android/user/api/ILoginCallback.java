// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Answer to a login. */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
