/*
 * Empty shared base for the app's fragments.
 */
package com.evvelin.jyd.main.activity;

import com.base.main.activity.BaseFragment;

public class MyBaseFragment extends BaseFragment {
}
