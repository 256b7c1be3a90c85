/*
 * Sends the user to the login screen. It starts Activity_Login first, then closes every other
 * tracked activity, so the login screen is left alone on the stack.
 */
package com.evvelin.jyd.main.activity;

import android.content.Intent;

import com.base.main.activity.BaseActivityManager;
import com.evvelin.jyd.activity.external.Activity_Login;

public class MyBaseActivityManager {
    public static void goLogin() {
        BaseActivityManager.getInstance()
                .startActivity(new Intent(), null, Activity_Login.class);
        BaseActivityManager.getInstance().closeOtherActivity(Activity_Login.class);
    }
}
