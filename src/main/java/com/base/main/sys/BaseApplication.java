package com.base.main.sys;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

/**
 * 全局 Application 逻辑
 */
public abstract class BaseApplication extends Application {

    /**
     * The application, for code that has no Context at hand. Set by init, before anything reads it.
     */
    public static Context applicationContext;

    /**
     * Must be called first in the subclass's onCreate.
     */
    public void init(Context context) {
        applicationContext = context;
        // The avatar flow hands file:// Uris to the camera and crop apps (ResourceUtil), which the
        // default VM policy of apps targeting API 24+ refuses with FileUriExposedException.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * 提示：字符串资源 id
     */
    public abstract void alert(Integer id);

    /**
     * 提示：文字
     */
    public abstract void alert(String text);

    /**
     * 隐藏提示
     */
    public abstract void removeAlert();
}
