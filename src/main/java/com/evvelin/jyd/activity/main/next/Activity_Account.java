/*
 * Shows and edits the signed-in user's account through TuyaUser: account name, nickname, avatar
 * and app version, with buttons for logout, password reset, a version dialog and a web page. A
 * nickname change is sent to the server, and the label updates only on success. An avatar change
 * flows from the photo picker dialog to onActivityResult. The camera or gallery result goes to a
 * crop via startPhotoZoom, whose returned path is kept in filename. The crop's PHOTORESULT uploads
 * that file, and on success the local file is shown and an update_icon broadcast is sent.
 * updateData posts its work with runOnUiThread so SDK callbacks can call it.
 */
package com.evvelin.jyd.activity.main.next;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.util.AndroidUtil;
import com.base.util.ResourceUtil;
import com.base.widgets.ImageViewPlus;
import com.evvelin.jyd.R;
import com.evvelin.jyd.activity.external.Activity_ForgetPassword;
import com.evvelin.jyd.activity.external.WebViewActivity;
import com.evvelin.jyd.dialog.DialogListener;
import com.evvelin.jyd.dialog.Dialog_A_SelectPhoto;
import com.evvelin.jyd.dialog.Dialog_EditText;
import com.evvelin.jyd.dialog.Dialog_Version;
import com.evvelin.jyd.main.activity.MyBaseActivity;
import com.evvelin.jyd.main.activity.MyBaseActivityManager;
import com.evvelin.jyd.main.data.DataManager;
import com.evvelin.jyd.util.ImageLoaderUtils;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;

import java.io.File;

public class Activity_Account extends MyBaseActivity {

    TextView textAccount, textNickname, textAppVersion;
    ImageViewPlus imgIcon;

    /**
     * Request code for the crop result. onActivityResult tells it apart from
     * Dialog_A_SelectPhoto.PHOTOGRAPH and PHOTOSELECT by value alone, so it must not equal either
     * of them.
     */
    public final static int PHOTORESULT = 7777;

    View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.logout:
                    logout();
                    break;
                case R.id.btnChangePassword:
                    // This button opens Activity_ForgetPassword, prefilled with the current user's
                    // username, not Activity_Account_ChangePassword.
                    String account = TuyaUser.getUserInstance().getUser().getUsername();
                    startNewActivity(new Intent().putExtra("username", account), Activity_ForgetPassword.class);
                    break;
                case R.id.btnFaq:
                    // The dialog text is the version label, " : ", then
                    // DataManager.getAppVersion().
                    new Dialog_Version(Activity_Account.this, null).show(getString(R.string.version) + " : "+ DataManager.getAppVersion(), null);
                    break;
                case R.id.btnEcho:
                    startNewActivity(new Intent().putExtra("url", "http://www.vendor.example/echo/"), WebViewActivity.class);
                    break;
                case R.id.imageIcon:
                    // The picker opens here only when checkCamera returns true.
                    // onRequestPermissionsResult also opens it.
                    if (AndroidUtil.checkCamera(Activity_Account.this, 1111))
                        new Dialog_A_SelectPhoto(Activity_Account.this).show();
                    break;
                case R.id.textNickname:
                    Dialog_EditText dialog = new Dialog_EditText(mContext, new DialogListener(){
                        @Override
                        public void onConfirm(Integer requestCode, final Object data) {
                            // The nickname is trimmed both for the request and for the label. The
                            // label changes only after the server reports success; on error the
                            // message is alerted.
                            final String nick = (String) data;
                            TuyaUser.getUserInstance().reRickName(nick.trim(), new IReNickNameCallback() {
                                @Override
                                public void onSuccess() {
                                    textNickname.setText(nick.trim());
                                }

                                @Override
                                public void onError(String code, String error) {

                                    alert(error + " ");
                                }
                            });
                        }

                        @Override
                        public void onCancel(Integer requestCode) { }
                    });
                    // Prefills the dialog with the current nickname and puts the cursor at its end
                    // through lastEditText.
                    dialog.getEditText().setText(textNickname.getText());
                    dialog.getEditText().setHint(R.string.inputNickname);
                    dialog.show(getString(R.string.nickname), null);
                    AndroidUtil.showInput(mContext, 300);
                    AndroidUtil.lastEditText(dialog.getEditText());

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(this, R.layout.activity_account);
        if (savedInstanceState != null)
            filename = savedInstanceState.getString("filename");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The crop result may come back to a recreated screen, which needs the path.
        outState.putString("filename", filename);
    }

    @Override
    protected void initView() {

        textAccount = findViewById(R.id.textAccount);
        textNickname = findViewById(R.id.textNickname);
        imgIcon = findViewById(R.id.imageIcon);
        textAppVersion = findViewById(R.id.textAppVersion);
    }

    @Override
    protected void setActionBar() {
        TextView text = findViewById(R.id.textActionbarTitle);
        text.setText(R.string.account);
        findViewById(R.id.btnBack).setOnClickListener(mOnClick);
    }

    @Override
    protected void initData() {

        // Passing null shows the server's avatar URL rather than a local file.
        updateData(null);

        textAppVersion.setText(getString(R.string.appVersion) + " " + DataManager.getAppVersion());
    }

    void updateData(final String filename) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TuyaUser.getUserInstance().isLogin()) {
                    User user = TuyaUser.getUserInstance().getUser();
                    if (user != null) {
                        textNickname.setText(user.getNickName() == null ? "" : user.getNickName());
                        textAccount.setText(user.getUsername() == null ? "" : user.getUsername());

                        if (filename == null)
                            ImageLoaderUtils.loadImage2(user.getHeadPic(), imgIcon);
                        else
                            ImageLoaderUtils.loadImage2("file://" + filename, imgIcon);

                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {

        findViewById(R.id.logout).setOnClickListener(mOnClick);
        findViewById(R.id.btnChangePassword).setOnClickListener(mOnClick);
        findViewById(R.id.imageIcon).setOnClickListener(mOnClick);
        findViewById(R.id.btnFaq).setOnClickListener(mOnClick);
        findViewById(R.id.btnEcho).setOnClickListener(mOnClick);
        textNickname.setOnClickListener(mOnClick);
    }

    /**
     * On success MyBaseActivityManager.goLogin takes over navigation. On failure the error message
     * is alerted and the screen stays.
     */
    public void logout() {
        TuyaUser.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                MyBaseActivityManager.goLogin();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                alert(errorMsg);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Any denied result returns without a message. An empty
        // grantResults array skips the loop, so the picker still opens.
        for (int gr : grantResults)
            if (gr != PackageManager.PERMISSION_GRANTED)
                return;

        new Dialog_A_SelectPhoto(this).show();
    }

    /**
     * Path of the cropped image from startPhotoZoom, kept (also across a recreation) from the crop
     * request until its PHOTORESULT result and reused as the local preview after upload.
     */
    String filename;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result stops here, so no branch below runs for it.
        if (resultCode != RESULT_OK)
            return;

        // PHOTOGRAPH: photo taken with the camera, PHOTOSELECT: picture picked from the gallery
        if (requestCode == Dialog_A_SelectPhoto.PHOTOGRAPH && resultCode == RESULT_OK) {
            // The camera photo's path comes from the static Dialog_A_SelectPhoto.fileName. It is
            // converted to a Uri and sent to the crop, and the crop's output path replaces
            // filename.
            Uri uri = ResourceUtil.filePath2Uri(Dialog_A_SelectPhoto.fileName);
            filename = ResourceUtil.startPhotoZoom(getCurrentActivity(), uri, PHOTORESULT);
        } else if (requestCode == Dialog_A_SelectPhoto.PHOTOSELECT && resultCode == RESULT_OK) {
            // The gallery pick arrives as the result intent's data Uri and is cropped the same
            // way.
            Uri uri = data.getData();
            filename = ResourceUtil.startPhotoZoom(getCurrentActivity(), uri, PHOTORESULT);
        } else if (requestCode == PHOTORESULT && resultCode == RESULT_OK) {
            // Uses the filename set by the earlier PHOTOGRAPH or PHOTOSELECT branch, here or before a
            // recreation.
            selectPicFinish(new File(filename));
        }
    }

    /**
     * On success the preview uses the local cropped file in the field filename rather than a
     * server URL, then the broadcast is sent. On error the message is alerted and updateData(null)
     * restores the server avatar.
     */
    void selectPicFinish(File file) {

        TuyaUser.getUserInstance().uploadUserAvatar(file, new IBooleanCallback() {
            @Override
            public void onSuccess() {
                updateData(filename);

                // Other screens listening for com.evvelin.jyd.update_icon can reload the avatar.
                sendBroadcast(new Intent().setAction("com.evvelin.jyd.update_icon"));
            }

            @Override
            public void onError(String code, String error) {
                alert("" + error);
                updateData(null);
            }
        });
    }

}
