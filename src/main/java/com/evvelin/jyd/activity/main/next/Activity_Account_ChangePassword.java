/*
 * Validates a password change from three fields: the old and new passwords must each pass
 * CommonUtils.isPassword, and the repeat must equal the new one. Checks run in that order and stop
 * at the first failing rule with its alert. The action bar title uses the account string and Back
 * closes the screen.
 */
package com.evvelin.jyd.activity.main.next;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.util.CommonUtils;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.activity.MyBaseActivity;

public class Activity_Account_ChangePassword extends MyBaseActivity {

    EditText editOldPassword, editPassword, editRePassword;

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish(); break;
                case R.id.btnConfirm:
                    onChange();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_account_change_password);
    }

    @Override
    protected void initView() {
        editOldPassword = findViewById(R.id.editOldPassword);
        editPassword = findViewById(R.id.editPassword);
        editRePassword = findViewById(R.id.editRePassword);
    }

    @Override
    protected void setActionBar() {
        TextView text = findViewById(R.id.textActionbarTitle);
        text.setText(R.string.account);
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.btnConfirm).setOnClickListener(mOnClick);
    }

    /**
     * All three values are trimmed before checking, so "abc123 " and "abc123" count as equal. The
     * repeat is not format-checked itself, but it can only match a new password that already
     * passed isPassword.
     */
    public void onChange() {
        String oldPassword = editOldPassword.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String rePassword = editRePassword.getText().toString().trim();

        if (!CommonUtils.isPassword(oldPassword)){

            alert(R.string.oldPasswordFormatError);
            return;
        }
        if (!CommonUtils.isPassword(password)){
            alert(R.string.newPasswordFormatError);
            return;
        }
        if (!password.equals(rePassword)){
            alert(R.string.rePasswordIsNotSame);
            return;
        }
    }

}
