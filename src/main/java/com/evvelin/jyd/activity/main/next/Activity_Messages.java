/*
 * Shows the messages screen from its layout and sets the action bar title. Only the Back button is
 * wired, and it closes the screen. The view, data and listener hooks do nothing.
 */
package com.evvelin.jyd.activity.main.next;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;

public class Activity_Messages extends MyBaseActivity {

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click whose view id is btnBack closes the screen; any other view given this
            // listener is ignored.
            if (v.getId() == R.id.btnBack)
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_messages);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setActionBar() {
        TextView text = findViewById(R.id.textActionbarTitle);
        text.setText(R.string.messages);
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

}
