package com.base.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * On/off switch ("remember me" on the login screen).
 * A tap or setChecked with a new state tells the listener.
 */
public class SwitchButton3 extends SwitchView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton3 view, boolean isChecked);
    }

    private OnCheckedChangeListener listener;


    public SwitchButton3(Context context, AttributeSet attrs) {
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
