/*
 * Shows a modal, non-cancelable speed picker whose Up and Down buttons step through a
 * caller-supplied array of speed strings, wrapping around at both ends. Each step updates the
 * label and reports the new value at once through the listener's onConfirm, tagged with the
 * request code passed to show. The Auto button always reports "4". setSpeed supplies the array and
 * hides the Auto button, and it must run before Up or Down is pressed. dismiss clears the request
 * code.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvelin.jyd.R;

public class Dialog_Speed2 extends BaseDialog implements View.OnClickListener {
    private View btnCancel;
    private View btnUp;
    private View btnDown;
    private View btnAutoWind;


    private TextView textSpeed;
    private Integer requestCode;
    /**
     * Holds the selectable speeds. It stays empty until setSpeed replaces it.
     */
    String[] speedArray = new String[]{};
    /**
     * Position of the current speed in speedArray. showText and the Up and Down handlers keep it
     * in step.
     */
    int index = 0;
    /**
     * Last value reported to the listener. Nothing in this class reads it.
     */
    String currentSpeed = "1";


    public Dialog_Speed2(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_speed);
        setBtnListener(dialogListener);
    }

    @Override
    void initDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lps);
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
        // A plain show carries no request code, so a code from an earlier show is not reported
        // again.
        requestCode = null;
        super.show();
    }

    public void show(Integer requestCode_p, String speed) {
        this.requestCode = requestCode_p;
        // showText also moves index to the given speed's slot, so Up and Down start from the speed
        // on display.
        showText(speed);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel: {
                if (mDialogListener != null) mDialogListener.onCancel(requestCode);
                this.dismiss();
                break;
            }
            case R.id.btnUp: {
                // Up wraps from the last slot back to the first. For example, with {"1","2","3"}
                // at index 2, Up goes to 0 and shows "1".
                if (index == (speedArray.length - 1)) {
                    index = 0;
                } else {
                    index++;
                }
                // Clamps index into the array bounds after the wrap or step.
                if (index <= 0) index = 0;
                else if (index >= speedArray.length) index = speedArray.length - 1;
                showText(speedArray[index]);

                currentSpeed = speedArray[index];
                if (mDialogListener != null)
                    mDialogListener.onConfirm(requestCode, speedArray[index]);
                break;
            }
            case R.id.btnDown: {
                if (index == 0) {
                    // Down wraps from the first slot to the last. With {"1","2","3"} at index 0,
                    // Down goes to 2 and shows "3".
                    index = speedArray.length - 1;
                } else {
                    index--;
                }
                if (index <= 0) index = 0;
                else if (index >= speedArray.length) index = speedArray.length - 1;


                showText(speedArray[index]);
                currentSpeed = speedArray[index];
                if (mDialogListener != null)
                    mDialogListener.onConfirm(requestCode, speedArray[index]);


                break;
            }
            case R.id.btnAutoWind: {
                // The fixed "4" goes to showText, which also moves index if "4" is in speedArray.
                showText("4");

                currentSpeed = "4";
                if (mDialogListener != null) mDialogListener.onConfirm(requestCode, "4");
                break;
            }
            default: {
                break;
            }
        }
    }

    public void dismiss() {
        // Cleared so the next plain show() reports a null code.
        this.requestCode = null;
        super.dismiss();
    }

    /**
     * Finds the speed's slot by string equality and leaves index unchanged if it is absent. Only
     * "1" to "4" map to label resources; other values leave the label as it was.
     */
    void showText(String speed) {
        for (int i = 0; i < speedArray.length; i++) {
            if (speed.equals(speedArray[i])) {
                index = i;
                break;
            }
        }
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


    public void setSpeed(String[] speedArray_p) {
        speedArray = speedArray_p;
        // A caller that supplies its own speed list gets no Auto option.
        btnAutoWind.setVisibility(View.GONE);
    }


}
