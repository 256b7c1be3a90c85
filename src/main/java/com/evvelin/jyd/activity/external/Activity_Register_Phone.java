/*
 * Registers a new account with a phone number, an SMS verification code and a password through the
 * Tuya user service, using the area code shown on screen. The user requests a code with getCode.
 * onReg then checks the fields locally and sends the phone, password and code in one call behind a
 * loading dialog. On success the area code is saved, a register_success broadcast carries the
 * phone number to the login screen, and this screen closes. The user can also switch to email
 * registration or pick another area.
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
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_Register_Phone extends MyBaseActivity {

    EditText editPhone;
    EditText editCode;
    EditText editPassword;
    EditText editRePassword;

    TextView textAreaCode;
    TextView textAreaName;

    /**
     * btnRegisterByEmail finishes this screen after starting the email one, so the two
     * registration screens replace each other rather than stacking.
     */
    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnRegisterByEmail:
                    startNewActivity(new Intent(), Activity_Register_Email.class);
                    finish();
                    break;
                case R.id.btnSendCode:
                    getCode();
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
        init(this, R.layout.activity_register_phone);

    }

    @Override
    protected void initView() {

        editPhone = findViewById(R.id.editPhone);
        editCode = findViewById(R.id.editCode);
        editPassword = findViewById(R.id.editPassword);
        editRePassword = findViewById(R.id.editRePassword);
        textAreaCode = findViewById(R.id.textAreaCode);
        textAreaName = findViewById(R.id.textAreaName);

    }

    @Override
    protected void setActionBar() {

        ((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.register);
        // Back is wired here together with the title, not in setListener.
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

        textAreaCode.setText("+" + DataManager.getUserAreaCode());
        // The area map is keyed with the '+' prefix, so stored code 86 is looked up as "+86".
        textAreaName.setText(DataManager.getAreaMap().get("+" + DataManager.getUserAreaCode()));
    }

    @Override
    protected void setListener() {

        findViewById(R.id.btnSendCode).setOnClickListener(mOnClick);
        findViewById(R.id.btnRegisterByEmail).setOnClickListener(mOnClick);
        findViewById(R.id.btnReg).setOnClickListener(mOnClick);
        findViewById(R.id.btnArea).setOnClickListener(mOnClick);
    }

    /***
     * 获取验证码
     */
    public void getCode() {

        String phone = editPhone.getText().toString().trim();
        // Only the phone format is checked before a code is requested, and the area is sent as
        // shown minus its '+'.
        if (!CommonUtils.isMobileNO(phone)) {
            alert(R.string.phoneFormatError);
        } else {
            // No loading dialog is shown for this request; a failure shows the service's text.
            TuyaUser.getUserInstance().getValidateCode(textAreaCode.getText().toString().replace("+", ""), phone, new IValidateCallback() {
                @Override
                public void onSuccess() {

                    // Nothing records that a code was sent, so onReg does not depend on this call
                    // having run.
                    alert(R.string.codeSent);
                }

                @Override
                public void onError(String code, String error) {
                    alert(error);
                }
            });
        }

    }

    /***
     * 手机注册
     */
    public void onReg() {

        // final lets the anonymous callback below read the phone number for the broadcast.
        final String phone = editPhone.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String rePassword = editRePassword.getText().toString().trim();

        // The checks stop at the first failure, in this order: phone format, non-empty code,
        // non-empty password, then a match with the repeated password. The code is only checked
        // for being non-empty and is sent along with the registration request.
        if (!CommonUtils.isMobileNO(phone)) {
            alert(R.string.phoneFormatError);
        } else if (CommonUtils.isEmptyStr(code)) {
            alert(R.string.codeIsEmpty);
        } else if (CommonUtils.isEmptyStr(password)) {
            alert(R.string.passwordFormatError);
        } else if (!password.equals(rePassword)) {
            alert(R.string.rePasswordIsNotSame);
        } else {
            mDialog_LoadingDefault.show("");
            // The arguments go in the order area, phone, password, code, and "+86" in the view is
            // sent as "86".
            TuyaUser.getUserInstance().registerAccountWithPhone(textAreaCode.getText().toString().replace("+", ""), phone, password, code, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {

                    // The area is saved only once the account exists.
                    DataManager.setUserAreaCode(textAreaCode.getText().toString().replace("+", ""));
                    alert(R.string.success);
                    mDialog_LoadingDefault.dismiss();
                    // The broadcast is sent before finish, only to this app, and the login screen
                    // puts this phone number into its username field.
                    sendBroadcast(new Intent().setAction("com.evvelin.jyd.register_success").setPackage(getPackageName()).putExtra("username", phone));
                    finish();
                }

                @Override
                public void onError(String code, String error) {

                    mDialog_LoadingDefault.dismiss();
                    // The phone flow's duplicate-account code is "IS_EXISTS", unlike the email
                    // flow. Other errors show the service's text.
                    if (code.equals("IS_EXISTS")) {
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
                    // countryNumber is shown as it arrives, and getCode and onReg strip any '+'
                    // before sending it.
                    textAreaCode.setText(data.getStringExtra("countryNumber"));
                    textAreaName.setText(data.getStringExtra("countryName"));
                }
                break;
        }
    }
}
