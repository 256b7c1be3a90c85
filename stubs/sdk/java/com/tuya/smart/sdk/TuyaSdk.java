// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import android.content.Context;

import com.tuya.smart.sdk.api.INeedLoginListener;

/** SDK set-up: the application context and who to tell when a sign-in is needed. */
public class TuyaSdk {

    public static void init(Context context) {
        TuyaCloud.context = context;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        TuyaCloud.needLogin = listener;
    }
}
