/*
 * Base screen that subclasses set up by calling init. init registers the screen with the
 * BaseActivityManager singleton, inflates the layout, runs the four setup hooks in a fixed order
 * and then creates the loading dialog. Navigation goes through the manager, so a class already
 * open is not started again. finish and forceFinish unregister the class so it can be opened once
 * more, and subclasses must still supply alert from BaseActivityService.
 */
package com.base.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.widgets.Dialog_LoadingDefault;

/**
 * 全局 Activity 逻辑
 */
public abstract class BaseActivity extends Activity implements
        BaseActivityService {
    /**
     * Set in init and null until then, so getContext returns null before init runs.
     */
    protected Context mContext;
    public Dialog_LoadingDefault mDialog_LoadingDefault;
    /**
     * True between onStart and the next onPause or onStop.
     */
    protected boolean onStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call from the subclass, normally in onCreate after super. The dialog is built last, so
     * mDialog_LoadingDefault is still null inside initView, setActionBar, initData and
     * setListener.
     */
    protected void init(Activity activity, int layoutId) {
        mContext = activity;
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
        // Drops this class from the started set and this instance from the list. Without it, later
        // startNewActivity calls for this class would be refused.
        BaseActivityManager.getInstance().onDestroy(this);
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
        BaseActivityManager.getInstance().onDestroy(this);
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
        // Passes this screen as the one the new screen is started from.
        BaseActivityManager.getInstance().startActivity(mIntent, this, mClass);
    }

    /**
     * 跳转新页面获取结果
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void startNewActivityForResult(Intent mIntent, Class mClass,
                                          Integer requestCode) {
        BaseActivityManager.getInstance().startActivityForResult(mIntent, this,
                mClass, requestCode);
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
