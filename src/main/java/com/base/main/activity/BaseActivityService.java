package com.base.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity 必要方法
 */
public interface BaseActivityService {
    /**
     * Alert
     */
    void alert(int id);

    /**
     * Alert
     */
    void alert(String msg);

    /**
     * 强制关闭当前页面, 忽略自定义 finish()
     */
    void forceFinish();

    /**
     * 检查当前 Activity 是否在运行
     */
    boolean isActivityRunning();

    /**
     * 启动新的 Activity
     */
    @SuppressWarnings("rawtypes")
    void startNewActivity(Intent mIntent, Class mClass);

    /**
     * 跳转并返回值
     */
    @SuppressWarnings("rawtypes")
    void startNewActivityForResult(Intent mIntent, Class mClass, Integer requestCode);

    /**
     * 得到当前Activity
     */
    Activity getCurrentActivity();

    /**
     * 获取Context
     */
    Context getContext();
}
