/*
 * Drives the control screen for one cooler unit and sends each command either through the cloud
 * device API (DeviceSet, TuyaDevice) or over a Bluetooth link (BluetoothUtil), chosen by
 * operationType, which the Bluetooth switch and the connection callbacks set. On create, the
 * device's stored broadcast name picks the layout and the per-model settings. Cloud data-point
 * pushes, app broadcasts and Bluetooth callbacks then all feed updateDevice, which debounces a
 * redraw through mHandler. The redraw reloads the DeviceBean, resets every button in updateView,
 * and then lights state and sets clickability from the data points, using one of two renderers
 * picked by product id. Taps go through one listener that routes to bleOnClick or networkOnClick,
 * and a bottom sheet offers share, rename and delete through further dialogs.
 */
package com.evvelin.jyd.activity.main.next;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.main.sys.Console;
import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.base.util.ResourceUtil;
import com.base.widgets.SwitchButton;
import com.base.widgets.SwitchButton2;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.main.add.Activity_AddDevice_DeviceSearch;
import com.evvelin.jyd.bean.DeviceStatus;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_A_Confirmation;
import com.evvelin.jyd.dialog.Dialog_CoolSetting;
import com.evvelin.jyd.dialog.Dialog_EditText;
import com.evvelin.jyd.dialog.Dialog_ScheduleTime;
import com.evvelin.jyd.dialog.Dialog_Speed2;
import com.evvelin.jyd.dialog.Dialog_Tip;
import com.evvelin.jyd.dialog.Dialog_loading_5G;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.evvelin.jyd.main.bluetooth.BluetoothResponsesManager;
import com.evvelin.jyd.main.bluetooth.BluetoothUtil;
import com.evvelin.jyd.main.data.DataManager;
import com.evvelin.jyd.main.data.DeviceDp;
import com.evvelin.jyd.main.data.DeviceSet;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.share.IAddShareForDevsCallback;
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Activity_Device_Control extends MyBaseActivity {
    ImageView btnCool;
    ImageView btnDehumidify;
    ImageView btnSpeed;
    ImageView btnHeat;
    ImageView btnAuto;
    ImageView btnSleep;
    ImageView btnSwing;
    ImageView btnSchedule;
    ImageView btnSound;
    ImageView btnSave;
    Button btnSpeed1;
    Button btnSpeed2;
    Button btnSpeed3;
    ImageView btnSpeed0;
    ImageView btnChildLock;
    SwitchButton switchPower;

    /**
     * View ids of the controls that are refused with a power-off alert while the device reports
     * power off. btnSchedule, btnBack and btnRight are not in the set, so the schedule picker,
     * back and the more-sheet still work with the power off. Filled once in initData.
     */
    Set<Integer> checkPowerClick = new HashSet<>();
    String deviceId;
    View cover;
    DeviceBean mDeviceBean;
    TuyaDevice mTuyaDevice;
    /**
     * Speed choices for the speed dialog. Every reType branch except the first three prefix
     * branches assigns a model-specific array before calling init, and initSpeedSetting passes
     * whatever is here to the dialog once, so a later reassignment does not reach the dialog.
     */
    String[] speedArray = {"1", "2", "3"};
    Dialog_Speed2 mDialog_Speed;
    /**
     * wetCoolSet and autoCoolSet become true only for the MDQ and MDBE prefixes. They are passed
     * to the cloud dehumidify and auto commands, and they decide whether entering wet or auto mode
     * also opens the cool-setting dialog.
     */
    boolean wetCoolSet = false;
    boolean autoCoolSet = false;
    /**
     * Picks the Bluetooth schedule command: 1 sends schedule, 2 (MDQ and MDBE) sends schedule2.
     */
    int scheduleIndex = 1;
    /**
     * Cool-setting dialog variant: 2 for the COOLSMART_ and COOL_5G_ prefixes, 3 for COOL_A1 and
     * COOL_A2. 0 means showCoolSetting chooses by product id instead.
     */
    int coolSet = 0;
    Dialog_Tip mDialog_Tip;
    /**
     * Stored name for this device. It serves three roles: reType reads it as the model string, the
     * Bluetooth scan connects only to a device advertising exactly this name, and showSpeedSetting
     * tests its prefix.
     */
    String deviceBroadcast;
    /**
     * Bluetooth mode switch. Checking it starts a scan for this device; unchecking stops the scan
     * and drops the link.
     */
    SwitchButton2 switchBtl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("device_id");
        deviceBroadcast = DataManager.getDeviceInfo(deviceId);
        mDeviceBean = TuyaUser.getDeviceInstance().getDev(deviceId);
        // reType has to run first because it calls init with the chosen layout. mTuyaDevice and
        // the dialogs are created only in initData, so that must have happened during this call
        // before the listener below is registered.
        reType(deviceBroadcast);
        // First redraw, posted 200 ms ahead through the handler rather than drawn inline.
        updateDevice();
        initBroadcast();
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Cloud pushes are ignored in Bluetooth mode, where the Bluetooth callbacks write
                // the bean instead. A payload whose text begins with key 108 causes no redraw; any
                // other non-null payload schedules one.
                if (!ble()) {
                    Console.log("onDpUpdate" + devId, dpStr);
                    if (dpStr != null && !dpStr.startsWith("{\"108\":")) {
                        updateDevice();
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {
                Console.log("onRemoved" + devId, "");
                // The device was removed from the account, so the screen closes.
                finish();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Console.log("onStatusChanged:" + devId, "" + online);
                // The offline tip is raised only while onStart is true, the same test that
                // updateTuyaDevice uses to redraw.
                if (!online && onStart) {
                    new Dialog_Tip(mContext, null).show(getString(R.string.deviceNetworkError), null);
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Console.log("onNetworkStatusChanged:" + devId, "" + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Console.log("onDevInfoUpdate" + devId, "");
            }
        });
        // The screen starts in cloud mode with the Bluetooth switch unchecked.
        setOperationType(0);
        LoadingFor5G();
    }

    @Override
    protected void initView() {
        switchBtl = findViewById(R.id.switchBtl);
        switchPower = findViewById(R.id.switchPower);
        btnCool = findViewById(R.id.btnCool);
        btnDehumidify = findViewById(R.id.btnDehumidify);
        btnHeat = findViewById(R.id.btnHeat);
        btnAuto = findViewById(R.id.btnAuto);
        btnSpeed = findViewById(R.id.btnSpeed);
        btnSleep = findViewById(R.id.btnSleep);
        btnSwing = findViewById(R.id.btnSwing);
        btnSchedule = findViewById(R.id.btnSchedule);
        btnSound = findViewById(R.id.btnSound);
        btnSave = findViewById(R.id.btnSave);
        btnSpeed1 = findViewById(R.id.btnSpeed1);
        btnSpeed2 = findViewById(R.id.btnSpeed2);
        btnSpeed3 = findViewById(R.id.btnSpeed3);
        btnSpeed0 = findViewById(R.id.btnSpeed0);
        btnChildLock = findViewById(R.id.btnChildLock);
        cover = findViewById(R.id.cover);
    }

    @Override
    protected void setActionBar() {
        ((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.setting);
        // Back and the right-hand "more" button share mOnClick, and both click paths handle them
        // the same way: finish, or open Dialog_MoreSetting.
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
        ((TextView) findViewById(R.id.textRight)).setText(R.string.more);
        findViewById(R.id.btnRight).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {
        // Cloud handle used only to register and later unregister the data-point listener.
        mTuyaDevice = new TuyaDevice(deviceId);
        // One tip dialog reused for every error message; the default branch of updateTuyaDevice
        // dismisses it when the error code clears.
        mDialog_Tip = new Dialog_Tip(mContext, null);

        checkPowerClick.add(R.id.btnCool);
        checkPowerClick.add(R.id.btnDehumidify);
        checkPowerClick.add(R.id.btnSpeed);
        checkPowerClick.add(R.id.btnHeat);
        checkPowerClick.add(R.id.btnAuto);
        checkPowerClick.add(R.id.btnSleep);
        checkPowerClick.add(R.id.btnSwing);
        checkPowerClick.add(R.id.btnSave);
        checkPowerClick.add(R.id.btnSound);
        checkPowerClick.add(R.id.btnSpeed1);
        checkPowerClick.add(R.id.btnSpeed2);
        checkPowerClick.add(R.id.btnSpeed3);
        checkPowerClick.add(R.id.btnSpeed0);
        checkPowerClick.add(R.id.btnChildLock);
        // Both dialogs are built here once; the speed dialog receives speedArray as reType left
        // it.
        initCoolSetting();
        initSpeedSetting();
    }

    /**
     * Chooses the layout and per-model flags from the prefix of the type string. An empty type
     * falls back to the device name. If the part after the name's last '@' starts with "COOL-",
     * only that part is used: "Kitchen@COOL-208_01" becomes "COOL-208_01", giving layout 4 and
     * speeds {1,3}. Otherwise the whole name is tested.
     */
    void reType(String type) {
        if (CommonUtils.isEmptyStr(type)) {
            type = mDeviceBean.getName();
            if (type != null) {
                int atIndex = type.lastIndexOf("@");
                if (atIndex != -1) {
                    String suffix = type.substring(atIndex + 1);
                    if (suffix.startsWith("COOL-")) {
                        type = suffix;
                    }
                }
            }
        }
        // A type that is still empty becomes "-1", which matches no prefix and lands in the final
        // branch.
        if (CommonUtils.isEmptyStr(type)) {
            type = "-1";
        }
        // Prefixes are tested in order and the first match wins. "COOL-" with a hyphen and "COOL_"
        // with an underscore are different families, and the name fallback above only extracts
        // hyphen forms.
        if (type.startsWith("COOL-100_")) {
            init(this, R.layout.activity_device_control_1_100);
        } else if (type.startsWith("COOL-P800_")) {
            init(this, R.layout.activity_device_control_2_p800);
        } else if (type.startsWith("COOL-310_")) {
            init(this, R.layout.activity_device_control_3_310);
        } else if (type.startsWith("COOL-208_")) {
            // The 208 model offers two speeds, 1 and 3.
            speedArray = new String[]{"1", "3"};
            init(this, R.layout.activity_device_control_4_208);
        } else if (type.startsWith("COOL-612_")) {
            speedArray = new String[]{"1", "2", "3", "4"};
            init(this, R.layout.activity_device_control_5_612);
        } else if (type.startsWith("COOL-MDQ_")) {
            // MDQ (and MDBE below) opens the cool setting after wet or auto, uses schedule2 over
            // Bluetooth and has four speeds.
            wetCoolSet = true;
            autoCoolSet = true;
            scheduleIndex = 2;
            speedArray = new String[]{"1", "2", "3", "4"};
            init(this, R.layout.activity_device_control_6_mdq);
        } else if (type.startsWith("COOL-MDBE_")) {
            wetCoolSet = true;
            autoCoolSet = true;
            scheduleIndex = 2;
            speedArray = new String[]{"1", "2", "3", "4"};
            init(this, R.layout.activity_device_control_7_mdbe);
        } else if (type.startsWith("COOLSMART_")) {
            // COOLSMART_ and COOL_5G_ share layout 8, speeds {1,3} and cool-dialog variant 2.
            coolSet = 2;
            speedArray = new String[]{"1", "3"};
            init(this, R.layout.activity_device_control_8_s001);
        } else if (type.startsWith("COOL_5G_")) {
            coolSet = 2;
            speedArray = new String[]{"1", "3"};
            init(this, R.layout.activity_device_control_8_s001);
        } else if (type.startsWith("COOL_A1")) {
            // COOL_A1 and COOL_A2 both use cool variant 3 but differ in layout and speeds: A1 has
            // {1,2,3}, A2 has {1,3}.
            coolSet = 3;
            speedArray = new String[]{"1", "2", "3"};
            init(this, R.layout.activity_device_control_9_s001_new);
        } else if (type.startsWith("COOL_A2")) {
            coolSet = 3;
            speedArray = new String[]{"1", "3"};
            init(this, R.layout.activity_device_control_10_s001_new2);
        } else {
            // An unrecognised type still gets a usable screen (the 100 layout with three speeds)
            // and then shows a decode-error confirmation.
            speedArray = new String[]{"1", "2", "3"};
            init(this, R.layout.activity_device_control_1_100);
            new Dialog_A_Confirmation(mContext, null).show(getString(R.string.deviceInfoDecodeError), null);
        }
    }

    void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evvelin.jyd.update_device");
        intentFilter.addAction("com.evvelin.jyd.delete_device");
        intentFilter.addAction("com.evvelin.jyd.schedule_time_device");
        intentFilter.addAction("com.evvelin.jyd.device_offline");
        intentFilter.addAction("com.evvelin.jyd.cmd_fail");
        intentFilter.addAction("com.evvelin.jyd.rename_device");
        intentFilter.addAction("com.evvelin.jyd.model_cold_set");
        // Registered on mContext and unregistered in onDestroy, so the receiver lives for the
        // whole activity. The schedule and cool-setting actions are also sent by this class's own
        // Bluetooth callbacks.
        mContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.evvelin.jyd.update_device":
                    updateDevice();
                    break;
                case "com.evvelin.jyd.delete_device":
                    finish();
                    break;
                case "com.evvelin.jyd.schedule_time_device":
                    // A time of 0 means no schedule and shows no tip. With time 3 and the device
                    // on, the tip reads "...shut down after 3 hours"; with the device off it reads
                    // "...power on after 3 hours".
                    if (intent.getIntExtra("time", 0) != 0) {
                        if (DeviceDp.isPower(mDeviceBean)) {
                            new Dialog_Tip(mContext, null).show(getString(R.string.theDeviceWillShutDownAfter) + " " + intent.getIntExtra("time", 0) + " " + getString(R.string.hours), null);
                        } else {
                            new Dialog_Tip(mContext, null).show(getString(R.string.theDeviceWillPowerOnAfter) + " " + intent.getIntExtra("time", 0) + " " + getString(R.string.hours), null);
                        }
                    }
                    break;
                case "com.evvelin.jyd.device_offline":
                    alert(R.string.deviceNetworkError);
                    break;
                case "com.evvelin.jyd.cmd_fail":
                    alert(R.string.fail);
                    break;
                case "com.evvelin.jyd.rename_device":
                    alert(R.string.success);
                    break;
                case "com.evvelin.jyd.model_cold_set":
                    // Sent by the Bluetooth model callback and by bleOnClick after a mode change,
                    // so the matching cool-setting dialog opens.
                    showCoolSetting();
                    break;
            }
        }
    };

    /**
     * Runs on the thread that created the activity. what 1 is the debounced redraw, what 2 is the
     * debounced speed command carrying the speed string in obj, and what 3 ends the new-device
     * loading dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The product id selects the renderer. Any id not listed gets no redraw at
                    // all, so the buttons keep whatever state they had.
                    switch (mDeviceBean.getProductId()) {
                        case "2QVL0qtIHJlm8UPs":
                            updateTuyaDevice();
                            break;
                        case "seoxvalcsn6yukwa":
                            updateTuyaDevice();
                            break;
                        case "datcad0qe6yjkxdl":
                            updateTuyaDevice2();
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    // The mode is read when the message runs, 500 ms after the speed was
                    // confirmed, not when the speed was picked.
                    if (ble()) {
                        mBluetoothUtil.speed((String) msg.obj);
                    } else {
                        DeviceSet.speed(deviceId, (String) msg.obj);
                    }
                    break;
                case 3:
                    mDialog_loading_5G.dismiss();
                    // Clearing the new flag keeps LoadingFor5G from showing the dialog on later
                    // visits.
                    DataManager.updateDeviceIsNew(deviceId, false);
                    break;
            }
        }
    };

    /**
     * Renderer for the first two product ids: updateView resets everything, then error code,
     * schedule, power, mode, toggles and speed are applied on top.
     */
    void updateTuyaDevice() {
        // Nothing is drawn while onStart is false; the buttons catch up only on a later redraw.
        if (!onStart) {
            return;
        }
        updateView();
        // Each code listed from 16 up repeats the action of the code 16 below it and also marks
        // child lock. For example, "20" is 4 + 16, so it shows the cover and lights child lock,
        // while "16" alone only marks the lock. Any code not listed closes the tip.
        switch (DeviceDp.getErrorCode(mDeviceBean)) {
            case "1":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Indoor temp. sensor", null);
                break;
            case "2":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>EVA sensor", null);
                break;
            case "4":
                // updateView hides the cover again on every redraw, so it stays visible only while
                // the code stays 4 or 20.
                cover.setVisibility(View.VISIBLE);
                break;
            case "6":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Over cooling", null);
                break;
            case "7":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Over heating", null);
                break;
            case "16":
                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            case "17":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Indoor temp. sensor", null);

                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            case "18":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>EVA sensor", null);

                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            case "20":
                cover.setVisibility(View.VISIBLE);

                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            case "22":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Over cooling", null);

                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            case "23":
                mDialog_Tip.show(mDeviceBean.getName() + "<BR>Over heating", null);

                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                break;
            default:
                mDialog_Tip.dismiss();
                break;
        }

        // A nonzero remaining time lights the schedule button; zero returns it to normal.
        if (DeviceDp.getLeftTime(mDeviceBean) != 0) {
            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
        } else {
            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        }

        // When powered, sleep stays unclickable unless the mode is hot or cold, where the cases
        // below enable it.
        if (DeviceDp.isPower(mDeviceBean)) {
            btnCool.setClickable(true);
            btnDehumidify.setClickable(true);
            btnSpeed.setClickable(true);
            btnHeat.setClickable(true);
            btnAuto.setClickable(true);
            btnSleep.setClickable(false);
            btnSwing.setClickable(true);
            btnSound.setClickable(true);
            btnSave.setClickable(true);
            btnSpeed1.setClickable(true);
            btnSpeed2.setClickable(true);
            btnSpeed3.setClickable(true);
            btnSpeed0.setClickable(true);
            btnChildLock.setClickable(true);

            // An unlisted mode leaves every mode button normal.
            switch (DeviceDp.getModel(mDeviceBean)) {
                default:
                    break;
                case "auto":
                    btnAuto.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    // In auto, wet and wind the bean's sleep flag is cleared locally, so the speed
                    // block below treats those modes as not sleeping even if the device reported
                    // sleep.
                    DeviceDp.setSleep(mDeviceBean, false);
                    break;
                case "wet":
                    btnDehumidify.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    DeviceDp.setSleep(mDeviceBean, false);
                    break;
                case "wind":
                    btnSpeed.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    DeviceDp.setSleep(mDeviceBean, false);
                    break;
                case "hot":
                    btnSleep.setClickable(true);
                    btnHeat.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    if (DeviceDp.isSleep(mDeviceBean)) {
                        btnSleep.setTag(true);
                        btnSleep.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    }
                    break;
                case "cold":
                    btnSleep.setClickable(true);
                    btnCool.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    if (DeviceDp.isSleep(mDeviceBean)) {
                        btnSleep.setTag(true);
                        btnSleep.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    }
                    break;
            }

            // The tags set here are what the click handlers negate, so a tap sends the opposite of
            // the state drawn at the last redraw.
            if (DeviceDp.getChildLock(mDeviceBean)) {
                btnChildLock.setTag(true);
                btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
            }

            if (DeviceDp.isSwing(mDeviceBean)) {
                btnSwing.setTag(true);
                btnSwing.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
            }

            // In wet mode or sleep, all speed buttons are locked and speed 1 is drawn selected
            // whatever speed the device reports.
            if ("wet".equals(DeviceDp.getModel(mDeviceBean))) {
                btnSpeed1.setClickable(false);
                btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                btnSpeed2.setClickable(false);
                btnSpeed3.setClickable(false);
                btnSpeed0.setClickable(false);
            } else if (DeviceDp.isSleep(mDeviceBean)) {
                btnSpeed1.setClickable(false);
                btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                btnSpeed2.setClickable(false);
                btnSpeed3.setClickable(false);
                btnSpeed0.setClickable(false);
            } else {
                btnSpeed1.setClickable(true);
                btnSpeed2.setClickable(true);
                btnSpeed3.setClickable(true);
                btnSpeed0.setClickable(true);
                // A speed outside 1 to 3, such as "4" on the four-speed models, leaves all three
                // speed buttons plain.
                switch (DeviceDp.getSpeed(mDeviceBean)) {
                    case "1":
                        btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                    case "2":
                        btnSpeed2.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                    case "3":
                        btnSpeed3.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                }
            }
        } else {
            // Powered off, every button is clickable again. Taps on the ids in checkPowerClick are
            // stopped by the power check in the click handlers, which shows an alert, rather than
            // by clickability.
            btnCool.setClickable(true);
            btnDehumidify.setClickable(true);
            btnSpeed.setClickable(true);
            btnHeat.setClickable(true);
            btnAuto.setClickable(true);
            btnSleep.setClickable(true);
            btnSwing.setClickable(true);
            btnSound.setClickable(true);
            btnSave.setClickable(true);
            btnSpeed1.setClickable(true);
            btnSpeed2.setClickable(true);
            btnSpeed3.setClickable(true);
            btnSpeed0.setClickable(true);
            btnChildLock.setClickable(true);
        }

        // The power switch is written only when it disagrees with the reported power state.
        if (switchPower.isChecked() != DeviceDp.isPower(mDeviceBean)) {
            switchPower.setChecked(DeviceDp.isPower(mDeviceBean));
        }

        // An open speed dialog is shown again so its preselected speed follows the device.
        if (mDialog_Speed.isShowing()) {
            showSpeedSetting();
        }
    }

    /**
     * Renderer for the third product id. It differs from updateTuyaDevice in several ways: a
     * filter warning, a second error code with string messages, sleep and swing locked when
     * powered, an inverted sound button, and speed locked in auto mode too.
     */
    void updateTuyaDevice2() {
        if (!onStart) {
            return;
        }
        updateView();

        if (DeviceDp.getFilter(mDeviceBean)) {
            mDialog_Tip.show(mDeviceBean.getName() + "<BR>" + getString(R.string.errorFilter), null);
        }
        // A null or "0" code means no error. "10" and "11" have their own messages, and any other
        // code is shown raw, e.g. "ErrorCode:5".
        String error = DeviceDp.getErrorCode2(mDeviceBean);
        if (error != null && !"0".equals(error)) {
            switch (error) {
                case "10":
                    mDialog_Tip.show(mDeviceBean.getName() + "<BR>" + getString(R.string.error10), null);
                    break;

                case "11":
                    mDialog_Tip.show(mDeviceBean.getName() + "<BR>" + getString(R.string.error11), null);
                    break;
                default:
                    mDialog_Tip.show(mDeviceBean.getName() + "<BR>ErrorCode:" + error, null);
                    break;
            }
        }
        if (DeviceDp.getLeftTime(mDeviceBean) != 0) {
            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
        } else {
            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        }

        if (DeviceDp.isPower(mDeviceBean)) {
            btnCool.setClickable(true);
            btnDehumidify.setClickable(true);
            btnSpeed.setClickable(true);
            btnHeat.setClickable(true);
            btnAuto.setClickable(true);
            btnSleep.setClickable(false);
            btnSwing.setClickable(false);
            btnSound.setClickable(true);
            btnSave.setClickable(true);
            btnSpeed1.setClickable(true);
            btnSpeed2.setClickable(true);
            btnSpeed3.setClickable(true);
            btnSpeed0.setClickable(true);

            switch (DeviceDp.getModel(mDeviceBean)) {
                default:
                    break;
                case "auto":
                    btnAuto.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    break;
                case "wet":
                    btnDehumidify.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    break;
                case "wind":
                    // In wind mode the save button is locked.
                    btnSave.setClickable(false);
                    btnSpeed.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    break;
                case "hot":
                    btnHeat.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    break;
                case "cold":
                    btnCool.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                    break;
            }

            // Sound is drawn inverted: the button lights, with tag false, when the buzzer is off.
            // updateView leaves the tag true otherwise, so a tap sends false (mute) when sound is
            // on and true when it is muted.
            if (!DeviceDp.isSound(mDeviceBean)) {
                btnSound.setTag(false);
                btnSound.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
            }

            if (DeviceDp.isSave(mDeviceBean)) {
                btnSave.setTag(true);
                btnSave.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
            }

            if ("wet".equals(DeviceDp.getModel(mDeviceBean))) {
                btnSpeed1.setClickable(false);
                btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                btnSpeed2.setClickable(false);
                btnSpeed3.setClickable(false);
                btnSpeed0.setClickable(false);
            } else if ("auto".equals(DeviceDp.getModel(mDeviceBean))) {
                btnSpeed1.setClickable(false);
                btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                btnSpeed2.setClickable(false);
                btnSpeed3.setClickable(false);
                btnSpeed0.setClickable(false);
            } else {
                btnSpeed1.setClickable(true);
                btnSpeed2.setClickable(true);
                btnSpeed3.setClickable(true);
                btnSpeed0.setClickable(true);
                switch (DeviceDp.getSpeed(mDeviceBean)) {
                    case "1":
                        btnSpeed1.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                    case "2":
                        btnSpeed2.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                    case "3":
                        btnSpeed3.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_schedule_selected));
                        break;
                }
            }
        } else {
            btnCool.setClickable(true);
            btnDehumidify.setClickable(true);
            btnSpeed.setClickable(true);
            btnHeat.setClickable(true);
            btnAuto.setClickable(true);
            btnSleep.setClickable(true);
            btnSwing.setClickable(true);
            btnSound.setClickable(true);
            btnSave.setClickable(true);
            btnSpeed1.setClickable(true);
            btnSpeed2.setClickable(true);
            btnSpeed3.setClickable(true);
            btnSpeed0.setClickable(true);
        }

        if (switchPower.isChecked() != DeviceDp.isPower(mDeviceBean)) {
            switchPower.setChecked(DeviceDp.isPower(mDeviceBean));
        }
        if (mDialog_Speed.isShowing()) {
            showSpeedSetting();
        }
    }

    /**
     * Shared reset step for both renderers. It reloads the bean from the SDK's device list, logs
     * its data points, and returns every button to its plain look and default tag (false, except
     * sound's true) so the renderer only has to light what is active.
     */
    void updateView() {
        mDeviceBean = TuyaUser.getDeviceInstance().getDev(deviceId);
        Console.logSplit();
        Console.log("dps:", CommonUtils.beanToJson(mDeviceBean.getDps()));
        Console.logSplit();
        btnCool.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnDehumidify.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnHeat.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSpeed.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnAuto.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSleep.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSleep.setTag(false);
        btnSwing.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSwing.setTag(false);
        btnSave.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSave.setTag(false);
        btnSound.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnSound.setTag(true);
        btnChildLock.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_normal));
        btnChildLock.setTag(false);
        // Speed buttons are reset by colour, and the renderers mark a selection with a drawable.
        btnSpeed1.setBackgroundColor(ResourceUtil.getColor(R.color.baseBlue_app));
        btnSpeed2.setBackgroundColor(ResourceUtil.getColor(R.color.baseBlue_app));
        btnSpeed3.setBackgroundColor(ResourceUtil.getColor(R.color.baseBlue_app));
        // The cover is hidden here and shown again only by error code 4 or 20.
        cover.setVisibility(View.GONE);
    }

    /**
     * Debounced redraw: a pending message 1 is dropped and a new one posted 200 ms ahead. Calls at
     * 0, 50 and 120 ms give a single redraw at 320 ms. synchronized keeps the remove-and-post pair
     * together among concurrent callers.
     */
    public synchronized void updateDevice() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Debounced speed command: within any 500 ms window only the last speed is sent. Confirming
     * "2" and then "3" 300 ms apart sends only "3".
     */
    public synchronized void updateDeviceSpeed(String speed) {
        mHandler.removeMessages(2);
        Message message = new Message();
        message.what = 2;
        message.obj = speed;
        mHandler.sendMessageDelayed(message, 500);
    }

    @Override
    protected void setListener() {
        btnCool.setOnClickListener(mOnClick);
        btnDehumidify.setOnClickListener(mOnClick);
        btnSpeed.setOnClickListener(mOnClick);
        btnHeat.setOnClickListener(mOnClick);
        btnAuto.setOnClickListener(mOnClick);
        btnSleep.setOnClickListener(mOnClick);
        btnSwing.setOnClickListener(mOnClick);
        btnSchedule.setOnClickListener(mOnClick);
        btnSave.setOnClickListener(mOnClick);
        btnSound.setOnClickListener(mOnClick);
        btnChildLock.setOnClickListener(mOnClick);
        btnSpeed1.setOnClickListener(mOnClick);
        btnSpeed2.setOnClickListener(mOnClick);
        btnSpeed3.setOnClickListener(mOnClick);
        btnSpeed0.setOnClickListener(mOnClick);
        // A power toggle goes over Bluetooth or the cloud depending on the mode at the moment of
        // the toggle.
        switchPower.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (ble()) {
                    mBluetoothUtil.power(isChecked);
                } else {
                    DeviceSet.power(deviceId, isChecked);
                }
            }
        });
        switchBtl.setOnCheckedChangeListener(new SwitchButton2.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton2 view, boolean isChecked) {
                // Checking the switch calls AndroidUtil.location and then posts ACTION_START_SCAN.
                // Unchecking stops the scan and drops the link, and the connection callbacks then
                // return the screen to cloud mode.
                if (isChecked) {
                    AndroidUtil.location(Activity_Device_Control.this);
                    bluetoothResponse.handler.sendEmptyMessage(bluetoothResponse.ACTION_START_SCAN);
                } else {
                    mBluetoothUtil.stopScanAndDisconnect();
                }
            }
        });
    }

    /**
     * One listener for every button; the mode is read at tap time, so switching modes takes effect
     * on the next tap.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ble()) {
                bleOnClick(v);
            } else {
                networkOnClick(v);
            }
        }
    };

    /**
     * Cloud path for taps. Powered-off taps on gated ids only alert; everything else maps to one
     * DeviceSet command, and the result is drawn when the device reports back.
     */
    void networkOnClick(View v) {
        int id = v.getId();
        if (!DeviceDp.isPower(mDeviceBean) && checkPowerClick.contains(id)) {
            alert(R.string.devicePowerOff);
        } else {
            switch (id) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnRight:
                    new Dialog_MoreSetting(mContext, null).show(null);
                    break;
                case R.id.btnCool:
                    DeviceSet.cold(deviceId);
                    break;
                case R.id.btnHeat:
                    DeviceSet.hot(deviceId);
                    break;
                case R.id.btnSchedule:
                    // The picker opens preset to the current remaining time. On confirm the hours
                    // are parsed from the result's text, sent, and also written to the bean and
                    // the button right away instead of waiting for a report.
                    new Dialog_ScheduleTime(mContext, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            DeviceSet.scheduleTime(deviceId, new Integer(obj.toString()));
                            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                            DeviceDp.setLeftTime(mDeviceBean, new Integer(obj.toString()));
                        }

                        @Override
                        public void onCancel(Integer requestCode) {

                        }
                    }).show(getString(R.string.onOff), null, DeviceDp.getLeftTime(mDeviceBean));
                    break;
                case R.id.btnAuto:
                    DeviceSet.auto(deviceId, autoCoolSet);
                    break;
                case R.id.btnSleep:
                    // Toggles send the negation of the tag the last redraw stored, e.g. swing
                    // drawn lit (tag true) sends false.
                    DeviceSet.sleep(deviceId, !(boolean) btnSleep.getTag());
                    break;
                case R.id.btnSpeed:
                    DeviceSet.wind(deviceId);
                    break;
                case R.id.btnDehumidify:
                    DeviceSet.dehumidify(deviceId, wetCoolSet);
                    break;
                case R.id.btnSpeed1:
                    DeviceSet.speed(deviceId, "1");
                    break;
                case R.id.btnSpeed2:
                    DeviceSet.speed(deviceId, "2");
                    break;
                case R.id.btnSpeed3:
                    DeviceSet.speed(deviceId, "3");
                    break;
                case R.id.btnSpeed0:
                    // The extra speed button opens the speed dialog instead of sending a fixed
                    // speed.
                    showSpeedSetting();
                    break;
                case R.id.btnSound:
                    DeviceSet.sound(deviceId, !(boolean) btnSound.getTag());
                    break;
                case R.id.btnSave:
                    DeviceSet.save(deviceId, !(boolean) btnSave.getTag());
                    break;
                case R.id.btnChildLock:
                    DeviceSet.childLock(deviceId, !(boolean) btnChildLock.getTag());
                    break;
                case R.id.btnSwing:
                    DeviceSet.swing(deviceId, !(boolean) btnSwing.getTag());
                    break;
            }
        }
    }

    Dialog_CoolSetting mDialog_CoolSetting;

    /**
     * The cool-setting dialog returns an int target temperature. In Bluetooth mode the third
     * product id uses coldTemp2 and every other product uses coldTemp; the cloud path has one
     * command.
     */
    void initCoolSetting() {
        mDialog_CoolSetting = new Dialog_CoolSetting(mContext,
                new DialogListener() {
                    @Override
                    public void onConfirm(Integer requestCode, Object obj) {
                        int cold = (int) obj;

                        if (ble()) {
                            if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                                mBluetoothUtil.coldTemp2(cold);
                            } else {
                                mBluetoothUtil.coldTemp(cold);
                            }
                        } else {
                            DeviceSet.coldTemp(deviceId, cold);
                        }
                    }

                    @Override
                    public void onCancel(Integer requestCode) {

                    }
                }
        );
    }

    /**
     * Variant choice: coolSet 2 or 3 (set by reType from the prefix) wins. With coolSet 0, the
     * first product id gets variant 0, the third gets 1, and any other id opens nothing. For
     * example, a "COOL_A2" device gets variant 3 whatever its product id.
     */
    void showCoolSetting() {
        switch (coolSet) {
            case 2:
                mDialog_CoolSetting.show(mDeviceBean, null, 2);
                break;
            case 3:
                mDialog_CoolSetting.show(mDeviceBean, null, 3);
                break;
            default:
                switch (mDeviceBean.getProductId()) {
                    case "2QVL0qtIHJlm8UPs":
                        mDialog_CoolSetting.show(mDeviceBean, null, 0);
                        break;
                    case "datcad0qe6yjkxdl":
                        mDialog_CoolSetting.show(mDeviceBean, null, 1);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    void initSpeedSetting() {
        mDialog_Speed = new Dialog_Speed2(mContext, new DialogListener() {
            @Override
            public void onConfirm(Integer requestCode, Object obj) {
                updateDeviceSpeed((String) obj);
            }

            @Override
            public void onCancel(Integer requestCode) {

            }
        });
        // The dialog keeps this array; speedArray is not passed again later.
        mDialog_Speed.setSpeed(speedArray);
    }

    /**
     * An empty speed list shows nothing. COOL_5G_ and COOLSMART_ devices offer only {1,3}, so a
     * reported speed of "2" or "4" preselects "1"; other devices preselect the reported speed.
     */
    void showSpeedSetting() {
        if (speedArray.length != 0) {
            if ((deviceBroadcast.startsWith("COOL_5G_") || deviceBroadcast.startsWith("COOLSMART_")) && (DeviceDp.getSpeed(mDeviceBean).equals("4") || DeviceDp.getSpeed(mDeviceBean).equals("2"))) {
                mDialog_Speed.show(null, "1");
            } else {
                mDialog_Speed.show(null, DeviceDp.getSpeed(mDeviceBean));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both listeners registered in onCreate are released here, the new-device wait that
        // LoadingFor5G started ends, and a scan or link the switch started is stopped.
        mTuyaDevice.unRegisterDevListener();
        mContext.unregisterReceiver(mBroadcastReceiver);
        mBluetoothUtil.stopScanAndDisconnect();
        bluetoothResponse.handler.removeMessages(bluetoothResponse.ACTION_FINISH_SCAN);
        mHandler.removeMessages(3);
        if (mDialog_loading_5G != null) {
            mDialog_loading_5G.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // In Bluetooth mode the link is stopped before the activity closes; onDestroy stops it
        // again in either mode.
        if (ble()) {
            mBluetoothUtil.stopScanAndDisconnect();
        }
        super.finish();
    }

    /**
     * Bottom-sheet menu for share, rename and delete. It is an inner class, so it acts on this
     * screen's deviceId and mDeviceBean.
     */
    public class Dialog_MoreSetting extends Dialog implements View.OnClickListener {
        private DialogListener mDialogListener;
        private Integer requestCode;

        public Dialog_MoreSetting(Context context, DialogListener dialogListener) {
            super(context, R.style.LoadingDialog);
            init(getContext());
            setBtnListener(dialogListener);
        }

        private void init(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_more_setting, null);
            view.findViewById(R.id.btnShare).setOnClickListener(this);
            view.findViewById(R.id.btnRename).setOnClickListener(this);
            view.findViewById(R.id.btnDelete).setOnClickListener(this);
            // Window attributes are set after the content view, and the sheet is pinned to the
            // bottom with no decor padding.
            getWindow().getAttributes().windowAnimations = R.style.animation;
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            setContentView(view);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The sheet spans the full width and fits its height to the content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
            getWindow().setGravity(Gravity.BOTTOM);

            // A device shared with this user only offers delete.
            if (mDeviceBean.getIsShare()) {
                view.findViewById(R.id.btnShare).setVisibility(View.GONE);
                view.findViewById(R.id.btnRename).setVisibility(View.GONE);
            }
        }


        /**
         * requestCode is stored for the confirm callback and cleared again by dismiss.
         */
        public void show(Integer requestCode) {
            this.requestCode = requestCode;
            super.show();
        }

        public void setBtnListener(DialogListener dialogListener) {
            mDialogListener = dialogListener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnShare:
                    dismiss();
                    // Share uses request code 1001 and rename uses 1000; the edit dialog passes
                    // the code back to its onConfirm, which picks the action.
                    mDialog_EditText.show(getString(R.string.shareDevice), 1001);
                    mDialog_EditText.getEditText().setHint(R.string.inputAccount);
                    AndroidUtil.lastEditText(mDialog_EditText.getEditText());
                    AndroidUtil.showInput(mContext, 150);
                    break;
                case R.id.btnRename:
                    dismiss();
                    mDialog_EditText.show(getString(R.string.renameDevice), 1000);
                    // Rename opens prefilled with the current name.
                    mDialog_EditText.textEditText(mDeviceBean.getName(), "");
                    AndroidUtil.lastEditText(mDialog_EditText.getEditText());
                    AndroidUtil.showInput(mContext, 150);
                    break;
                case R.id.btnDelete:
                    dismiss();
                    new Dialog_A_Confirmation(mContext, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            // Removal goes through DeviceSet. This screen closes when the removal
                            // is reported through onRemoved or the delete_device broadcast.
                            DeviceSet.removeDevice(deviceId);
                        }

                        @Override
                        public void onCancel(Integer requestCode) {

                        }
                    }).show(getString(R.string.delete) + "?", null);
                    break;
                case R.id.btnConfirm:
                    if (mDialogListener != null) {
                        mDialogListener.onConfirm(requestCode, null);
                    }
                    dismiss();
                    break;
            }
        }

        @Override
        public void dismiss() {
            requestCode = null;
            super.dismiss();
        }

        /**
         * Each more-sheet builds its own edit dialog.
         */
        Dialog_EditText mDialog_EditText = new Dialog_EditText(mContext, new DialogListener() {
            @Override
            public void onConfirm(Integer requestCode, Object obj) {
                // Input is trimmed first. Blank input only alerts and, because return comes before
                // dismiss, the dialog stays open for another try.
                String input = ((String) obj).trim();
                if (CommonUtils.isEmptyStr(input)) {
                    alert(R.string.textIsEmpty);
                    return;
                }
                mDialog_EditText.dismiss();
                switch (requestCode) {
                    case 1000:
                        DeviceSet.rename(deviceId, input);
                        break;
                    case 1001:
                        ShareIdBean shareIdBean = new ShareIdBean();
                        List<String> devIds = new ArrayList<>();
                        devIds.add(deviceId);
                        shareIdBean.setDevIds(devIds);
                        // Shares just this device with the typed account, in the user's stored
                        // area code; the outcome is shown only as a success or fail alert.
                        TuyaDeviceShare.getInstance().addShare(DataManager.getUserAreaCode(), input, shareIdBean, false, new IAddShareForDevsCallback() {
                            @Override
                            public void onSuccess(AddShareInfoBean bean) {
                                alert(R.string.success);
                            }

                            @Override
                            public void onError(String code, String error) {
                                alert(R.string.fail);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onCancel(Integer requestCode) {

            }
        });
    }

    /**
     * The screen's Bluetooth helper; BluetoothResponse receives its scan, connection and status
     * callbacks once start is called with it.
     */
    private BluetoothUtil mBluetoothUtil = BluetoothUtil.getInstance();
    private BluetoothResponse bluetoothResponse = new BluetoothResponse();

    /**
     * Each status callback writes the reported value into mDeviceBean through DeviceDp and then
     * calls updateDevice, so Bluetooth mode renders through the same path as the cloud.
     */
    private class BluetoothResponse extends BluetoothResponsesManager {
        /**
         * Scan timeout in milliseconds (5 s) before ACTION_FINISH_SCAN reports failure.
         */
        final int scanTimeOut = 5000;
        final int ACTION_START_SCAN = 1;
        final int ACTION_FINISH_SCAN = 3;

        @Override
        public void leScanListener(String address, String name) {
            // Locks on Activity_AddDevice_DeviceSearch's class object, excluding any other code
            // synchronized on that same object.
            synchronized (Activity_AddDevice_DeviceSearch.class) {
                super.leScanListener(address, name);
                // Only an exact, non-empty match with deviceBroadcast counts. A match cancels the
                // timeout and posts connect to the UI thread.
                if (name != null && name.equals(deviceBroadcast) && !CommonUtils.isEmptyStr(deviceBroadcast)) {
                    handler.removeMessages(ACTION_FINISH_SCAN);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBluetoothUtil.connect(address);
                        }
                    });
                }
            }
        }

        @Override
        public void disconnectListener(String address, String name) {
            // Disconnect, device close and connect failure all return to cloud mode: the loading
            // dialog closes, the switch is unchecked and operationType becomes 0. The alert shows
            // only while onStart is true.
            super.disconnectListener(address, name);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog_LoadingDefault.dismiss();
                    setOperationType(0);
                    operationType = 0;
                    if (onStart) {
                        alert(R.string.bluetoothDisconnect);
                    }
                }
            });
        }

        @Override
        public void deviceClose(String address, String name) {
            super.deviceClose(address, name);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog_LoadingDefault.dismiss();
                    setOperationType(0);
                    operationType = 0;
                    if (onStart) {
                        alert(R.string.bluetoothDisconnect);
                    }
                }
            });
        }

        @Override
        public void connectFailListener(int code, String address) {
            super.connectFailListener(code, address);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog_LoadingDefault.dismiss();
                    setOperationType(0);
                    operationType = 0;
                    if (onStart) {
                        alert(R.string.connectFailed);
                    }
                }
            });
        }

        @Override
        public void connectListener(String address, String name) {
            super.connectListener(address, name);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The mode flag is set before the switch, then query asks the device for its
                    // full status, which arrives in queryInfo.
                    operationType = 1;
                    setOperationType(1);
                    mDialog_LoadingDefault.dismiss();
                    alert(R.string.success);
                    mBluetoothUtil.query();
                }
            });
        }

        @Override
        public void queryInfo(DeviceStatus status) {
            // Only non-null fields overwrite the bean, so a partial report keeps earlier values; a
            // single redraw follows.
            super.queryInfo(status);
            if (status.getPower() != null)
                DeviceDp.setPower(mDeviceBean, status.getPower());
            if (status.getModel() != null)
                DeviceDp.setModel(mDeviceBean, status.getModel());
            if (status.getRoomTemp() != null)
                DeviceDp.setRoomTemp(mDeviceBean, status.getRoomTemp());
            if (status.getTemp() != null)
                DeviceDp.setCoolTemp(mDeviceBean, status.getTemp());
            if (status.getSpeed() != null)
                DeviceDp.setSpeed(mDeviceBean, status.getSpeed());
            if (status.getTimeLeft() != null)
                DeviceDp.setLeftTime(mDeviceBean, status.getTimeLeft());
            if (status.getErrCode() != null)
                DeviceDp.setErrorCode(mDeviceBean, status.getErrCode());
            if (status.getSleep() != null)
                DeviceDp.setSleep(mDeviceBean, status.getSleep());
            if (status.getSwing() != null)
                DeviceDp.setSwing(mDeviceBean, status.getSwing());
            if (status.getBuzzer() != null)
                DeviceDp.setSound(mDeviceBean, status.getBuzzer());
            if (status.getSave() != null)
                DeviceDp.setSave(mDeviceBean, status.getSave());
            if (status.getChildLock() != null)
                DeviceDp.setChildLock(mDeviceBean, status.getChildLock());
            updateDevice();
        }

        @Override
        public void model(int code, String model) {
            super.model(code, model);
            // For the third product id only a changed mode redraws, and no cool dialog is
            // requested here because bleOnClick already sent that broadcast. Other products: cold
            // and hot always request the dialog, wet only with wetCoolSet, and auto only with
            // autoCoolSet.
            if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                if (model != null && !model.equals(DeviceDp.getModel(mDeviceBean))) {
                    DeviceDp.setModel(mDeviceBean, model);
                    updateDevice();
                }
            } else {
                DeviceDp.setModel(mDeviceBean, model);
                updateDevice();
                if ("cold".equals(model)) {
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                } else if ("hot".equals(model)) {
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                } else if ("wet".equals(model) && wetCoolSet) {
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                } else if ("auto".equals(model) && autoCoolSet) {
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                }
            }
        }

        @Override
        public void sleep(int code) {
            super.sleep(code);
            // Codes other than 0 and 1 leave the flag as it was but still redraw.
            if (code == 0) {
                DeviceDp.setSleep(mDeviceBean, false);
            } else if (code == 1) {
                DeviceDp.setSleep(mDeviceBean, true);
            }
            updateDevice();
        }

        @Override
        public void swing(int code) {
            super.swing(code);
            if (code == 0) {
                DeviceDp.setSwing(mDeviceBean, false);
            } else if (code == 1) {
                DeviceDp.setSwing(mDeviceBean, true);
            }
            updateDevice();
        }

        @Override
        public void speed(int code) {
            super.speed(code);
            // Codes 1 to 4 become speed strings; any other code leaves the stored speed and still
            // redraws.
            if (code == 1) {
                DeviceDp.setSpeed(mDeviceBean, "1");
            } else if (code == 2) {
                DeviceDp.setSpeed(mDeviceBean, "2");
            } else if (code == 3) {
                DeviceDp.setSpeed(mDeviceBean, "3");
            } else if (code == 4) {
                DeviceDp.setSpeed(mDeviceBean, "4");
            }
            updateDevice();
        }

        @Override
        public void timeLeft(int code) {
            super.timeLeft(code);
            // The broadcast goes out on the application context and reaches this screen's own
            // receiver, which shows the shutdown or power-on tip when the time is nonzero.
            DeviceDp.setLeftTime(mDeviceBean, code);
            MyBaseApplication.applicationContext
                    .sendBroadcast(new Intent()
                            .setAction("com.evvelin.jyd.schedule_time_device")
                            .putExtra("time", code));
            updateDevice();
        }

        @Override
        public void power(boolean code) {
            super.power(code);
            DeviceDp.setPower(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void coolSet(int code) {
            super.coolSet(code);
            DeviceDp.setCoolTemp(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void buzzer(boolean code) {
            super.buzzer(code);
            DeviceDp.setSound(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void warn(int code) {
            super.warn(code);
            // Stored as text so it matches updateTuyaDevice's string cases, e.g. 17 becomes "17".
            DeviceDp.setErrorCode(mDeviceBean, code + "");
            updateDevice();
        }

        @Override
        public void warn2(String code) {
            super.warn2(code);
            DeviceDp.setErrorCode2(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void save(boolean code) {
            super.save(code);
            DeviceDp.setSave(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void filterWarn(boolean code) {
            super.filterWarn(code);
            DeviceDp.setFilter(mDeviceBean, code);
            updateDevice();
        }

        @Override
        public void childLock(int code) {
            super.childLock(code);
            if (code == 0) {
                DeviceDp.setChildLock(mDeviceBean, false);
            } else if (code == 1) {
                DeviceDp.setChildLock(mDeviceBean, true);
            }
            updateDevice();
        }

        /**
         * Scan control: ACTION_START_SCAN comes from the Bluetooth switch and ACTION_FINISH_SCAN
         * is the timeout; both are handled on the thread that created this object.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ACTION_START_SCAN:
                        // When start succeeds, the loading dialog shows and a 5 s timeout is
                        // posted; when it fails, the screen stays in cloud mode and the switch is
                        // unchecked.
                        if (mBluetoothUtil.start(getCurrentActivity(), bluetoothResponse)) {
                            mDialog_LoadingDefault.show(getString(R.string.connecting) + ". . .");
                            handler.sendEmptyMessageDelayed(ACTION_FINISH_SCAN, scanTimeOut);
                        } else {
                            setOperationType(0);
                            operationType = 0;
                        }
                        break;
                    case ACTION_FINISH_SCAN:
                        // Reached only when no device with the expected name turned up within 5 s,
                        // because a match removes this message.
                        operationType = 0;
                        setOperationType(0);
                        mDialog_LoadingDefault.dismiss();
                        alert(R.string.connectFailed);
                        break;
                }
            }
        };
    }

    void LoadingFor5G() {
        // Only the second product id, and only while DataManager still flags this device as new,
        // gets the loading dialog. Message 3 is posted only after mDialog_loading_5G is assigned,
        // which is why that handler can dismiss it without a null check.
        if (mDeviceBean.getProductId().equals("seoxvalcsn6yukwa")) {
            if (DataManager.getDeviceIsNew(deviceId)) {
                mDialog_loading_5G = new Dialog_loading_5G(mContext);
                mDialog_loading_5G.show();
                // After 30000 ms (30 s), message 3 closes the dialog and clears the new flag, so
                // it appears until one visit has lasted that long.
                mHandler.sendEmptyMessageDelayed(3, 30000);
            }
        }
    }

    Dialog_loading_5G mDialog_loading_5G;

    /**
     * 0 is cloud mode and 1 is Bluetooth mode; ble() reads it. Callbacks set it directly, next to
     * setOperationType, which only moves the switch.
     */
    int operationType = 0;

    void setOperationType(int type) {
        boolean checked = type == 1;
        // The switch is written only when its state differs from the requested mode.
        if (checked != switchBtl.isChecked()) {
            switchBtl.setChecked(checked);
        }
    }

    boolean ble() {
        return operationType == 1;
    }

    /**
     * Bluetooth path for taps, with the same power check as networkOnClick. Modes are sent by name
     * through mBluetoothUtil.model. For the third product id, cool and auto request the cool
     * dialog here at once, heat only with autoCoolSet and dehumidify only with wetCoolSet; other
     * products get the request from the model callback.
     */
    void bleOnClick(View v) {
        int id = v.getId();
        if (!DeviceDp.isPower(mDeviceBean) && checkPowerClick.contains(id)) {
            alert(R.string.devicePowerOff);
        } else {
            switch (id) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnRight:
                    new Dialog_MoreSetting(mContext, null).show(null);
                    break;
                case R.id.btnCool:
                    mBluetoothUtil.model("cold");

                    if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                        sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                    }
                    break;
                case R.id.btnHeat:
                    mBluetoothUtil.model("hot");
                    if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId()) && autoCoolSet) {
                        sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                    }
                    break;
                case R.id.btnSchedule:
                    new Dialog_ScheduleTime(mContext, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            // A scheduleIndex other than 1 or 2 sends nothing, but the button is
                            // still lit and the time stored.
                            switch (scheduleIndex) {
                                case 1:
                                    mBluetoothUtil.schedule(new Integer(obj.toString()));
                                    break;
                                case 2:
                                    mBluetoothUtil.schedule2(new Integer(obj.toString()));
                                    break;
                            }
                            btnSchedule.setBackground(ResourceUtil.getDrawable(R.drawable.jyd_button_background_selected));
                            DeviceDp.setLeftTime(mDeviceBean, new Integer(obj.toString()));
                        }

                        @Override
                        public void onCancel(Integer requestCode) {

                        }
                    }).show(getString(R.string.onOff), null, DeviceDp.getLeftTime(mDeviceBean));
                    break;
                case R.id.btnAuto:
                    mBluetoothUtil.model("auto");
                    if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                        sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                    }
                    break;
                case R.id.btnSleep:
                    mBluetoothUtil.sleep(!(boolean) btnSleep.getTag());
                    break;
                case R.id.btnSpeed:
                    mBluetoothUtil.model("wind");
                    break;
                case R.id.btnDehumidify:
                    mBluetoothUtil.model("wet");
                    if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId()) && wetCoolSet) {
                        sendBroadcast(new Intent().setAction("com.evvelin.jyd.model_cold_set"));
                    }
                    break;
                case R.id.btnSpeed1:
                    mBluetoothUtil.speed("1");
                    break;
                case R.id.btnSpeed2:
                    mBluetoothUtil.speed("2");
                    break;
                case R.id.btnSpeed3:
                    mBluetoothUtil.speed("3");
                    break;
                case R.id.btnSpeed0:
                    showSpeedSetting();
                    break;
                case R.id.btnSound:
                    mBluetoothUtil.sound(!(boolean) btnSound.getTag());
                    break;
                case R.id.btnSave:
                    mBluetoothUtil.save(!(boolean) btnSave.getTag());
                    break;
                case R.id.btnChildLock:
                    mBluetoothUtil.childLock(!(boolean) btnChildLock.getTag());
                    break;
                case R.id.btnSwing:
                    mBluetoothUtil.swing(!(boolean) btnSwing.getTag());
                    break;
            }
        }
    }
}
