/*
 * Base FragmentActivity for support-library screens, set up like the plain base screen. init
 * registers with BaseActivityManager, inflates the layout, runs the four hooks in order and then
 * creates the loading dialog. It also keeps the activity passed to init. That reference decides
 * both whether finish unregisters from the manager and which screen new screens are started from.
 */
package com.base.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.base.widgets.Dialog_LoadingDefault;

/**
 * 全局 FragmentActivity 逻辑
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements BaseActivityService {
    /**
     * Activity 引用
     */
    private Activity activity;
    /**
     * Set together with the activity field in init, and null before that, as getContext then
     * returns.
     */
    protected Context mContext;
    public Dialog_LoadingDefault mDialog_LoadingDefault;
    protected boolean onStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The activity argument is stored and used as the start point for navigation, so callers
     * normally pass this. The dialog is still null during the four hooks.
     */
    protected void init(Activity activity, int layoutId) {
        this.activity = activity;
        this.mContext = activity;
        BaseActivityManager.getInstance().addActivity(activity);
        setContentView(layoutId);
        initView();
        setActionBar();
        initData();
        setListener();

        initLoadingDialog();
    }

    /**
     * 获取圆圈进度条引用
     */
    private void initLoadingDialog() {
        mDialog_LoadingDefault = new Dialog_LoadingDefault(mContext);
    }

    /**
     * Activity View 初始化
     */
    protected abstract void initView();

    /**
     * ActionBar 设置
     */
    protected abstract void setActionBar();

    /**
     * Activity Data 初始化
     */
    protected abstract void initData();

    /**
     * Activity Listeners 初始化
     */
    protected abstract void setListener();

    @Override
    public void finish() {
        // Skipped if init never ran, since nothing was registered then.
        if (activity != null)
            BaseActivityManager.getInstance().onDestroy(activity);
        if (mDialog_LoadingDefault != null)
            mDialog_LoadingDefault.dismiss();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A screen the system recreates (e.g. on rotation) is destroyed without finish, so its
        // old instance leaves the manager's list here; its class stays, as the screen is still open.
        BaseActivityManager.getInstance().getActivityList().remove(this);
        super.onDestroy();
    }

    @Override
    public void forceFinish() {
        if (activity != null)
            BaseActivityManager.getInstance().onDestroy(activity);
        if (mDialog_LoadingDefault != null)
            mDialog_LoadingDefault.dismiss();
        super.finish();
    }

    @Override
    public boolean isActivityRunning() {
        return !isFinishing();
    }

    /**
     * 跳转新页面
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void startNewActivity(Intent mIntent, Class mClass) {
        // If init was not called, activity is null. The manager then starts from its first listed
        // screen, or from the application context in a new task when the list is empty.
        BaseActivityManager.getInstance().startActivity(mIntent, activity, mClass);
    }

    /**
     * 跳转新页面获取结果
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void startNewActivityForResult(Intent mIntent, Class mClass, Integer requestCode) {
        // Needs init to have run, as the manager calls startActivityForResult on this reference.
        BaseActivityManager.getInstance().startActivityForResult(mIntent, activity, mClass, requestCode);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void onStart() {
        // onStart is true only between onStart and the next onPause or onStop.
        onStart = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        onStart = false;
        super.onStop();
    }

    @Override
    protected void onPause() {
        onStart = false;
        super.onPause();
    }
}
