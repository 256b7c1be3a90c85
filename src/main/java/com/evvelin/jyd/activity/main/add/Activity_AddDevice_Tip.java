/*
 * Shows a tip step in the add-device flow. Back closes it, and Next opens the device search screen
 * with this screen's own intent, then closes it. A single click handler serves both buttons, wired
 * in setActionBar and setListener.
 */
package com.evvelin.jyd.activity.main.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;

public class Activity_AddDevice_Tip extends MyBaseActivity {

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish(); break;
                case R.id.btnNext:
                    // Reusing getIntent() passes any extras this screen was started with to the
                    // search screen. Finishing afterwards removes the tip from the back stack, so
                    // Back from search skips it.
                    startNewActivity(getIntent(), Activity_AddDevice_DeviceSearch.class);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_add_device_tip);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setActionBar() {
        TextView text = findViewById(R.id.textActionbarTitle);
        text.setText(R.string.connectivityRange);
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.btnNext).setOnClickListener(mOnClick);
    }

}
