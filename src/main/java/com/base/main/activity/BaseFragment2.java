/*
 * Support-library fragment that forwards each BaseActivityService call to its host activity. The
 * host must implement that interface, and the fragment must be attached, since getActivity is null
 * otherwise.
 */
package com.base.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 全局 Fragment 支持包使用逻辑
 */
public class BaseFragment2 extends Fragment implements BaseActivityService {

    @Override
    public void alert(int id) {
        ((BaseActivityService) getActivity()).alert(id);
    }

    @Override
    public void alert(String msg) {
        ((BaseActivityService) getActivity()).alert(msg);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void startNewActivity(Intent mIntent, Class mClass) {
        ((BaseActivityService) getActivity()).startNewActivity(mIntent, mClass);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void startNewActivityForResult(Intent mIntent, Class mClass, Integer requestCode) {
        ((BaseActivityService) getActivity()).startNewActivityForResult(mIntent, mClass, requestCode);
    }

    /**
     * Returns whatever the host reports, which for the base screens is the host itself.
     */
    @Override
    public Activity getCurrentActivity() {
        return ((BaseActivityService) getActivity()).getCurrentActivity();
    }

    @Override
    public boolean isActivityRunning() {
        return ((BaseActivityService) getActivity()).isActivityRunning();
    }

    /**
     * Finishes the whole host screen, not only this fragment.
     */
    @Override
    public void forceFinish() {
        ((BaseActivityService) getActivity()).forceFinish();
    }

}
