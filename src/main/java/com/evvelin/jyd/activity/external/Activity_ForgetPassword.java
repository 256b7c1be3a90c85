/*
 * Resets a forgotten password through the Tuya user service by email or phone. The user enters an
 * account, asks for a code through getCode, then submits the code and the new password twice
 * through onChangePassword. The area code on screen, which Activity_Country can change, goes with
 * both calls without its '+'. A successful reset logs out any open session and sends the user to
 * login.
 */
package com.evvelin.jyd.activity.external;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.base.util.CommonUtils;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.activity.MyBaseActivityManager;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.sdk.TuyaUser;

public class Activity_ForgetPassword extends MyBaseActivity{

	EditText editUsername;
	EditText editCode;
	EditText editPassword;
	EditText editRePassword;

	TextView textAreaCode;
	TextView textAreaName;

	/**
	 * Dispatches clicks by view id for the back, confirm, send-code, area and email-register
	 * buttons.
	 */
	View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btnBack: {
				finish();
			}
				break;


			case R.id.btnConfirm: {

				onChangePassword();
			}
				break;

			case R.id.btnSendCode: {

				getCode();
			}
				break;
			case R.id.btnArea: {
				// Request code 8888 is matched in onActivityResult.
				startNewActivityForResult(new Intent(), Activity_Country.class, 8888);
			}
			break;
				case R.id.btnRegisterByEmail: {
					startNewActivity(new Intent(), Activity_Register_Email.class);
					// This screen closes so that back does not return to it.
					finish();
				}
					break;
			default:
				break;

			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this, R.layout.activity_forget_password);

	}

	@Override
	protected void initView() {

		editUsername = findViewById(R.id.editUsername);
		editCode = findViewById(R.id.editCode);
		editPassword = findViewById(R.id.editPassword);
		editRePassword = findViewById(R.id.editRePassword);

		textAreaCode = findViewById(R.id.textAreaCode);
		textAreaName = findViewById(R.id.textAreaName);
        
    }

	@Override
	protected void setActionBar() {
		((TextView) findViewById(R.id.textActionbarTitle)).setText(R.string.forgotPassword);
		findViewById(R.id.btnBack).setOnClickListener(mOnClick);
	}

	@Override
	protected void initData() {

		String username = getIntent().getStringExtra("username");
		if (!CommonUtils.isEmptyStr(username)) {
			// A non-email account loses its prefix up to the first '-', so "86-13800000000" shows
			// as "13800000000".
			editUsername.setText(CommonUtils.formatUsername(username));
		}
    	AndroidUtil.lastEditText(editUsername);
        textAreaCode.setText("+" + DataManager.getUserAreaCode());
        // The name is looked up with the '+'-prefixed code as its key.
        textAreaName.setText(DataManager.getAreaMap().get("+" + DataManager.getUserAreaCode()));
		}

	@Override
	protected void setListener() {

		findViewById(R.id.btnSendCode).setOnClickListener(mOnClick);
		findViewById(R.id.btnConfirm).setOnClickListener(mOnClick);
		findViewById(R.id.btnArea).setOnClickListener(mOnClick);
	}
    
    /**
     * Success only toasts codeSent; on error the service's message is shown.
     */
    IValidateCallback codeBack = new IValidateCallback() {
		
		@Override
		public void onSuccess() {
			alert(R.string.codeSent);
			
		}
		
		@Override
		public void onError(String code, String error) {
			alert(error);
			
		}

	};

	public void getCode(){
		String username = editUsername.getText().toString().trim();
		// Email is tried first; the two formats cannot overlap, since the phone check accepts
		// digits only.
		if (CommonUtils.isEmail(username)) {
			TuyaUser.getUserInstance().getEmailValidateCode(textAreaCode.getText().toString().replace("+", ""), username, codeBack);
		} else if (CommonUtils.isMobileNO(username)) {
			TuyaUser.getUserInstance().getValidateCode(textAreaCode.getText().toString().replace("+", ""), username, codeBack);
		} else {
			alert(R.string.usernameFormatError);
		}
	}
	
	ILogoutCallback logoutBack = new ILogoutCallback() {
		
		@Override
		public void onSuccess() {
			
			
		}
		
		@Override
		public void onError(String errorCode, String error) {
		}
	};

	public void onChangePassword(){
		String username = editUsername.getText().toString().trim();
		String code = editCode.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		String rePassword = editRePassword.getText().toString().trim();
		
		// Checks run in this order, and the first failure alerts and returns before any dialog or
		// request; the password only has to be non-empty.
		if(!CommonUtils.isMobileNO(username) && !CommonUtils.isEmail(username)){
			alert(R.string.usernameFormatError);
			return;
		}

		if(CommonUtils.isEmptyStr(code)){
			alert(R.string.codeIsEmpty);
			return;
		}


		if(CommonUtils.isEmptyStr(password)){
			alert(R.string.passwordFormatError);
			return;
		}
		
		// Both sides are trimmed, so "abc " and "abc" count as the same.
		if(!password.equals(rePassword)){
			alert(R.string.rePasswordIsNotSame);
			return;
		}
		
		// Shown before the request starts; each callback below dismisses it.
		mDialog_LoadingDefault.show("");
		IResetPasswordCallback resetBack  = new IResetPasswordCallback() {
			@Override
			public void onSuccess() {
				alert(R.string.success);
                mDialog_LoadingDefault.dismiss();
				// Logout starts without waiting for logoutBack, and goLogin runs right after.
				if (TuyaUser.getUserInstance().isLogin()) {
					TuyaUser.getUserInstance().logout(logoutBack);
				}
				MyBaseActivityManager.goLogin();
			}

			@Override
			public void onError(String code, String error) {
                // On failure the dialog closes, the service's text shows and the user stays here.
                mDialog_LoadingDefault.dismiss();
                alert(error);
			}
		};

		// Validation has already passed, so any non-email account here is a phone number.
		if(CommonUtils.isEmail(username)){
			TuyaUser.getUserInstance()
					.resetEmailPassword(textAreaCode.getText().toString().replace("+", ""),
							username, code, password, resetBack);
		}else{
			TuyaUser.getUserInstance()
					.resetPhonePassword(textAreaCode.getText().toString().replace("+", ""),
							username, code, password, resetBack);
		}
		
		
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Activity_Country sets RESULT_OK only together with its data intent, and the code shown
		// here is exactly the one it returns.
		if (requestCode == 8888 && resultCode == RESULT_OK) {
			textAreaCode.setText(data.getStringExtra("countryNumber"));
			textAreaName.setText(data.getStringExtra("countryName"));
		} 
	}


}
