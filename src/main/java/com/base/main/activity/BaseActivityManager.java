/*
 * Process-wide singleton that tracks open screens in two places: a list of registered activity
 * instances and a set of classes started through it. startActivity and startActivityForResult
 * refuse any class already in the set, and a class leaves the set only through
 * onDestroy(Activity), which the base screens call on finish. The close methods walk the list and
 * finish each screen through BaseActivityService.
 */
package com.base.main.activity;

import android.app.Activity;
import android.content.Intent;

import com.base.main.sys.BaseApplication;
import com.base.main.sys.Console;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 全局 Activity 管理
 */
public final class BaseActivityManager {

    private static BaseActivityManager instance = null;

    /**
     * 已启动的 Activity 类集合
     */
    private Set<Class<? extends Object>> mStartedClasses;

    private BaseActivityManager() {
        mStartedClasses = new HashSet<Class<? extends Object>>();
    }

    public static BaseActivityManager getInstance() {
        if (instance == null)
            instance = new BaseActivityManager();
        return instance;
    }

    /**
     * 所有 Activity 列表
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Returns the live list. Finishing or destroying an activity removes it from this same list.
     */
    public List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * 返回当前mStartedClasses集合
     */
    public Set<Class<? extends Object>> getStartedClasses() {
        return mStartedClasses;
    }

    /**
     * 当前 Activity 加入列表
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
        Console.log("ACTIVITY-NEW", activity.getClass().toString());
        Console.log("ACTIVITY-SIZE", "" + activityList.size() + " ");
    }

    /**
     * 新页面注册到列表并跳转
     */
    @SuppressWarnings("rawtypes")
    public boolean startActivity(Intent mIntent, Activity mActivity,
                                 Class<? extends Object> mClass) {
        // 已存在则不再启动
        if (mStartedClasses.contains(mClass)) {
            Console.log("ACTIVITY-EXIST", mClass.toString());
            return false;
        } else {
            // Activity加入进集合
            mStartedClasses.add(mClass);
            // With a source activity, the new screen is started from it. Otherwise the first list
            // entry, the earliest registered screen still listed, is used, and only an empty list
            // falls back to the application context.
            if (mActivity != null) {
                // 传递进来的Activity，作为上一个activity
                mIntent.setClass(mActivity, mClass);
                mActivity.startActivity(mIntent);
            } else {
                // 没有提供Activity，优先使用activityList中的第一个Activity作为上一个activity
                if (!activityList.isEmpty()) {
                    mIntent.setClass(activityList.get(0), mClass);
                    activityList.get(0).startActivity(mIntent);
                } else {
                    // 使用Application的context
                    mIntent.setClass(BaseApplication.applicationContext, mClass);
                    mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mIntent.setAction(Intent.ACTION_MAIN);
                    // 在新的任务栈中启动
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
                    // also replaces any flags the caller put on the intent.
                    BaseApplication.applicationContext.startActivity(mIntent);
                }
            }
            return true;
        }
    }

    /**
     * 启动页面取结果
     */
    @SuppressWarnings("rawtypes")
    public void startActivityForResult(Intent mIntent, Activity mActivity,
                                       Class<? extends Object> mClass, Integer requestCode) {
        // Same once-per-class rule as startActivity, but mActivity must be non-null as it is used
        // directly, and nothing tells the caller when the start is skipped.
        if (mStartedClasses.contains(mClass)) {
            Console.log("ACTIVITY-EXIST", mClass.toString());
        } else {
            mStartedClasses.add(mClass);
            mIntent.setClass(mActivity, mClass);
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }

    /**
     * Called from finish and forceFinish of the base screens. It removes both the class and the
     * instance, so the class can be started again.
     */
    public void onDestroy(Activity activity) {
        Console.log("onDestroy", activity.getClass().getName());
        mStartedClasses.remove(activity.getClass());
        activityList.remove(activity);
    }

    /**
     * 关闭所有页面
     */
    public void closeAllActivity() {
        // Walks from the end because forceFinish removes the entry from this list through
        // onDestroy, so lower indices stay valid. For example, with three screens it finishes
        // indices 2, 1, then 0.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            BaseActivityService activity = (BaseActivityService) activityList.get(i);
            activity.forceFinish();
        }
    }

    /**
     * 关闭除指定类以外的所有页面
     */
    public void closeOtherActivity(Class act) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            BaseActivityService activity = (BaseActivityService) activityList.get(i);
            // Compares exact classes, so every instance of act is kept while a subclass of act is
            // still closed.
            if (act != activity.getClass()) {
                activity.forceFinish();
            }
        }
    }

    /**
     * 关闭指定页面
     */
    public void closeActivity(Activity activity) {
        BaseActivityService act = (BaseActivityService) activity;
        act.forceFinish();
    }
}
