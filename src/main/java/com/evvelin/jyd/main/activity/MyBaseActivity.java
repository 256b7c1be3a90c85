/*
 * Gives activities short calls that route toast messages through the shared application instance.
 */
package com.evvelin.jyd.main.activity;

import com.base.main.activity.BaseActivity;
import com.evvelin.jyd.main.app.MyBaseApplication;

public abstract class MyBaseActivity extends BaseActivity {
    public void alert(int stringId){
        MyBaseApplication.getInstance().alert(stringId);
    }
    public void alert(String text){
        MyBaseApplication.getInstance().alert(text);
    }
}
