/*
 * Remote-control screen for one device, opened with its "device_id" extra. It sends power, cooling
 * setpoint (61 to 90 on the slider), mode, fan speed, timer, child lock, swing and sleep commands,
 * plus rename, share and delete. Each command goes over Bluetooth through BluetoothUtil when
 * operationType is 1, and through DeviceSet otherwise. State arrives from three sources: the
 * TuyaDevice listener, app broadcasts, and BluetoothResponse callbacks that write into
 * mDeviceBean. All three funnel into updateDevice, which collapses bursts into one repaint by
 * updateTuyaDevice 200 ms later. mTuyaDevice is created in initData, so listener registration in
 * onCreate must come after init.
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.main.sys.Console;
import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.base.widgets.SwitchButton4;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.main.add.Activity_AddDevice_DeviceSearch;
import com.evvelin.jyd.bean.DeviceStatus;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_A_Confirmation;
import com.evvelin.jyd.dialog.Dialog_EditText;
import com.evvelin.jyd.dialog.Dialog_Fan_Settings;
import com.evvelin.jyd.dialog.Dialog_Mode_Settings;
import com.evvelin.jyd.dialog.Dialog_Normal_Settings;
import com.evvelin.jyd.dialog.Dialog_ScheduleTime2;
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

public class Activity_Device_Control_NEW extends MyBaseActivity {
    /**
     * Turns Bluetooth mode on or off. Its checked state is kept in line with operationType by
     * setOperationType.
     */
    SwitchButton4 switchBtl;
    /**
     * The text through text10 views only have their colour changed here: newGray in updateView,
     * baseGray while the unit reports power on. Their wording comes from the layout.
     */
    TextView text;
    TextView text2;
    TextView text3;
    TextView text4;
    TextView text5;
    TextView text8;
    TextView text9;
    TextView text10;
    ImageView btnPower;
    ImageView tempCircle;
    SeekBar seekbarTemp;
    ImageView btnInTemp;
    ImageView btnDeTemp;
    ImageView imageMenu1;
    ImageView imageMenu2;
    ImageView imageMenu3;
    ImageView imageMenu4;
    TextView textTempTop;
    TextView textTempBottom;
    TextView textMode;
    TextView textFanSpeed;
    TextView textError;
    /**
     * One tip dialog reused for every fault code, so a later code replaces the message and an
     * unlisted code dismisses it.
     */
    Dialog_Tip             mDialog_Tip;

    /**
     * Holds the device state that every DeviceDp read and write goes through. updateView reloads
     * it from the SDK, and the Bluetooth callbacks below write fields into it.
     */
    DeviceBean mDeviceBean;
    TuyaDevice mTuyaDevice;

    String  deviceId;
    /**
     * Value DataManager keeps for this device. A Bluetooth scan connects only to an advertiser
     * whose broadcast string equals it, and the mode, fan and settings dialogs also receive it.
     */
    String  deviceBroadcast;
    boolean needToSet = true;

    /**
     * View ids that are refused with a power-off alert while the unit reports power off; filled in
     * initData. btnPower, btnBack, btnRight and imageMenu3 are not in it, so power, navigation,
     * the More menu and the timer still work when the unit is off.
     */
    Set<Integer> checkPowerClick = new HashSet<>();

    /**
     * The power value the last press sent: the opposite of the unit's reported state.
     */
    boolean hasPower = false;

    /**
     * Shared Bluetooth helper. scanning, connecting and every Bluetooth command go through this
     * one instance.
     */
    private BluetoothUtil mBluetoothUtil = BluetoothUtil.getInstance();
    /**
     * Receives scan, connection and status callbacks from mBluetoothUtil and drives the connect
     * sequence with its own handler.
     */
    private BluetoothResponse bluetoothResponse = new BluetoothResponse();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Read first: the device info lookup, the bean lookup and the TuyaDevice built in initData
        // all key on this id.
        this.deviceId = this.getIntent().getStringExtra("device_id");
        this.deviceBroadcast = DataManager.getDeviceInfo(this.deviceId);
        this.mDeviceBean = TuyaUser.getDeviceInstance().getDev(this.deviceId);

        this.init(this, R.layout.activity_device_control_new_0_a1);

        // Schedules the first repaint 200 ms later instead of painting straight away.
        this.updateDevice();
        this.initBroadcast();



        this.mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // While Bluetooth mode is on, cloud data pushes do not trigger a repaint. The
                // screen then follows the Bluetooth callbacks instead.
                if (!ble()) {
                    Console.log("onDpUpdate" + devId, dpStr);
                    if (dpStr != null) {
                        // A payload whose JSON begins with the key 108 is skipped. Any other
                        // non-null payload schedules a repaint; a null payload is ignored.
                        if (!dpStr.startsWith("{\"108\":")) {
                            updateDevice();
                        }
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
                Console.log("onStatusChanged:" + devId, online + "");
                if (!online) {
                    // The offline tip is shown only while onStart is true.
                    if (onStart) {
                        new Dialog_Tip(mContext, null).show(getString(R.string.deviceNetworkError), null);
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Console.log("onNetworkStatusChanged:" + devId, status + "");
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Console.log("onDevInfoUpdate" + devId, "");
            }
        });

        // Starts in cloud mode with the switch unchecked. Bluetooth mode begins only after a
        // connection succeeds.
        this.setOperationType(0);

        // Runs last, so the wait dialog opens over a screen that is already laid out.
        this.LoadingFor5G();
    }

    @Override
    protected void initView()
    {
        this.switchBtl = this.findViewById(R.id.switchBtl);
        this.tempCircle = this.findViewById(R.id.tempCircle);
        this.seekbarTemp = this.findViewById(R.id.seekbarTemp);
        this.textTempTop = this.findViewById(R.id.textTempTop);
        this.textTempBottom = this.findViewById(R.id.textTempBottom);
        this.textMode = this.findViewById(R.id.textMode);
        this.textFanSpeed = this.findViewById(R.id.textFanSpeed);
        this.textError = this.findViewById(R.id.textError);
        this.btnPower = this.findViewById(R.id.btnPower);
        this.btnInTemp = this.findViewById(R.id.btnInTemp);
        this.btnDeTemp = this.findViewById(R.id.btnDeTemp);
        this.imageMenu1 = this.findViewById(R.id.imageMenu1);
        this.imageMenu2 = this.findViewById(R.id.imageMenu2);
        this.imageMenu3 = this.findViewById(R.id.imageMenu3);
        this.imageMenu4 = this.findViewById(R.id.imageMenu4);

        this.text = this.findViewById(R.id.text);
        this.text2 = this.findViewById(R.id.text2);
        this.text3 = this.findViewById(R.id.text3);
        this.text4 = this.findViewById(R.id.text4);
        this.text5 = this.findViewById(R.id.text5);
        this.text8 = this.findViewById(R.id.text8);
        this.text9 = this.findViewById(R.id.text9);
        this.text10 = this.findViewById(R.id.text10);
    }

    @Override
    public void onBackPressed() {
        // Unlike the action-bar back button, this drops the Bluetooth link only in Bluetooth mode,
        // then closes the screen.
        super.onBackPressed();

        if (ble()) {
            this.mBluetoothUtil.stopScanAndDisconnect();
        }

        this.finish();
    }

    @Override
    protected void setActionBar()
    {
        ((TextView) this.findViewById(R.id.textActionbarTitle)).setText(R.string.setting);
        // Both action-bar buttons share mOnClick. Neither is in checkPowerClick, so they respond
        // while the unit is off.
        this.findViewById(R.id.btnBack).setOnClickListener(this.mOnClick);

        ((TextView) this.findViewById(R.id.textRight)).setText(R.string.more);
        this.findViewById(R.id.btnRight).setOnClickListener(this.mOnClick);
    }

    @Override
    protected void initData()
    {
        // onCreate registers its device listener on this object, so it must exist before that
        // point.
        this.mTuyaDevice = new TuyaDevice(this.deviceId);
        this.mDialog_Tip = new Dialog_Tip(this.mContext, null);

        // Controls that need power: the slider, both setpoint arrows, and the mode, fan and
        // settings menus.
        this.checkPowerClick.add(R.id.seekbarTemp);
        this.checkPowerClick.add(R.id.btnInTemp);
        this.checkPowerClick.add(R.id.btnDeTemp);
        this.checkPowerClick.add(R.id.imageMenu1);
        this.checkPowerClick.add(R.id.imageMenu2);
        this.checkPowerClick.add(R.id.imageMenu4);
    }

    @Override
    protected void setListener()
    {
        this.switchBtl.setOnCheckedChangeListener(new SwitchButton4.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton4 view, boolean isChecked) {
                if (isChecked) {
                    // Checking the switch does not set operationType. That becomes 1 only in
                    // connectListener after a link is made, and the disconnect, failure or timeout
                    // callbacks set it back to 0.
                    AndroidUtil.location(Activity_Device_Control_NEW.this);

                    // 打开蓝牙控制模式
                    bluetoothResponse.handler.sendEmptyMessage(bluetoothResponse.ACTION_START_SCAN);

                } else {
                    // Unchecking ends any scan or link. The return to cloud mode comes from the
                    // Bluetooth callbacks, not from this branch.
                    mBluetoothUtil.stopScanAndDisconnect();
                }
            }
        });


        // Fixes the slider range at 61 to 90. Other code clamps to the same bounds, so these
        // numbers must change together.
        this.seekbarTemp.setMin(61);
        this.seekbarTemp.setMax(90);
        this.seekbarTemp.setOnSeekBarChangeListener
                (
                        new SeekBar.OnSeekBarChangeListener()
                        {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // Commands are sent only when the finger is lifted. With power
                                // off, the slider snaps back to 61 and nothing is sent.
                                if (!DeviceDp.isPower(mDeviceBean)) {
                                    if (checkPowerClick.contains(seekBar.getId())) {
                                        alert(R.string.devicePowerOff);
                                        seekBar.setProgress(61);
                                        return;
                                    }
                                }

                                // Cold mode is sent before the setpoint when the unit is in any
                                // other mode, so a slider move also switches the mode to cooling.
                                if (!DeviceDp.getModel(mDeviceBean).equals("cold")) {
                                    if (ble()) {
                                        mBluetoothUtil.model("cold");
                                    } else {
                                        DeviceSet.cold(deviceId);
                                    }
                                }

                                // The value is already inside 61 to 90 because of the slider
                                // bounds.
                                final int cold = seekBar.getProgress();
                                if (ble())
                                {
                                    // One product id takes the coldTemp2 command; every other
                                    // product takes coldTemp.
                                    if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId()))
                                    {
                                        mBluetoothUtil.coldTemp2(cold);
                                    }
                                    else
                                    {
                                        mBluetoothUtil.coldTemp(cold);
                                    }
                                } else {
                                    DeviceSet.coldTemp(deviceId, cold);
                                }
                            }
                        }
                );
        this.btnPower.setOnClickListener(this.mOnClick);
        this.btnInTemp.setOnClickListener(this.mOnClick);
        this.btnDeTemp.setOnClickListener(this.mOnClick);
        this.imageMenu1.setOnClickListener(this.mOnClick);
        this.imageMenu2.setOnClickListener(this.mOnClick);
        this.imageMenu3.setOnClickListener(this.mOnClick);
        this.imageMenu4.setOnClickListener(this.mOnClick);
    }

    /**
     * Click handler shared by every button on the screen and in the action bar. The power-off
     * check runs before the switch, so refused ids never reach their case.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (!DeviceDp.isPower(mDeviceBean)) {
                if (checkPowerClick.contains(id)) {
                    alert(R.string.devicePowerOff);
                    return;
                }
            }

            switch (id) {
                case R.id.btnBack: {
                    if (ble()) {
                        mBluetoothUtil.stopScanAndDisconnect();
                    }
                    finish();
                    break;
                }
                case R.id.btnRight: {
                    (new Dialog_MoreSetting(mContext, null)).show(null);
                    break;
                }
                case R.id.btnPower: {
                    // Sends the opposite of the reported state. For example, a unit reporting on
                    // gets power(false). The screen changes only when the unit reports back.
                    hasPower = !DeviceDp.isPower(mDeviceBean);
                    if (ble()) {
                        mBluetoothUtil.power(hasPower);
                    } else {
                        DeviceSet.power(deviceId, hasPower);
                    }
                    break;
                }
                case R.id.btnInTemp: {
                    // Steps up one from the current slider value only while it is below 90. At 89,
                    // 90 is sent; at 90 nothing is sent. The slider itself moves only after the
                    // next status repaint.
                    if (seekbarTemp.getProgress() >= 61 && seekbarTemp.getProgress() < 90) {
                        if (ble()) {
                            // The same Bluetooth setpoint command as the slider, by product id.
                            if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                                mBluetoothUtil.coldTemp2(seekbarTemp.getProgress() +1);
                            } else {
                                mBluetoothUtil.coldTemp(seekbarTemp.getProgress() +1);
                            }
                        } else {
                            DeviceSet.coldTemp(deviceId, seekbarTemp.getProgress() +1);
                        }
                    }
                    break;
                }
                case R.id.btnDeTemp: {
                    // Mirror of the increase case: works only above 61, so at 62, 61 is sent and
                    // at 61 nothing happens.
                    if (seekbarTemp.getProgress() > 61 && seekbarTemp.getProgress() <= 90) {
                        if (ble()) {
                            if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId())) {
                                mBluetoothUtil.coldTemp2(seekbarTemp.getProgress() - 1);
                            } else {
                                mBluetoothUtil.coldTemp(seekbarTemp.getProgress() - 1);
                            }
                        } else {
                            DeviceSet.coldTemp(deviceId, seekbarTemp.getProgress() - 1);
                        }
                    }
                    break;
                }
                case R.id.imageMenu1: {
                    // The icon is lit while the dialog is open and turned off on cancel. After a
                    // confirm it stays lit until a repaint sees power off.
                    imageMenu1.setImageResource(R.drawable.jyd_mode_on);
                    (new Dialog_Mode_Settings(mContext, deviceBroadcast, DeviceDp.getModel(mDeviceBean), new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            // Request codes 1, 2 and 3 select wind, cold and dehumidify. In cloud
                            // mode, dehumidify is sent through DeviceSet.dehumidify with true. Any
                            // other code sends nothing.
                            switch (requestCode) {
                                case 1: {
                                    if (ble()) {
                                        mBluetoothUtil.model("wind");
                                    } else {
                                        DeviceSet.wind(deviceId);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (ble()) {
                                        mBluetoothUtil.model("cold");
                                    } else {
                                        DeviceSet.cold(deviceId);
                                    }
                                    break;
                                }
                                case 3: {
                                    if (ble()) {
                                        mBluetoothUtil.model("wet");
                                    } else {
                                        DeviceSet.dehumidify(deviceId, true);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }


                        }

                        @Override
                        public void onCancel(Integer requestCode) {
                            imageMenu1.setImageResource(R.drawable.jyd_mode_off);
                        }
                    })).show();
                    break;
                }
                case R.id.imageMenu2: {
                    // The fan dialog opens only in cold or wind mode, and not when sleep is on in
                    // cold mode. In every other case the tap does nothing.
                    if (DeviceDp.getModel(mDeviceBean).equals("cold") || DeviceDp.getModel(mDeviceBean).equals("wind")) {
                        if (!(DeviceDp.isSleep(mDeviceBean) && DeviceDp.getModel(mDeviceBean).equals("cold"))) {
                            imageMenu2.setImageResource(R.drawable.jyd_fan_on);
                            (new Dialog_Fan_Settings(mContext, deviceBroadcast, DeviceDp.getSpeed(mDeviceBean), new DialogListener() {
                                @Override
                                public void onConfirm(Integer requestCode, Object obj) {

                                    // Only speeds 1 to 3 can be chosen here, although the display
                                    // below also names speeds 4 to 6.
                                    switch (requestCode) {
                                        case 1: {
                                            if (ble()) {
                                                mBluetoothUtil.speed("1");
                                            } else {
                                                DeviceSet.speed(deviceId, "1");
                                            }
                                            break;
                                        }
                                        case 2: {
                                            if (ble()) {
                                                mBluetoothUtil.speed("2");
                                            } else {
                                                DeviceSet.speed(deviceId, "2");
                                            }
                                            break;
                                        }
                                        case 3: {
                                            if (ble()) {
                                                mBluetoothUtil.speed("3");
                                            } else {
                                                DeviceSet.speed(deviceId, "3");
                                            }
                                            break;
                                        }
                                        default: {
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onCancel(Integer requestCode) {
                                    imageMenu2.setImageResource(R.drawable.jyd_fan_off);
                                }
                            })).show();
                        }
                    }
                    break;
                }
                case R.id.imageMenu3: {
                    (new Dialog_ScheduleTime2(mContext, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            if (ble()) {
                                // The dialog result is parsed from its string form, so a
                                // non-numeric value would throw NumberFormatException before
                                // anything is sent.
                                mBluetoothUtil.schedule(new Integer(obj.toString()));
                            } else {
                                DeviceSet.scheduleTime(deviceId, new Integer(obj.toString()));
                            }

                            // The bean is updated at once, so the timer icon and the next dialog
                            // show the new value without waiting for the unit to report it.
                            DeviceDp.setLeftTime(mDeviceBean, new Integer(obj.toString()));
                            imageMenu3.setImageResource(R.drawable.jyd_timer_on);
                        }

                        @Override
                        public void onCancel(Integer requestCode) {
                        }
                    })).show(getString(R.string.onOff), null, DeviceDp.getLeftTime(mDeviceBean));
                    break;
                }
                case R.id.imageMenu4: {
                    imageMenu4.setImageResource(R.drawable.jyd_setting_on);
                    (new Dialog_Normal_Settings(mContext, deviceBroadcast, mDeviceBean, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            // Codes 1, 2 and 3 carry a Boolean for child lock, swing and sleep.
                            // Any other code sends nothing.
                            switch (requestCode) {
                                case 1: {
                                    if (ble()) {
                                        mBluetoothUtil.childLock((Boolean) obj);
                                    } else {
                                        DeviceSet.childLock(deviceId, (Boolean) obj);
                                    }
                                    break;
                                }
                                case 2: {
                                    if (ble()) {
                                        mBluetoothUtil.swing((Boolean) obj);
                                    } else {
                                        DeviceSet.swing(deviceId, (Boolean) obj);
                                    }
                                    break;
                                }
                                case 3: {
                                    if (ble()) {
                                        mBluetoothUtil.sleep((Boolean) obj);
                                    } else {
                                        DeviceSet.sleep(deviceId, (Boolean) obj);
                                    }
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onCancel(Integer requestCode) {
                            imageMenu4.setImageResource(R.drawable.jyd_setting_off);
                        }
                    })).show();
                    break;
                }
            }
        }
    };

    /**
     * Bottom sheet from the More button with share, rename and delete. It is an inner class so it
     * can use deviceId, mDeviceBean and the activity's alert.
     */
    public class Dialog_MoreSetting extends Dialog implements View.OnClickListener {
        private DialogListener mDialogListener;
        private Integer        requestCode;

        /**
         * One text-entry dialog serves both rename (request code 1000) and share (request code
         * 1001). Trimmed empty input shows an alert and leaves the dialog open.
         */
        Dialog_EditText mDialog_EditText = new Dialog_EditText(Activity_Device_Control_NEW.this.mContext, new DialogListener() {
            @Override
            public void onConfirm(Integer requestCode, Object obj) {
                final String name = ((String) obj).trim();
                if (CommonUtils.isEmptyStr(name)) {
                    alert(R.string.textIsEmpty);
                    return;
                }
                // Dismissed only after the input passes the empty check, so a rejected entry can
                // be corrected in place.
                mDialog_EditText.dismiss();

                switch (requestCode)
                {
                    case 1000:
                    {
                        // Only the request is sent here. The success alert comes later, from the
                        // rename_device broadcast handled below.
                        DeviceSet.rename(deviceId, name);
                        break;
                    }
                    case 1001:
                    {
                        // Shares this single device with the account typed in, using the user's
                        // stored area code. Both outcomes only show an alert.
                        ShareIdBean shareIdBean = new ShareIdBean();
                        List<String> devIds = new ArrayList<>();
                        devIds.add(deviceId);
                        shareIdBean.setDevIds(devIds);
                        TuyaDeviceShare.getInstance().addShare(DataManager.getUserAreaCode(), name, shareIdBean, false, new IAddShareForDevsCallback() {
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
            }

            @Override
            public void onCancel(Integer requestCode) {
            }
        });

        public Dialog_MoreSetting(Context context, DialogListener dialogListener) {
            super(context, R.style.LoadingDialog);
            // Builds the view before the listener is stored. Neither step depends on the other.
            this.init(this.getContext());
            this.setBtnListener(dialogListener);
        }

        private void init(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_more_setting, null);
            view.findViewById(R.id.btnShare).setOnClickListener(this);
            view.findViewById(R.id.btnRename).setOnClickListener(this);
            view.findViewById(R.id.btnDelete).setOnClickListener(this);
            this.getWindow().getAttributes().windowAnimations = R.style.animation;
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            this.setContentView(view);
            WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
            // Full width, wrapped height, pinned to the bottom edge.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            this.getWindow().setAttributes(layoutParams);
            this.getWindow().setGravity(Gravity.BOTTOM);
            // For a device shared with this user, share and rename are hidden and only delete
            // remains.
            if (Activity_Device_Control_NEW.this.mDeviceBean.getIsShare())
            {
                view.findViewById(R.id.btnShare).setVisibility(View.GONE);
                view.findViewById(R.id.btnRename).setVisibility(View.GONE);
            }
        }

        /**
         * Stores the request code passed back on confirm. dismiss clears it again.
         */
        public void show(Integer requestCode) {
            this.requestCode = requestCode;
            super.show();
        }

        public void setBtnListener(DialogListener dialogListener) {
            this.mDialogListener = dialogListener;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.btnConfirm: {
                    if (this.mDialogListener != null) {
                        this.mDialogListener.onConfirm(this.requestCode, null);
                    }
                    this.dismiss();
                    break;
                }
                case R.id.btnShare: {

                    // The menu closes before the text-entry dialog opens, so only one sheet is
                    // shown at a time.
                    this.dismiss();

                    mDialog_EditText.show(getString(R.string.shareDevice), 1001);
                    mDialog_EditText.getEditText().setHint(R.string.inputAccount);
                    AndroidUtil.lastEditText(mDialog_EditText.getEditText());
                    AndroidUtil.showInput(Activity_Device_Control_NEW.this.mContext, 150);

                    break;
                }
                case R.id.btnRename: {
                    this.dismiss();

                    mDialog_EditText.show(getString(R.string.renameDevice), 1000);

                    // Pre-fills the current device name so the user edits it instead of typing
                    // from scratch.
                    mDialog_EditText.textEditText(mDeviceBean.getName(), "");
                    AndroidUtil.lastEditText(mDialog_EditText.getEditText());
                    AndroidUtil.showInput(Activity_Device_Control_NEW.this.mContext, 150);
                    break;
                }
                case R.id.btnDelete: {
                    this.dismiss();
                    (new Dialog_A_Confirmation(Activity_Device_Control_NEW.this.mContext, new DialogListener() {
                        @Override
                        public void onConfirm(Integer requestCode, Object obj) {
                            // Only sends the removal. The screen closes later, through the
                            // delete_device broadcast or the listener's onRemoved.
                            DeviceSet.removeDevice(deviceId);
                        }

                        @Override
                        public void onCancel(Integer requestCode) {
                        }
                    })).show(getString(R.string.delete) + "?", null);
                    break;
                }
            }
        }

        @Override
        public void dismiss()
        {
            // Clears the stored code so a later confirm without show(code) reports null, not a
            // stale value.
            this.requestCode = null;
            super.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener and receiver registered in onCreate and initBroadcast, ends the
        // new-device wait that LoadingFor5G started, and stops a scan or link the switch started.
        this.mTuyaDevice.unRegisterDevListener();
        this.mContext.unregisterReceiver(this.mBroadcastReceiver);
        this.mBluetoothUtil.stopScanAndDisconnect();
        // Drops a pending scan timeout so it cannot raise a connect-failed alert after the screen
        // is gone.
        this.bluetoothResponse.handler.removeMessages(this.bluetoothResponse.ACTION_FINISH_SCAN);
        this.mHandler.removeMessages(3);
        if (this.mDialog_loading_5G != null) {
            this.mDialog_loading_5G.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs on the main thread. Message 1 repaints from device state, message 3 ends the new-device
     * wait, and message 2 does nothing.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    updateTuyaDevice();
                    break;
                }
                case 2: {

                    break;
                }
                case 3: {
                    // Clears the new-device flag, so the wait dialog appears only until one
                    // visit after adding has lasted 30 s.
                    mDialog_loading_5G.dismiss();
                    DataManager.updateDeviceIsNew(deviceId,false);
                    break;
                }
            }
        }
    };

    /**
     * Debounces repaints. Any pending message 1 is removed and a new one is posted 200 ms ahead.
     * For example, five callbacks 50 ms apart give one repaint 200 ms after the last one. The
     * method is synchronized because Bluetooth callbacks may call it off the main thread.
     */
    public synchronized void updateDevice() {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. model_cold_set is listened for, but it
     * has no case in the receiver, so it does nothing.
     */
    void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvelin.jyd.update_device");
        filter.addAction("com.evvelin.jyd.delete_device");
        filter.addAction("com.evvelin.jyd.schedule_time_device");
        filter.addAction("com.evvelin.jyd.device_offline");
        filter.addAction("com.evvelin.jyd.cmd_fail");
        filter.addAction("com.evvelin.jyd.rename_device");
        filter.addAction("com.evvelin.jyd.model_cold_set");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.evvelin.jyd.update_device": {
                    updateDevice();
                    break;
                }
                case "com.evvelin.jyd.delete_device": {
                    finish();
                    break;
                }
                case "com.evvelin.jyd.schedule_time_device": {
                    // A missing or 0 time shows nothing. Otherwise the wording depends on the
                    // reported power state. For example, time 2 with power on shows the shut-down
                    // text followed by 2 and the hours word.
                    if (intent.getIntExtra("time", 0) != 0) {
                        if (DeviceDp.isPower(mDeviceBean)) {
                            new Dialog_Tip(mContext, null).show(getString(R.string.theDeviceWillShutDownAfter) + " " + intent.getIntExtra("time", 0) + " " + getString(R.string.hours), null);
                        } else {
                            new Dialog_Tip(mContext, null).show(getString(R.string.theDeviceWillPowerOnAfter) + " " + intent.getIntExtra("time", 0) + " " + getString(R.string.hours), null);
                        }
                    }
                    break;
                }
                case "com.evvelin.jyd.device_offline": {
                    // Shows only a short alert, unlike the listener's offline callback, which
                    // opens a tip dialog.
                    alert(R.string.deviceNetworkError);
                    break;
                }
                case "com.evvelin.jyd.cmd_fail": {
                    alert(R.string.fail);
                    break;
                }
                case "com.evvelin.jyd.rename_device": {
                    alert(R.string.success);
                    break;
                }
            }
        }
    };

    /**
     * Reloads the bean, then puts every view in its powered-off look with the slider at 61.
     * updateTuyaDevice then paints over this with the live values.
     */
    void updateView() {
        this.mDeviceBean = TuyaUser.getDeviceInstance().getDev(this.deviceId);
        Console.logSplit();
        Console.log("dps:", CommonUtils.beanToJson(this.mDeviceBean.getDps()));
        Console.logSplit();

        this.btnPower.setImageResource(R.drawable.jyd_power);
        this.btnDeTemp.setImageResource(R.drawable.jyd_temp_decreasee_off);
        this.btnInTemp.setImageResource(R.drawable.jyd_temp_increase_off);

        this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_default);
        this.textTempTop.setText("61");
        this.textTempTop.setTextColor(getColor(R.color.newGray));
        this.textTempBottom.setTextColor(getColor(R.color.newGray));
        this.textMode.setTextColor(getColor(R.color.newGray));
        this.textFanSpeed.setTextColor(getColor(R.color.newGray));
        this.textError.setTextColor(getColor(R.color.newGray));
        this.text.setTextColor(getColor(R.color.newGray));
        this.text2.setTextColor(getColor(R.color.newGray));
        this.text3.setTextColor(getColor(R.color.newGray));
        this.text4.setTextColor(getColor(R.color.newGray));
        this.text5.setTextColor(getColor(R.color.newGray));
        this.text8.setTextColor(getColor(R.color.newGray));
        this.text9.setTextColor(getColor(R.color.newGray));
        this.text10.setTextColor(getColor(R.color.newGray));
        this.seekbarTemp.setProgress(61);
    }


    /**
     * Shows the wait dialog only for a device DataManager still marks as new. Message 3, thirty
     * seconds later, closes it.
     */
    void LoadingFor5G() {
        // 新添加的设备显示等待对话框 30 秒
        if(DataManager.getDeviceIsNew(deviceId)){
            mDialog_loading_5G = new Dialog_loading_5G(mContext);
            mDialog_loading_5G.show();
            mHandler.sendEmptyMessageDelayed(3, 30 * 1000);
        }
    }

    Dialog_loading_5G mDialog_loading_5G;

    void updateTuyaDevice() {
        // Nothing is repainted while onStart is false. Changes that arrive then appear only after
        // another update is scheduled.
        if (!this.onStart) {
            return;
        }

        this.updateView();

        String errorCode = DeviceDp.getErrorCode(this.mDeviceBean);
        // Codes 0 and 16 leave the tip as it is, neither showing nor dismissing it. Codes 1/17,
        // 2/18, 4/20, 6/22 and 7/23 show the same fault label in pairs under the device name. Any
        // other code dismisses the tip.
        switch (errorCode) {
            case "0":
            case "16": {
                break;
            }
            case "2": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>EVA sensor", null);
                break;
            }
            case "1": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Indoor temp. sensor", null);
                break;
            }

            case "4": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Drain", null);
                break;
            }
            case "6": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Over cooling", null);
                break;
            }
            case "7": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Over heating", null);
                break;
            }

            case "17": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Indoor temp. sensor", null);
                break;
            }
            case "18": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>EVA sensor", null);
                break;
            }

            case "20": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Drain", null);
                break;
            }
            case "22": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Over cooling", null);
                break;
            }
            case "23": {
                this.mDialog_Tip.show(this.mDeviceBean.getName() + "<BR>Over heating", null);
                break;
            }
            default: {
                this.mDialog_Tip.dismiss();
                break;
            }
        }

        // Read once for the slider and the colour circle. The label below reads the value again.
        int cold = DeviceDp.getCoolTemp(this.mDeviceBean);
        if (DeviceDp.isPower(this.mDeviceBean)) {
            this.btnDeTemp.setImageResource(R.drawable.jyd_temp_decrease_on);
            this.btnInTemp.setImageResource(R.drawable.jyd_temp_increase_on);

            this.textTempTop.setTextColor(getColor(R.color.baseGray));
            this.textTempBottom.setTextColor(getColor(R.color.baseGray));
            this.textMode.setTextColor(getColor(R.color.baseGray));
            this.textFanSpeed.setTextColor(getColor(R.color.baseGray));
            this.textError.setTextColor(getColor(R.color.baseGray));
            this.text.setTextColor(getColor(R.color.baseGray));
            this.text2.setTextColor(getColor(R.color.baseGray));
            this.text3.setTextColor(getColor(R.color.baseGray));
            this.text4.setTextColor(getColor(R.color.baseGray));
            this.text5.setTextColor(getColor(R.color.baseGray));
            this.text8.setTextColor(getColor(R.color.baseGray));
            this.text9.setTextColor(getColor(R.color.baseGray));
            this.text10.setTextColor(getColor(R.color.baseGray));

            this.btnPower.setImageResource(R.drawable.jyd_power_on);

            // Clamped to the slider range. For example, 95 shows as 90 and 50 as 61.
            if (cold > 90) {
                this.seekbarTemp.setProgress(90);
            } else if (cold < 61) {
                this.seekbarTemp.setProgress(61);
            } else {
                this.seekbarTemp.setProgress(DeviceDp.getCoolTemp(this.mDeviceBean));
            }

            // Colour bands: up to 66 uses circle 2, 67 to 77 uses circle 3, 78 to 83 uses circle
            // 4, and 84 or more uses circle 5. A negative value matches no band and keeps the
            // default circle set by updateView.
            if (cold >= 0 && cold <= 66) {
                this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_2);
            } else if (cold >= 66 && cold <= 71) {
                this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_3);
            } else if (cold >= 72 && cold < 78) {
                this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_3);
            } else if (cold >= 78 && cold < 84) {
                this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_4);
            } else if (cold >= 84) {
                this.tempCircle.setBackgroundResource(R.drawable.a_temp_circle_5);
            }
        } else {
            // Only the mode, fan and settings icons are reset here. The timer icon follows the
            // time left further down.
            this.imageMenu1.setImageResource(R.drawable.jyd_mode_off);
            this.imageMenu2.setImageResource(R.drawable.jyd_fan_off);
            this.imageMenu4.setImageResource(R.drawable.jyd_setting_off);
        }

        // Clamped the same way as the slider and shown even when power is off, in that case in the
        // grey set by updateView.
        if (DeviceDp.getCoolTemp(mDeviceBean) > 90) {
            this.textTempTop.setText("90");
        }else if(DeviceDp.getCoolTemp(mDeviceBean) < 61){
            this.textTempTop.setText("61");
        } else {
            this.textTempTop.setText("" + DeviceDp.getCoolTemp(this.mDeviceBean));
        }

        // Room temperature is shown as reported, with no clamping.
        this.textTempBottom.setText("" + DeviceDp.getRoomTemp(this.mDeviceBean));

        // An unlisted mode leaves the label's previous text, because updateView does not reset it.
        switch (DeviceDp.getModel(this.mDeviceBean)) {
            case "cold": {
                this.textMode.setText(R.string.cool);
                break;
            }
            case "hot": {
                this.textMode.setText(R.string.hot);
                break;
            }
            case "wind": {
                this.textMode.setText(R.string.wind2);
                break;
            }
            case "wet": {
                this.textMode.setText(R.string.dehumidify2);
                break;
            }
            case "auto": {
                this.textMode.setText(R.string.auto);
                break;
            }
        }

        // Speeds 1 to 6 each have a label. Any other value leaves the previous text.
        switch (DeviceDp.getSpeed(this.mDeviceBean)) {
            case "1": {
                this.textFanSpeed.setText(R.string.lowFan);
                break;
            }
            case "2": {
                this.textFanSpeed.setText(R.string.midFan);
                break;
            }
            case "3": {
                this.textFanSpeed.setText(R.string.highFan);
                break;
            }
            case "4": {
                this.textFanSpeed.setText(R.string.autoFan);
                break;
            }
            case "5": {
                this.textFanSpeed.setText(R.string.superFan);
                break;
            }
            case "6": {
                this.textFanSpeed.setText(R.string.lowestFan);
                break;
            }
        }

        // A true filter flag shows the error string; false shows normal.
        if (DeviceDp.getFilter(this.mDeviceBean)) {
            this.textError.setText(R.string.error);
        } else {
            this.textError.setText(R.string.normal);
        }

        // A non-zero time left lights the timer icon; zero shows jyd_setting_off in that spot.
        if (DeviceDp.getLeftTime(this.mDeviceBean) != 0) {
            this.imageMenu3.setImageResource(R.drawable.jyd_timer_on);
        } else {
            this.imageMenu3.setImageResource(R.drawable.jyd_setting_off);
        }
    }


    /**
     * Drives the Bluetooth session. ACTION_START_SCAN starts a scan and arms a 5 s timeout. A scan
     * result matching deviceBroadcast cancels the timeout and connects. connectListener switches
     * to Bluetooth mode and asks for full status. Each status callback writes into mDeviceBean and
     * schedules a repaint.
     */
    private    class BluetoothResponse extends BluetoothResponsesManager {
        final int ACTION_START_SCAN = 1;
        final int ACTION_FINISH_SCAN = 3;
        /**
         * Scan timeout in milliseconds: 5 seconds.
         */
        final int scanTimeOut = 5 * 1000;

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case ACTION_START_SCAN: {
                        // A false return means the scan did not start, so the switch is put back
                        // to cloud mode without showing the connecting dialog.
                        if (mBluetoothUtil.start(getCurrentActivity(), BluetoothResponse.this)) {
                            mDialog_LoadingDefault.show(getString(R.string.connecting) + ". . .");
                            this.sendEmptyMessageDelayed(ACTION_FINISH_SCAN, scanTimeOut);
                        } else {
                            setOperationType(0);
                            operationType = 0;
                        }
                        break;
                    }
                    case ACTION_FINISH_SCAN: {
                        // Fires only if no matching advertiser was seen within 5 s. Once a match
                        // is found, this message is removed, and connect failures arrive through
                        // connectFailListener instead.
                        operationType = 0;
                        setOperationType(0);

                        mDialog_LoadingDefault.dismiss();
                        alert(R.string.connectFailed);
                        break;
                    }
                }
            }
        };

        @Override
        public void leScanListener(String deviceAddress, String broadcast)
        {
            // Locks on the class object of the device-search activity, so these scan callbacks are
            // serialised with any other code holding that same lock.
            synchronized (Activity_AddDevice_DeviceSearch.class) {
                super.leScanListener(deviceAddress, broadcast);
                // Only an exact broadcast match leads to a connect, and an empty stored value
                // never does. The connect call is posted to the UI thread.
                if (broadcast != null && broadcast.equals(deviceBroadcast))
                {
                    if (!CommonUtils.isEmptyStr(deviceBroadcast)) {
                        this.handler.removeMessages(this.ACTION_FINISH_SCAN);
                        Activity_Device_Control_NEW.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBluetoothUtil.connect(deviceAddress);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void disconnectListener(String address, String name) {
            super.disconnectListener(address, name);
            // Any drop of the link returns the screen to cloud mode. The alert appears only while
            // onStart is true.
            Activity_Device_Control_NEW.this.runOnUiThread(new Runnable() {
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
            // Handled the same way as a disconnect: back to cloud mode, with an alert only while
            // onStart is true.
            Activity_Device_Control_NEW.this.runOnUiThread(new Runnable() {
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
        public void connectFailListener(int state, String address) {
            super.connectFailListener(state, address);
            // Same reset as a disconnect, but with the connect-failed text.
            Activity_Device_Control_NEW.this.runOnUiThread(new Runnable() {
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
            Activity_Device_Control_NEW.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Commands sent from now on go over Bluetooth. The query asks the unit for its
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
        public void queryInfo(DeviceStatus deviceStatus) {
            // Copies each non-null field of the status into the bean and leaves the others as they
            // were, then schedules a single repaint.
            super.queryInfo(deviceStatus);
            if (deviceStatus.getPower() != null) {
                DeviceDp.setPower(mDeviceBean, deviceStatus.getPower());
            }
            if (deviceStatus.getModel() != null) {
                DeviceDp.setModel(mDeviceBean, deviceStatus.getModel());
            }
            if (deviceStatus.getRoomTemp() != null) {
                DeviceDp.setRoomTemp(mDeviceBean, deviceStatus.getRoomTemp());
            }
            if (deviceStatus.getTemp() != null) {
                DeviceDp.setCoolTemp(mDeviceBean, deviceStatus.getTemp());
            }
            if (deviceStatus.getSpeed() != null) {
                DeviceDp.setSpeed(mDeviceBean, deviceStatus.getSpeed());
            }
            if (deviceStatus.getTimeLeft() != null) {
                DeviceDp.setLeftTime(mDeviceBean, deviceStatus.getTimeLeft());
            }
            if (deviceStatus.getErrCode() != null) {
                DeviceDp.setErrorCode(mDeviceBean, deviceStatus.getErrCode());
            }
            if (deviceStatus.getSleep() != null) {
                DeviceDp.setSleep(mDeviceBean, deviceStatus.getSleep());
            }
            if (deviceStatus.getSwing() != null) {
                DeviceDp.setSwing(mDeviceBean, deviceStatus.getSwing());
            }
            if (deviceStatus.getBuzzer() != null) {
                DeviceDp.setSound(mDeviceBean, deviceStatus.getBuzzer());
            }
            if (deviceStatus.getSave() != null) {
                DeviceDp.setSave(mDeviceBean, deviceStatus.getSave());
            }
            if (deviceStatus.getChildLock() != null) {
                DeviceDp.setChildLock(mDeviceBean, deviceStatus.getChildLock());
            }
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void model(int status, String model)
        {
            super.model(status, model);

            // For that one product, a null or unchanged mode is ignored. For every other product
            // the reported mode, even null, is written and a repaint is scheduled.
            if ("datcad0qe6yjkxdl".equals(mDeviceBean.getProductId()))
            {
                if (model != null && !model.equals(DeviceDp.getModel(mDeviceBean)))
                {
                    DeviceDp.setModel(mDeviceBean, model);
                    Activity_Device_Control_NEW.this.updateDevice();
                }
            }
            else
            {
                DeviceDp.setModel(mDeviceBean, model);
                Activity_Device_Control_NEW.this.updateDevice();
            }
        }

        @Override
        public void sleep(int status) {
            super.sleep(status);
            // Only 0 and 1 change the sleep flag. Any other status leaves it unchanged but still
            // schedules a repaint.
            if (status == 0) {
                DeviceDp.setSleep(mDeviceBean, false);
            } else if (status == 1) {
                DeviceDp.setSleep(mDeviceBean, true);
            }
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void swing(int status) {
            super.swing(status);
            if (status == 0) {
                DeviceDp.setSwing(mDeviceBean, false);
            } else if (status == 1) {
                DeviceDp.setSwing(mDeviceBean, true);
            }
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void speed(int status) {
            super.speed(status);
            // Only speeds 1 to 4 are stored. Other values leave the speed unchanged, and a repaint
            // is still scheduled.
            if (status == 1) {
                DeviceDp.setSpeed(mDeviceBean, "1");
            } else if (status == 2) {
                DeviceDp.setSpeed(mDeviceBean, "2");
            } else if (status == 3) {
                DeviceDp.setSpeed(mDeviceBean, "3");
            } else if (status == 4) {
                DeviceDp.setSpeed(mDeviceBean, "4");
            }
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void timeLeft(int status) {
            super.timeLeft(status);
            DeviceDp.setLeftTime(mDeviceBean, status);
            // Also broadcasts the time, so the receiver shows the power-on or shut-down tip. A
            // status of 0 shows no tip.
            MyBaseApplication.applicationContext.sendBroadcast(new Intent().setAction("com.evvelin.jyd.schedule_time_device").putExtra("time", status));
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void power(boolean status) {
            super.power(status);
            DeviceDp.setPower(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void coolSet(int status) {
            super.coolSet(status);
            DeviceDp.setCoolTemp(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void buzzer(boolean status) {
            super.buzzer(status);
            DeviceDp.setSound(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void warn(int status) {
            super.warn(status);
            // The numeric warning is stored as a string, so it matches the string cases in
            // updateTuyaDevice. For example, status 4 shows the drain tip.
            DeviceDp.setErrorCode(mDeviceBean, "" + status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void warn2(String status) {
            super.warn2(status);
            // The string form goes to a separate error field that updateTuyaDevice does not read.
            DeviceDp.setErrorCode2(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void save(boolean status) {
            super.save(status);
            DeviceDp.setSave(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void filterWarn(boolean status) {
            super.filterWarn(status);
            DeviceDp.setFilter(mDeviceBean, status);
            Activity_Device_Control_NEW.this.updateDevice();
        }

        @Override
        public void childLock(int status) {
            super.childLock(status);
            if (status == 0) {
                DeviceDp.setChildLock(mDeviceBean, false);
            } else if (status == 1) {
                DeviceDp.setChildLock(mDeviceBean, true);
            }
            Activity_Device_Control_NEW.this.updateDevice();
        }
    }

    /**
     * 1 while a Bluetooth link is up, 0 otherwise. Only the connection callbacks change it, and
     * ble() reads it to choose the command path.
     */
    int operationType = 0;
    // 1 为蓝牙控制，其余为涂鸦控制；同步 switchBtl 的状态
    void setOperationType(int type) {
        boolean checked = type == 1;
        if (checked != this.switchBtl.isChecked()) {
            this.switchBtl.setChecked(checked);
        }
    }

    /**
     * True only in Bluetooth mode. Every command site checks this before choosing mBluetoothUtil
     * or DeviceSet.
     */
    boolean ble() {
        return this.operationType == 1;
    }
}
