/*
 * Shows a bottom sheet with child lock, swing and sleep toggles whose starting states are read
 * from a Tuya DeviceBean through DeviceDp, and reports each toggle to a DialogListener. Each
 * button keeps its own on or off state as a Boolean view tag. A tap flips the tag, passes the new
 * value with code 1 (child lock), 2 (swing) or 3 (sleep), and then redraws the icon. Which toggles
 * appear depends on the broadcast name prefix and on the device's model, and every close reports
 * onCancel(111).
 */
package com.evvelin.jyd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evvelin.jyd.R;
import com.evvelin.jyd.main.data.DeviceDp;
import com.tuya.smart.sdk.bean.DeviceBean;

public class Dialog_Normal_Settings extends Dialog implements View.OnClickListener {
    private Integer requestCode;
    private DialogListener mDialogListener;
    private String deviceBroadcast;
    DeviceBean mDeviceBean;
    ImageView btnChildLock;
    ImageView btnSwing;
    ImageView btnSleep;

    public Dialog_Normal_Settings(Context context, String deviceBroadcast, DeviceBean mDeviceBean, DialogListener mDialogListener) {
        super(context, R.style.LoadingDialog);
        this.mDeviceBean = mDeviceBean;
        this.deviceBroadcast = deviceBroadcast;
        init(getContext());
        setBtnListener(mDialogListener);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_setting, null);
        btnChildLock = view.findViewById(R.id.btnChildLock);
        btnSwing = view.findViewById(R.id.btnSwing);
        btnSleep = view.findViewById(R.id.btnSleep);
        // Tags start as false so the (Boolean) casts in onClick never meet a null tag; the device
        // checks below only switch selected tags to true.
        btnSwing.setTag(false);
        btnChildLock.setTag(false);
        btnSleep.setTag(false);
        btnChildLock.setOnClickListener(this);
        btnSwing.setOnClickListener(this);
        btnSleep.setOnClickListener(this);
        // COOL_A1 devices drop the child lock and show swing from the device state, while COOL_A2
        // devices drop swing and show the child lock state. Any other prefix keeps both buttons,
        // shown as off.
        if (deviceBroadcast.startsWith("COOL_A1")) {
            btnChildLock.setVisibility(View.GONE);
            if (DeviceDp.isSwing(mDeviceBean)) {
                btnSwing.setImageResource(R.drawable.jyd_swing_new_on);
                btnSwing.setTag(true);
            }
        } else if (deviceBroadcast.startsWith("COOL_A2")) {
            btnSwing.setVisibility(View.GONE);
            if (DeviceDp.getChildLock(mDeviceBean)) {
                btnChildLock.setImageResource(R.drawable.jyd_lock_new_on);
                btnChildLock.setTag(true);
            }
        }
        //启用睡眠
        String model = DeviceDp.getModel(mDeviceBean);
        // Sleep is offered only when the device model is "cold"; for any other model the button is
        // hidden and its tag stays false.
        if (model.equals("cold")) {
            if (DeviceDp.isSleep(mDeviceBean)) {
                btnSleep.setImageResource(R.drawable.jyd_new_sleep_on);
                btnSleep.setTag(true);
            }
        } else {
            btnSleep.setVisibility(View.GONE);
        }

        getWindow().getAttributes().windowAnimations = R.style.animation;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        // Full width and content height, lifted 230 pixels above the bottom edge, with the decor
        // padding cleared below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 230;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    public void show(Integer requestCode) {
        this.requestCode = requestCode;
        super.show();
    }

    public void setBtnListener(DialogListener mDialogListener) {
        this.mDialogListener = mDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSleep:
                // Example: a sleep tag of true gives isSleep false, so the listener receives (3,
                // false), the off icon is drawn, and the tag becomes false for the next tap.
                boolean isSleep = !(Boolean) btnSleep.getTag();
                mDialogListener.onConfirm(3, isSleep);
                if (isSleep) {
                    btnSleep.setImageResource(R.drawable.jyd_new_sleep_on);
                } else {
                    btnSleep.setImageResource(R.drawable.jyd_new_sleep_off);
                }
                btnSleep.setTag(isSleep);
                break;
            case R.id.btnChildLock:
                boolean isChildLock = !(Boolean) btnChildLock.getTag();
                // The listener is called before the icon and tag change, so it receives the new
                // value while the view still shows the old one.
                mDialogListener.onConfirm(1, isChildLock);
                if (isChildLock) {
                    btnChildLock.setImageResource(R.drawable.jyd_lock_new_on);
                } else {
                    btnChildLock.setImageResource(R.drawable.jyd_lock_new_off);
                }
                btnChildLock.setTag(isChildLock);
                break;
            case R.id.btnSwing:
                boolean isSwing = !(Boolean) btnSwing.getTag();
                mDialogListener.onConfirm(2, isSwing);
                if (isSwing) {
                    btnSwing.setImageResource(R.drawable.jyd_swing_new_on);
                } else {
                    btnSwing.setImageResource(R.drawable.jyd_swing_new_off);
                }
                btnSwing.setTag(isSwing);
                break;
        }
    }

    @Override
    public void dismiss() {
        // A cancel from back or an outside touch also ends here, so it too reports onCancel(111).
        this.requestCode = null;
        mDialogListener.onCancel(111);
        super.dismiss();
    }
}
