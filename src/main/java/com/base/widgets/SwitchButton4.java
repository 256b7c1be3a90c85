package com.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * On/off switch (the Bluetooth switch of the new control screen).
 * A tap or setChecked with a new state tells the listener.
 */
public class SwitchButton4 extends SwitchView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton4 view, boolean isChecked);
    }

    private OnCheckedChangeListener listener;


    public SwitchButton4(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#3399FF"));
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onCheckedChanged(boolean isChecked) {
        if (listener != null)
            listener.onCheckedChanged(this, isChecked);
    }
}
