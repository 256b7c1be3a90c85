package com.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * On/off switch (the power switch of the control screen).
 * A tap or setChecked with a new state tells the listener.
 */
public class SwitchButton extends SwitchView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private OnCheckedChangeListener listener;


    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs, Color.parseColor("#4CD964"));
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
