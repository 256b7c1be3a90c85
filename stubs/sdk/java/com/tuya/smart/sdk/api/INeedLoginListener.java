// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk.api;

import android.content.Context;

/** Told when a call needs a signed-in user and there is none. */
public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
