/*
 * Centered dialog, not closable with back, that steps a speed value up or down through an array
 * given by setSpeed and reports every change at once through onConfirm with the requestCode from
 * show. An optional auto button sets the speed to "4". index tracks the position in speedArray and
 * currentSpeed the value shown, while showText keeps the label and index in step. Only Cancel
 * closes the dialog, sending onCancel first.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_Speed extends BaseDialog implements View.OnClickListener {
    private View btnCancel;
    private View btnUp;
    private View btnDown;
    private View btnAutoWind;
    private TextView textSpeed;
    private Integer requestCode;
    /**
     * Empty until setSpeed runs; the Up and Down steps expect a non-empty array here.
     */
    String[] speedArray = new String[]{};
    /**
     * Position in speedArray of the shown speed, clamped to the range 0 to length - 1 after each
     * step.
     */
    int index = 0;
    String currentSpeed = "1";

    public Dialog_Speed(Context context, DialogListener listener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_speed);
        super.setBtnListener(listener);
    }

    @Override
    void initDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

    }

    @Override
    void initView() {
        btnCancel = findViewById(R.id.btnCancel);
        btnUp = findViewById(R.id.btnUp);
        btnDown = findViewById(R.id.btnDown);
        btnAutoWind = findViewById(R.id.btnAutoWind);
        textSpeed = findViewById(R.id.textSpeed);
        btnCancel.setOnClickListener(this);
        btnUp.setOnClickListener(this);
        btnDown.setOnClickListener(this);
        btnAutoWind.setOnClickListener(this);

    }

    @Override
    public void show() {
        requestCode = null;
        super.show();
    }

    /**
     * index, the label and currentSpeed follow speed here, so a step moves from the shown speed.
     */
    public void show(Integer requestCode, String speed) {
        this.requestCode = requestCode;
        showText(speed);
        currentSpeed = speed;
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                if (mDialogListener != null) {
                    mDialogListener.onCancel(requestCode);
                }
                dismiss();
                break;
            case R.id.btnUp:
                // At the top of the array the tap is ignored, with no listener call.
                if (index == (speedArray.length - 1)) {
                    return;
                }
                index++;
                // Leaving auto, Up lands on the first entry whatever index was. Example with
                // {"1","2","3"}: show "2" sets index 1, and auto then leaves index at 1 because
                // "4" is not in the array. Up moves index to 2, the reset here puts it at 0, and
                // "1" is sent.
                if ("4".equals(currentSpeed)) {
                    index = 0;
                }
                if (index <= 0) {
                    index = 0;
                } else if (index >= speedArray.length) {
                    index = speedArray.length - 1;
                }
                showText(speedArray[index]);
                currentSpeed = speedArray[index];
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(requestCode, speedArray[index]);
                }
                break;
            case R.id.btnDown:
                // Down from auto with index already 0 returns here and stays on auto; otherwise
                // the reset below sends the first entry, as Up does.
                if (index == 0) {
                    return;
                }
                index--;
                if ("4".equals(currentSpeed)) {
                    index = 0;
                }
                if (index <= 0) {
                    index = 0;
                } else if (index >= speedArray.length) {
                    index = speedArray.length - 1;
                }
                showText(speedArray[index]);
                currentSpeed = speedArray[index];
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(requestCode, speedArray[index]);
                }
                break;
            case R.id.btnAutoWind:
                showText("4");
                currentSpeed = "4";
                if (mDialogListener != null) {
                    mDialogListener.onConfirm(requestCode, "4");
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        requestCode = null;
        super.dismiss();
    }

    void showText(String speed) {
        // Sets index only when speed is found in the array; a value such as "4" that is absent
        // leaves index where it was.
        for (int i = 0; i < speedArray.length; i++) {
            if (speed.equals(speedArray[i])) {
                index = i;
                break;
            }
        }
        // Only "1" to "4" have labels; any other value leaves the text unchanged.
        switch (speed) {
            case "1":
                textSpeed.setText(R.string.speed1);
                break;
            case "2":
                textSpeed.setText(R.string.speed2);
                break;
            case "3":
                textSpeed.setText(R.string.speed3);
                break;
            case "4":
                textSpeed.setText(R.string.speed4);
                break;
        }
    }

    public void setSpeed(String[] speedArray, boolean showAutoButton) {
        this.speedArray = speedArray;
        // btnAutoWind is assigned in initView, so setSpeed needs the views already built.
        btnAutoWind.setVisibility(showAutoButton ? View.VISIBLE : View.GONE);
    }

}
