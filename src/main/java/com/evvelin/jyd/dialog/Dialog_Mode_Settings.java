/*
 * Shows a sheet pinned to the bottom of the screen with fan, cool and wet mode buttons, highlights
 * the current mode given as a string, and forwards each tap to a DialogListener as an integer
 * code. Construction stores mode, builds and styles the window in init, then attaches the
 * listener. A tap redraws the icons but leaves the dialog open, and each close calls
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

public class Dialog_Mode_Settings extends Dialog implements View.OnClickListener {
    private DialogListener mDialogListener;
    private Integer requestCode;
    private String deviceBroadcast;
    String mode;
    ImageView btnCool;
    ImageView btnWet;
    ImageView btnFan;

    public Dialog_Mode_Settings(Context context, String deviceBroadcast, String mode, DialogListener mDialogListener) {
        super(context, R.style.LoadingDialog);
        this.mode = mode;
        init(getContext());
        setBtnListener(mDialogListener);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mode_setting, null);
        btnFan = view.findViewById(R.id.btnFan);
        btnCool = view.findViewById(R.id.btnCool);
        btnWet = view.findViewById(R.id.btnWet);
        btnFan.setOnClickListener(this);
        btnCool.setOnClickListener(this);
        btnWet.setOnClickListener(this);
        // Mode strings map to buttons as "cold" to cool, "wet" to wet and "wind" to fan; any other
        // string leaves every icon as the layout draws it.
        switch (mode) {
            case "cold":
                btnCool.setImageResource(R.drawable.jyd_cool_on_new);
                break;
            case "wet":
                btnWet.setImageResource(R.drawable.jyd_wet_new_on);
                break;
            case "wind":
                btnFan.setImageResource(R.drawable.jyd_fan_new_on);
                break;
        }
        // The window is full width and content height, with gravity BOTTOM, y raised 230 pixels
        // from the bottom edge, and no decor padding.
        getWindow().getAttributes().windowAnimations = R.style.animation;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(view);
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
        // The codes do not follow the order of the mode strings: fan sends 1, cool 2 and wet 3,
        // each with a null second argument, and afterwards only the tapped icon is set to on.
        switch (v.getId()) {
            case R.id.btnFan:
                mDialogListener.onConfirm(1, null);
                btnFan.setImageResource(R.drawable.jyd_fan_new_on);
                btnCool.setImageResource(R.drawable.jyd_new_cool_off);
                btnWet.setImageResource(R.drawable.jyd_wet_new_off);
                break;
            case R.id.btnCool:
                mDialogListener.onConfirm(2, null);
                btnFan.setImageResource(R.drawable.jyd_new_fan_off);
                btnCool.setImageResource(R.drawable.jyd_cool_on_new);
                btnWet.setImageResource(R.drawable.jyd_wet_new_off);
                break;
            case R.id.btnWet:
                mDialogListener.onConfirm(3, null);
                btnFan.setImageResource(R.drawable.jyd_new_fan_off);
                btnCool.setImageResource(R.drawable.jyd_new_cool_off);
                btnWet.setImageResource(R.drawable.jyd_wet_new_on);
                break;
        }
    }

    @Override
    public void dismiss() {
        // Dialog.cancel, reached here by back and by outside touches, also ends in dismiss, so
        // every close reaches onCancel(111).
        this.requestCode = null;
        mDialogListener.onCancel(111);
        super.dismiss();
    }

}
