package com.base.util;

import android.content.Context;

import com.base.main.sys.BaseApplication;

import java.io.File;

public class FileUtils {

    /**
     * The app's own folder on external storage (internal files when there is none), ending in
     * "/". The app may write there without any storage permission.
     */
    public static String getSDPath() {
        Context context = BaseApplication.applicationContext;
        File dir = context.getExternalFilesDir(null);
        if (dir == null)
            dir = context.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
