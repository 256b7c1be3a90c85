/*
 * Dialog for choosing a cooling set point on a CircleProgress dial. show reads the device's unit
 * and current set point through DeviceDp, picks a row of baseValue and maxValue by the caller's
 * index and a column by unit, and turns the temperature into a dial offset. Holding Up or Down
 * makes the handler step the dial by one every 100 ms until release. Confirm reverses the mapping,
 * clamps the result to the row's range and sends it to onConfirm as an Integer; show must run
 * first because confirm reads device and index.
 */
package com.evvelin.jyd.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.base.util.ResourceUtil;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.data.DeviceDp;
import com.littlejie.circleprogress.CircleProgress;
import com.tuya.smart.sdk.bean.DeviceBean;

public class Dialog_CoolSetting extends BaseDialog implements View.OnClickListener, View.OnTouchListener {
    public CircleProgress circleProgress;
    DeviceBean device;
    View btnUp, btnDown;

    /**
     * 根据index 不一样 基础数值不一样
     */
    int[][] baseValue = {
            {16, 61}, {17, 62}, {17, 62}, {16, 61},//摄氏度，华氏度
    };
    /**
     * Each row pairs with the same row of baseValue, column 0 Celsius and column 1 Fahrenheit, and
     * the range is base to base + max: row 0 gives 16..31 and 61..88, row 3 gives 16..33 and
     * 61..90. The values are float, so the ceiling is cast to int on confirm.
     */
    float[][] maxValue = {
            {15, 27}, {13, 24}, {13, 24}, {17, 29},
    };


    private Integer requestCode;
    /**
     * Row selector set by show; any value outside 0..3 throws ArrayIndexOutOfBoundsException at
     * the first table lookup.
     */
    int index = 0;

    public Dialog_CoolSetting(Context context, DialogListener dialogListener) {
        super(context, R.style.LoadingDialog, R.layout.dialog_cool_setting);
        setBtnListener(dialogListener);
    }


    @Override
    void initDialog() {
        //设置dialog 出现的弹框(进入，退出)
        getWindow().getAttributes().windowAnimations = R.style.animation;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams ps = getWindow().getAttributes();
        ps.width = WindowManager.LayoutParams.WRAP_CONTENT;
        ps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(ps);
    }

    @Override
    void initView() {
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        btnUp = findViewById(R.id.btnUp);
        btnUp.setOnTouchListener(this);
        btnDown = findViewById(R.id.btnDown);
        btnDown.setOnTouchListener(this);
        circleProgress = findViewById(R.id.circleProgress);
        circleProgress.setArcColorLoading(
        );
    }


    /**
     * The dial gets base minus one and max plus one, and the offset is temp - base + 1. For
     * example, in row 0 Celsius with a set point of 24, the dial gets 15 and 16, and value = 24 -
     * 16 + 1 = 9.
     */
    public void show(DeviceBean device, Integer requestCode, int index) {
        this.requestCode = requestCode;
        this.index = index;
        this.device = device;
        int value = 0;
        if (DeviceDp.getTempType(device) == 0) {//摄氏度
            circleProgress.setBaseValue(baseValue[index][0] - 1);
            circleProgress.setMaxValue(maxValue[index][0] + 1);
            circleProgress.setUnit(getContext().getString(R.string.coolDegree1));
            value = DeviceDp.getCoolTemp(device) - baseValue[index][0] + 1;
        } else {//华氏度
            circleProgress.setBaseValue(baseValue[index][1] - 1);
            circleProgress.setMaxValue(maxValue[index][1] + 1);
            circleProgress.setUnit(getContext().getString(R.string.coolDegree));
            int coolTemp = DeviceDp.getCoolTemp(device);
            // For the two listed product ids, the Fahrenheit set point is first forced into 61..90
            // on row 3 and 62..86 on other rows; for example, 95 on row 1 becomes 86, giving 86 -
            // 62 + 1 = 25.
            if (device.getProductId().equals("seoxvalcsn6yukwa") || device.getProductId().equals("2QVL0qtIHJlm8UPs")) {
                if (index == 3) {
                    if (coolTemp < 61) {
                        coolTemp = 61;
                    } else if (coolTemp > 90) {
                        coolTemp = 90;
                    }
                } else {
                    if (coolTemp < 62) {
                        coolTemp = 62;
                    } else if (coolTemp > 86) {
                        coolTemp = 86;
                    }
                }
            }


            value = coolTemp - baseValue[index][1] + 1;
        }
        setValue(value);

        super.show();
    }


    public void setValue(int value) {
        circleProgress.setValue(value, 1000);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm: {
                if (mDialogListener != null) {
                    // Reverse of show: temp = dial value + base - 1, so the 9 above gives back 24.
                    // Anything at or below base becomes base, and anything at or above base + max
                    // becomes that ceiling, because the handler steps the dial without checking
                    // bounds.
                    int temp = (int) circleProgress.getValue();
                    if (DeviceDp.getTempType(device) == 0) {//摄氏度
                        temp += baseValue[index][0] - 1;
                        if (temp <= baseValue[index][0]) {
                            temp = baseValue[index][0];
                        } else if (temp >= baseValue[index][0] + maxValue[index][0]) {
                            temp = baseValue[index][0] + (int) maxValue[index][0];
                        }
                    } else {//华氏度
                        temp += baseValue[index][1] - 1;
                        if (temp <= baseValue[index][1]) {
                            temp = baseValue[index][1];
                        } else if (temp >= baseValue[index][1] + maxValue[index][1]) {
                            temp = baseValue[index][1] + (int) maxValue[index][1];
                        }
                    }
                    mDialogListener.onConfirm(requestCode, temp);
                }
                dismiss();
            }
            break;
        }
    }


    /**
     * Bound to the looper of the thread that builds the dialog. Message 1 raises the dial by one
     * and message 2 lowers it, each re-posting itself 100 ms later, so a held button repeats until
     * onTouch removes both kinds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {//增加
                    circleProgress.setValue((int) circleProgress.getValue() + 1, 50);
                    handler.sendEmptyMessageDelayed(1, 100);
                }
                break;
                case 2: {//减少
                    circleProgress.setValue((int) circleProgress.getValue() - 1, 50);
                    handler.sendEmptyMessageDelayed(2, 100);
                }

            }
        }
    };

    @Override
    public void dismiss() {
        // Only requestCode is cleared; device and index keep their last values until the next
        // show.
        requestCode = null;
        super.dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.btnUp: {
                        btnUp.setBackground(ResourceUtil.getDrawable(R.drawable.a_radius_bottom_right_bg_gray));
                        // A zero delay queues the first step at once; later steps come from
                        // handleMessage every 100 ms.
                        handler.sendEmptyMessageDelayed(1, 0);
                    }
                    break;
                    case R.id.btnDown: {
                        btnDown.setBackground(ResourceUtil.getDrawable(R.drawable.a_radius_bottom_left_bg_gray));
                        handler.sendEmptyMessageDelayed(2, 0);

                    }
                    break;
                }
                break;
            // Both backgrounds are reset and both repeats removed whichever button was pressed,
            // on release or when the gesture is cancelled.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                btnUp.setBackground(ResourceUtil.getDrawable(R.drawable.a_radius_bottom_right_bg_white));
                btnDown.setBackground(ResourceUtil.getDrawable(R.drawable.a_radius_bottom_left_bg_white));
                handler.removeMessages(1);
                handler.removeMessages(2);

            }
            break;
        }
        return true;
    }
}
