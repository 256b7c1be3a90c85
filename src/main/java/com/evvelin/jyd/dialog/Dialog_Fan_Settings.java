/*
 * Shows a sheet pinned to the bottom of the screen with three fan-level buttons (low, mid, high),
 * highlights the level passed in as a string, and reports each tap to a DialogListener as code 1,
 * 2 or 3. The constructor stores fan and deviceBroadcast, builds the view in init, then attaches
 * the listener, so init can rely only on fields assigned before it is called. A tap notifies the
 * listener and redraws the icons but leaves the dialog open, and every dismissal reports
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

public class Dialog_Fan_Settings extends Dialog implements View.OnClickListener {
    private DialogListener mDialogListener;
    private Integer requestCode;
    private String deviceBroadcast;
    String fan;
    ImageView btnLowFan;
    ImageView btnMidFan;
    ImageView btnHighFan;

    public Dialog_Fan_Settings(Context context, String deviceBroadcast, String fan, DialogListener mDialogListener) {
        super(context, R.style.LoadingDialog);
        this.fan = fan;
        this.deviceBroadcast = deviceBroadcast;
        init(getContext());
        setBtnListener(mDialogListener);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_speed_setting, null);
        btnLowFan = view.findViewById(R.id.btnLowFan);
        btnMidFan = view.findViewById(R.id.btnMidFan);
        btnHighFan = view.findViewById(R.id.btnHighFan);
        // Devices whose broadcast name starts with COOL_A2 get only the low and high buttons,
        // because the mid view is removed from layout with GONE.
        if (deviceBroadcast.startsWith("COOL_A2")) {
            btnMidFan.setVisibility(View.GONE);
        }
        btnLowFan.setOnClickListener(this);
        btnMidFan.setOnClickListener(this);
        btnHighFan.setOnClickListener(this);
        // The incoming level picks the one icon drawn as on: "1" is low, "2" mid and "3" high, and
        // any other value changes no icon.
        switch (fan) {
            case "1":// low
                btnLowFan.setImageResource(R.drawable.jyd_low_new_on);
                break;
            case "2":// mid
                btnMidFan.setImageResource(R.drawable.jyd_mid_new_on);
                break;
            case "3":
                btnHighFan.setImageResource(R.drawable.jyd_high_new_on);
                break;

        }
        // The animation style goes into the window attributes before the content is set. Width,
        // height and the 230-pixel lift are then applied through setAttributes, and with BOTTOM
        // gravity y counts upward from the bottom edge.
        getWindow().getAttributes().windowAnimations = R.style.animation;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 230;
        // Clearing the decor view's padding lets the MATCH_PARENT content reach both screen edges.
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
            case R.id.btnLowFan:
                // The listener is told first, then all three icons are redrawn so only the tapped
                // level shows as on; the second argument is always null here.
                mDialogListener.onConfirm(1, null);
                btnLowFan.setImageResource(R.drawable.jyd_low_new_on);
                btnMidFan.setImageResource(R.drawable.jyd_mid_new_off);
                btnHighFan.setImageResource(R.drawable.jyd_high_new_off);
                break;
            case R.id.btnMidFan:
                mDialogListener.onConfirm(2, null);
                btnLowFan.setImageResource(R.drawable.jyd_low_new_off);
                btnMidFan.setImageResource(R.drawable.jyd_mid_new_on);
                btnHighFan.setImageResource(R.drawable.jyd_high_new_off);
                break;
            case R.id.btnHighFan:
                mDialogListener.onConfirm(3, null);
                btnLowFan.setImageResource(R.drawable.jyd_low_new_off);
                btnMidFan.setImageResource(R.drawable.jyd_mid_new_off);
                btnHighFan.setImageResource(R.drawable.jyd_high_new_on);
                break;
        }
    }

    @Override
    public void dismiss() {
        // Runs for every close, including a cancel from back or an outside touch, since
        // Dialog.cancel ends in dismiss.
        this.requestCode = null;
        mDialogListener.onCancel(111);
        super.dismiss();
    }
}
