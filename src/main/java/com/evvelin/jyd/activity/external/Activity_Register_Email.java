/*
 * Registers a new account with an email and a password through the Tuya user service, using the
 * area code shown on screen. The input is checked locally first, and the service call then runs
 * behind a loading dialog. On success the area code is saved, a register_success broadcast carries
 * the email to the login screen, and this screen closes. The user can pick another area through
 * the country picker or switch to phone registration, which replaces this screen.
 */
package com.evvelin.jyd.activity.external;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.CommonUtils;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_Register_Email extends MyBaseActivity {

    EditText editEmail;
    EditText editPassword;
    EditText editRePassword;

    TextView textAreaCode;
    TextView textAreaName;

    /**
     * btnRegisterByPhone finishes this screen after starting the phone screen, so the two
     * registration screens replace each other instead of stacking.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnRegisterByPhone:
                    startNewActivity(new Intent(), Activity_Register_Phone.class);
                    finish();
                    break;
                case R.id.btnArea:
                    startNewActivityForResult(new Intent(), Activity_Country.class, 8888);
                    break;
                case R.id.btnReg:
                    onReg();
                    break;
                case R.id.btnBack:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_register_email);

    }

    @Override
    protected void initView() {

        editEmail = findViewById(R.id.editEmail);
        editPassword = findViewById(R.id.editPassword);
        editRePassword = findViewById(R.id.editRePassword);
        textAreaCode = findViewById(R.id.textAreaCode);
        textAreaName = findViewById(R.id.textAreaName);
    }

    @Override
    protected void setActionBar() {

        ((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.register);
        // Back is wired here together with the title rather than in setListener, and mOnClick
        // handles it by finishing.
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

        textAreaCode.setText("+" + DataManager.getUserAreaCode());
        // This is the same '+'-keyed area-map lookup as on the login screen; for example, stored
        // code 86 is shown as "+86".
        textAreaName.setText(DataManager.getAreaMap().get("+" + DataManager.getUserAreaCode()));
    }

    @Override
    protected void setListener() {

        findViewById(R.id.btnReg).setOnClickListener(mOnClick);
        findViewById(R.id.btnRegisterByPhone).setOnClickListener(mOnClick);
        findViewById(R.id.btnArea).setOnClickListener(mOnClick);
    }

    /***
     * 邮箱注册
     */
    public void onReg() {

        // final lets the anonymous callback below read the email for the broadcast.
        final String email = editEmail.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String rePassword = editRePassword.getText().toString().trim();
        // The checks run in order and stop at the first failure: email format, then a non-empty
        // password, then a match with the repeated entry. The password is only tested for
        // emptiness here, not with the format check used at login.
        if (!CommonUtils.isEmail(email)) {
            alert(R.string.emailFormatError);
        } else if (CommonUtils.isEmptyStr(password)) {
            alert(R.string.passwordFormatError);
        } else if (!password.equals(rePassword)) {
            alert(R.string.rePasswordIsNotSame);
        } else {
            mDialog_LoadingDefault.show("");
            // The area is sent without its '+', so "+86" becomes "86".
            TuyaUser.getUserInstance().registerAccountWithEmail(textAreaCode.getText().toString().replace("+", ""), email, password, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {

                    // Saved only after the service accepts the account.
                    DataManager.setUserAreaCode(textAreaCode.getText().toString().replace("+", ""));
                    alert(R.string.success);
                    mDialog_LoadingDefault.dismiss();
                    // The broadcast is sent before finish, only to this app, and the login screen's
                    // receiver puts this email into its username field.
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.register_success").setPackage(getPackageName()).putExtra("username", email));
                    finish();
                }

                @Override
                public void onError(String code, String error) {

                    mDialog_LoadingDefault.dismiss();
                    // This code has its own message. Every other error shows the service's text.
                    if (code.equals("USER_NAME_IS_EXIST")) {
                        alert(R.string.usernameIsExist);
                    } else {
                        alert(error);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8888:
                // Any other result keeps the current area.
                if (resultCode == RESULT_OK) {
                    // countryNumber is shown as it arrives, and the registration call strips any
                    // '+' before sending it.
                    textAreaCode.setText(data.getStringExtra("countryNumber"));
                    textAreaName.setText(data.getStringExtra("countryName"));
                }
                break;
        }
    }
}
