/*
 * Application entry point. It keeps a static reference to itself, initialises the Tuya SDK, and
 * clears the stored Tuya user whenever the SDK reports that a login is needed. The alert and
 * removeAlert calls post messages to mHandler, which builds, shows or cancels a single custom
 * toast. Only one toast is alive at a time, and the previous one is cancelled first. The toast
 * view, its text view and the notification setting live in the static AppHelp holder. The holder
 * is filled on first use by reading myBaseApplication, so onCreate must set that field before any
 * toast is shown.
 */
package com.evvelin.jyd.main.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.main.sys.BaseApplication;
import com.base.util.AndroidUtil;
import com.base.util.DensityUtil;
import com.evvelin.jyd.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.INeedLoginListener;

public class MyBaseApplication extends BaseApplication {
    /**
     * Set in onCreate. getInstance returns null before that.
     */
    private static MyBaseApplication myBaseApplication;
    public static String deviceToken = null;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
        myBaseApplication = this;
        // 涂鸦初始化
        TuyaSdk.init(this);
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                TuyaUser.getUserInstance().removeUser();
            }
        });
    }

    public static MyBaseApplication getInstance() {
        return myBaseApplication;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the application.
     * Any alert call therefore does its toast work on that thread. Message 1 shows a toast and
     * message 2 hides it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//显示
                // An alert with a null value shows nothing and leaves any current toast in place.
                if (msg.obj == null)
                    return;
                else {
                    // Cancels the previous toast so rapid alerts replace each other instead of
                    // queuing.
                    if (AppHelp.toast != null) {
                        AppHelp.toast.cancel();
                    }
                    AppHelp.toast = new Toast(myBaseApplication);
                    // Anchored to the bottom, lifted 60 dp converted to pixels for the screen
                    // density.
                    AppHelp.toast.setGravity(Gravity.BOTTOM, 0, DensityUtil.dip2px(myBaseApplication, 60));
                    AppHelp.toast.setDuration(Toast.LENGTH_SHORT);
                    // Every toast reuses the same inflated view and text view from AppHelp.
                    AppHelp.toast.setView(AppHelp.rootView);
                    // An Integer is treated as a string resource id and a String as literal text.
                    // Any other object keeps the previous text.
                    if (msg.obj instanceof Integer) {
                        AppHelp.mTextView.setText(((Integer) msg.obj).intValue());
                    }

                    if (msg.obj instanceof String) {
                        AppHelp.mTextView.setText(msg.obj.toString());
                    }
                    // notificationEnabled is read only once, when AppHelp first loads, so a later
                    // change to the notification setting is not seen.
                    if (AppHelp.notificationEnabled) {
                        AppHelp.toast.show();
                    } else {
                        AndroidUtil.showSystemToast(AppHelp.toast);
                    }
                }
            } else if (msg.what == 2) {//隐藏
                if (AppHelp.toast != null) {
                    AppHelp.toast.cancel();
                }
            }
        }
    };

    /**
     * Static holder whose initializer runs on its first access, inside handleMessage. At that
     * point it inflates the toast layout once and caches the notification setting.
     */
    static class AppHelp {
        static Toast toast;
        static View rootView;
        static boolean notificationEnabled;
        static TextView mTextView;

        static {
            myBaseApplication.initHandler();
        }
    }

    void initHandler() {
        AppHelp.rootView = LayoutInflater.from(myBaseApplication).inflate(R.layout.taost_layout, null);
        AppHelp.mTextView = AppHelp.rootView.findViewById(R.id.message);
        AppHelp.notificationEnabled = AndroidUtil.isNotificationEnabled(myBaseApplication);
    }

    @Override
    public synchronized void alert(Integer idOrStr) {
        Message msg = new Message();
        msg.obj = idOrStr;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    @Override
    public synchronized void alert(String idOrStr) {
        Message msg = new Message();
        msg.obj = idOrStr;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    @Override
    public synchronized void removeAlert() {
        Message msg = new Message();
        // Message 2 cancels the current toast if there is one. It does nothing if no toast has
        // been shown yet.
        msg.what = 2;
        mHandler.sendMessage(msg);
    }
}
