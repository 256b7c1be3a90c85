/*
 * Hosts the main screen: three tab buttons, three fragments held in this activity, and a receiver
 * for device broadcasts. initView places all three fragments, and initData selects the device tab,
 * creates the shared tip dialog and registers the receiver. setListener wires the tab buttons to
 * fragmentSwitch. Only the device tab is shown inside this screen; the add and personal tabs
 * launch other activities with request code 1111, and when those return the screen switches back
 * to the device tab. Broadcasts either refresh the device fragment or, while onStart is set, show
 * a warning in the shared dialog.
 */
package com.evvelin.jyd.activity.main;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.base.util.ResourceUtil;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.external.WebViewActivity;
import com.evvelin.jyd.activity.main.add.Activity_AddDevice_WifiSetting;
import com.evvelin.jyd.activity.main.next.Activity_Account;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_EchoTip;
import com.evvelin.jyd.dialog.Dialog_Tip;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.data.DataManager;
import com.evvelin.jyd.util.ImageLoaderUtils;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_Home extends MyBaseActivity {
    ImageView imageMenu1, imageMenu2, imageMenu3;
    TextView textActionbarTitle;
    View fragment1, fragment2, fragment3;
    /**
     * The fragments are created once with the activity and reused; fragmentSwitch hides and shows
     * these same instances, and onStart writes straight into personalFragment's views.
     */
    Activity_Home_Fragment1 deviceFragment = new Activity_Home_Fragment1();
    Activity_Home_Fragment2 addFragment = new Activity_Home_Fragment2();
    Activity_Home_Fragment3 personalFragment = new Activity_Home_Fragment3();
    Dialog_Tip mDialog_Tip;
    /**
     * Handles the seven actions registered in initBroadcast. The add and delete actions bring the
     * device tab forward and refresh it. The warning actions only show the dialog while onStart is
     * set, so a warning that arrives while the screen is not started is dropped, not queued.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.evvelin.jyd.delete_device":
                    fragmentSwitch(1);
                    deviceFragment.update();
                    break;
                case "com.evvelin.jyd.new_device":
                    fragmentSwitch(1);
                    // The success message is posted 500 ms later instead of shown at once, so it
                    // appears after the tab switch and refresh have been started.
                    mHandler.sendEmptyMessageDelayed(ACTION_SHOW_ALERT, 500);
                    deviceFragment.update();
                    break;
                case "com.evvelin.jyd.device_warn_01":
                    if (onStart)
                        mDialog_Tip.show(devIdText(intent) + "<BR>Indoor temp. sensor", null);
                    break;
                case "com.evvelin.jyd.device_warn_02":
                    if (onStart)
                        mDialog_Tip.show(devIdText(intent) + "<BR>EVA sensor", null);

                    break;
                case "com.evvelin.jyd.device_warn_04":
                    if (onStart)
                        mDialog_Tip.show(devIdText(intent) + "<BR>Drain", null);

                    break;
                case "com.evvelin.jyd.device_warn_06":
                    if (onStart)
                        mDialog_Tip.show(devIdText(intent) + "<BR>Over cooling", null);

                    break;
                case "com.evvelin.jyd.device_warn_07":
                    if (onStart)
                        mDialog_Tip.show(devIdText(intent) + "<BR>Over heating", null);

                    break;
            }
        }
    };


    /**
     * Escapes the id with htmlEncode so characters such as < or & in it show as text next to the
     * <BR> markup in the warning message. A missing extra becomes the text "null", because
     * String.valueOf turns a null reference into that word.
     */
    private static String devIdText(Intent intent) {
        return TextUtils.htmlEncode(String.valueOf(intent.getStringExtra("devId")));
    }

    /**
     * Registered on mContext and unregistered in onDestroy on the same context; these action
     * strings must match the cases in the receiver's switch.
     */
    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvelin.jyd.new_device");
        filter.addAction("com.evvelin.jyd.delete_device");
        filter.addAction("com.evvelin.jyd.device_warn_07");
        filter.addAction("com.evvelin.jyd.device_warn_06");
        filter.addAction("com.evvelin.jyd.device_warn_04");
        filter.addAction("com.evvelin.jyd.device_warn_02");
        filter.addAction("com.evvelin.jyd.device_warn_01");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * what code for the delayed "added successfully" message; finish uses the separate code -999
     * on the same handler.
     */
    final int ACTION_SHOW_ALERT = 1;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ACTION_SHOW_ALERT) {
                mDialog_Tip.show(getString(R.string.addSuccessfully), null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_home);
        // When the "echo" task check returns true, a tip dialog is offered: confirm opens the web
        // page in WebViewActivity, and cancel calls the same task with false.
        if (DataManager.task("echo", null)) {
            Dialog_EchoTip dialog = new Dialog_EchoTip(this, new DialogListener() {
                @Override
                public void onConfirm(Integer key, Object obj) {
                    startNewActivity(new Intent().putExtra("url", "http://www.vendor.example/echo/"), WebViewActivity.class);

                }

                @Override
                public void onCancel(Integer key) {
                    DataManager.task("echo", false);
                }
            });
            dialog.show(getString(R.string.rollicoolSupportsAlexaEcho), null);
        }
    }

    @Override
    protected void initView() {
        imageMenu1 = findViewById(R.id.imageMenu1);
        imageMenu2 = findViewById(R.id.imageMenu2);
        imageMenu3 = findViewById(R.id.imageMenu3);
        fragment1 = findViewById(R.id.fragment1);
        fragment2 = findViewById(R.id.fragment2);
        fragment3 = findViewById(R.id.fragment3);
        // All three fragments are added in one transaction here; after this they are only hidden
        // and shown, never replaced.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment1, deviceFragment);
        transaction.replace(R.id.fragment2, addFragment);
        transaction.replace(R.id.fragment3, personalFragment);
        transaction.commit();


    }

    @Override
    protected void setActionBar() {
        textActionbarTitle = findViewById(R.id.textActionbarTitle);
        // The back button is hidden, leaving its space in the action bar.
        findViewById(R.id.btnBack).setVisibility(View.INVISIBLE);


    }

    @Override
    protected void initData() {
        // Uses imageMenu1 and textActionbarTitle, so initView and setActionBar must already have
        // assigned them.
        fragmentSwitch(1);//装载界面
        // The dialog is created before initBroadcast, so no broadcast can reach the receiver while
        // mDialog_Tip is still null.
        mDialog_Tip = new Dialog_Tip(mContext, null);

        initBroadcast();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btnMenu1).setOnClickListener(mOnClick);
        findViewById(R.id.btnMenu2).setOnClickListener(mOnClick);
        findViewById(R.id.btnMenu3).setOnClickListener(mOnClick);
    }

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMenu1:
                    fragmentSwitch(1);
                    break;
                case R.id.btnMenu2:
                    fragmentSwitch(2);
                    break;
                case R.id.btnMenu3:
                    fragmentSwitch(3);
                    break;

            }
        }
    };
    /**
     * Starts at 0, which matches no tab, so the first fragmentSwitch(1) is not skipped by the
     * equality check.
     */
    private int currentMenu = 0;

    /**
     * Does nothing if the tab is already current. Otherwise it hides all fragments and resets
     * every icon, then highlights the chosen tab. For 1 it shows the device fragment; for 2 and 3
     * it leaves every fragment hidden and starts another activity with request 1111. For example,
     * tapping tab 3 sets currentMenu to 3 and opens the account screen, and its return calls
     * fragmentSwitch(1), which shows the device list again.
     */
    public void fragmentSwitch(int menu) {
        if (currentMenu == menu) return;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(personalFragment).hide(addFragment).hide(deviceFragment);
        imageMenu1.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_home_icon));
        imageMenu2.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_add_icon));
        imageMenu3.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_personal_icon));
        if (menu == 1) {
            textActionbarTitle.setText(R.string.devices);
            imageMenu1.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_home_icon_selected));
            transaction.show(deviceFragment);
        } else if (menu == 2) {
            textActionbarTitle.setText(R.string.addDevice);
            imageMenu2.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_add_icon_selected));
            // Location is requested before the Wi-Fi setup screen opens.
            AndroidUtil.location(this);//执行定位
            startNewActivityForResult(new Intent(), Activity_AddDevice_WifiSetting.class, 1111);
        } else if (menu == 3) {
            textActionbarTitle.setText(R.string.personalCenter);
            imageMenu3.setImageDrawable(ResourceUtil.getDrawable(R.drawable.jyd_personal_icon_selected));
            startNewActivityForResult(new Intent(), Activity_Account.class, 1111);
        }
        currentMenu = menu;
        // Uses commitAllowingStateLoss because this can run from a broadcast or from
        // onActivityResult, after the activity state may already be saved, where a plain commit
        // would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initBroadcast is removed here. The Tuya user is logged out
        // only when auto login is off; the logout callbacks do nothing.
        TuyaUser.getDeviceInstance().onDestroy();
        mContext.unregisterReceiver(mBroadcastReceiver);
        if (!DataManager.getAutoLogin())
            TuyaUser.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
            });
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Back-to-exit needs two presses: the first press posts a -999 marker with a 2000 ms delay
        // and shows a hint. A second press while the marker is still pending really finishes the
        // activity. When onStart is false, finish runs at once.
        if (!mHandler.hasMessages(-999) && onStart) {
            mHandler.sendEmptyMessageDelayed(-999, 2000);
            alert(R.string.touchAgainToExitApp);
        } else
            super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1111 comes from the add and personal tabs and returns to the device tab; request
        // 8888 comes from the device control screens opened by the device list and refreshes it.
        if (requestCode == 1111) {
            fragmentSwitch(1);
        } else if (requestCode == 8888) {
            deviceFragment.update();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fills the personal fragment's nickname and avatar from the Tuya user each time the
        // screen starts. An empty nickname hides the field, and an empty photo leaves the icon
        // unchanged. Any exception here, for example when the fragment's views are not created yet
        // or no user is available, is printed and skipped.
        try {
            String name = TuyaUser.getUserInstance().getUser().getNickName();
            if (CommonUtils.isEmptyStr(name))
                personalFragment.textNickname.setVisibility(View.GONE);
            else {
                personalFragment.textNickname.setVisibility(View.VISIBLE);
                personalFragment.textNickname.setText(name);
            }
            String photo = TuyaUser.getUserInstance().getUser().getHeadPic();
            if (!CommonUtils.isEmptyStr(photo))
                ImageLoaderUtils.loadImage(photo, personalFragment.imageIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
