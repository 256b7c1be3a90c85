/*
 * Signs a user in with a phone number or an email plus a password through the Tuya user service,
 * then opens the home screen. The dialing area is shown in textAreaCode with a leading '+', and
 * the '+' is stripped before the service call. The area is saved to DataManager only after a
 * successful login. The remember-me switch stores its state on each toggle and decides whether the
 * saved username is prefilled. A receiver registered in initData and removed in onDestroy lets the
 * registration screens return the new username.
 */
package com.evvelin.jyd.activity.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.base.widgets.SwitchButton3;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.main.Activity_Home;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_Login extends MyBaseActivity {

    /**
     * Shows and edits the stored auto-login flag; when it is on, the saved username is prefilled
     * at startup.
     */
    SwitchButton3 btnRememberMe;
    EditText editUsername;
    EditText editPassword;
    /**
     * Holds the dialing code with a '+', for example "+86"; the login call and onSuccess strip it
     * to "86".
     */
    TextView textAreaCode;
    TextView textAreaName;

    /**
     * Registration and the country picker are started for a result (codes 9999 and 8888), but
     * onActivityResult handles only 8888. A new account's username arrives by broadcast instead.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnRegister:
                    startNewActivityForResult(new Intent(), Activity_Register_Email.class, 9999);
                    break;
                case R.id.btnForgetPassword:
                    startNewActivity(new Intent(), Activity_ForgetPassword.class);
                    break;
                case R.id.btnLogin:
                    login();
                    break;
                case R.id.btnArea:
                    startNewActivityForResult(new Intent(), Activity_Country.class, 8888);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_login);
    }

    @Override
    protected void initView() {
        btnRememberMe = findViewById(R.id.btnRememberMe);
        editUsername = findViewById(R.id.editUsername);
        editPassword = findViewById(R.id.editPassword);
        textAreaCode = findViewById(R.id.textAreaCode);
        textAreaName = findViewById(R.id.textAreaName);
    }

    @Override
    protected void setActionBar() {

    }

    @Override
    protected void initData() {

        // The receiver is registered here and must be matched by the unregister call in onDestroy.
        initBroadcast();
        boolean autoLogin = DataManager.getAutoLogin();
        btnRememberMe.setChecked(autoLogin);
        if (autoLogin) {
            editUsername.setText(DataManager.getUsername().trim());
        }
        AndroidUtil.lastEditText(editUsername);
        textAreaCode.setText("+" + DataManager.getUserAreaCode());
        // The area map is keyed with the '+' prefix, so stored code 86 is looked up as "+86".
        textAreaName.setText(DataManager.getAreaMap().get("+" + DataManager.getUserAreaCode()));
    }

    @Override
    protected void setListener() {

        findViewById(R.id.btnRegister).setOnClickListener(mOnClick);
        findViewById(R.id.btnForgetPassword).setOnClickListener(mOnClick);
        findViewById(R.id.btnLogin).setOnClickListener(mOnClick);
        findViewById(R.id.btnArea).setOnClickListener(mOnClick);
        btnRememberMe.setOnCheckedChangeListener(new SwitchButton3.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton3 view, boolean isChecked) {
                // Saved on every toggle, before any login attempt.
                DataManager.setAutoLogin(isChecked);
            }
        });
    }

    /***
     * 登录
     */
    public void login() {

        String username = editUsername.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        // The password is checked before the username, so a malformed password is reported first.
        // A username that passes isMobileNO takes phone login before the email test is reached.
        if (!CommonUtils.isPassword(password)) {
            alert(R.string.passwordFormatError);
        } else if (CommonUtils.isMobileNO(username)) {
            // Both branches share loginCallback, which dismisses this dialog on success and on
            // error.
            mDialog_LoadingDefault.show("");
            TuyaUser.getUserInstance().loginWithPhonePassword(textAreaCode.getText().toString().replace("+", ""), username, password, loginCallback);
        } else if (CommonUtils.isEmail(username)) {
            mDialog_LoadingDefault.show("");
            TuyaUser.getUserInstance().loginWithEmail(textAreaCode.getText().toString().replace("+", ""), username, password, loginCallback);
        } else {
            alert(R.string.usernameFormatError);
        }
    }

    /***
     * 登录回调
     */
    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {

            // The area is saved only once the service accepts the login, so a failed attempt with
            // a newly picked area leaves the stored code unchanged.
            DataManager.setUserAreaCode(textAreaCode.getText().toString().replace("+", ""));
            mDialog_LoadingDefault.dismiss();
            DataManager.setUsername(CommonUtils.formatUsername(user.getUsername()));
            startNewActivity(new Intent(), Activity_Home.class);
            // Finishing removes the login screen, so back from home does not return here.
            finish();
        }

        @Override
        public void onError(String code, String error) {

            mDialog_LoadingDefault.dismiss();
            alert(error);
        }
    };

    @Override
    protected void onDestroy() {

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this call and initBroadcast must stay paired.
        mContext.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter admits only the register_success action, so getAction is not null here.
            switch (intent.getAction()) {
                case "com.evvelin.jyd.register_success":
                    editUsername.setText(intent.getStringExtra("username"));
                    editPassword.setText("");
                    AndroidUtil.lastEditText(editPassword);
                    break;
            }
        }
    };

    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evvelin.jyd.register_success");
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8888:
                // A cancelled pick leaves the area unchanged.
                if (resultCode == RESULT_OK) {
                    // The '+' is removed at login time, so the picked number works with or without
                    // a leading '+'.
                    textAreaCode.setText(data.getStringExtra("countryNumber"));
                    textAreaName.setText(data.getStringExtra("countryName"));
                }
                break;
        }
    }
}
