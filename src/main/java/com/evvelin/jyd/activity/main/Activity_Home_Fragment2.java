package com.evvelin.jyd.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvelin.jyd.main.activity.MyBaseFragment;

/**
 * The add tab's fragment. Activity_Home only adds and hides it (the tab opens the Wi-Fi setup
 * screen instead), so its view is empty.
 */
public class Activity_Home_Fragment2 extends MyBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
