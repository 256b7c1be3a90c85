// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaCloud.Account;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.sdk.TuyaCloud.accounts;
import static com.tuya.smart.sdk.TuyaCloud.codes;
import static com.tuya.smart.sdk.TuyaCloud.post;

/**
 * Entry to the account and device services. Phone accounts are kept under "code-phone" (e.g.
 * "86-13800000000"), email accounts under the email.
 */
public class TuyaUser {
    private static final UserMgr USER = new UserMgr();
    private static final DevMgr DEVICE = new DevMgr();

    public static UserMgr getUserInstance() {
        return USER;
    }

    public static DevMgr getDeviceInstance() {
        return DEVICE;
    }

    /** Accounts: login, registration, codes, password reset, profile. */
    public static class UserMgr {

        public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback cb) {
            login(countryCode + "-" + phone, passwd, cb);
        }

        public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback cb) {
            login(email, passwd, cb);
        }

        private void login(String account, String passwd, ILoginCallback cb) {
            post(() -> {
                Account a = accounts.get(account);
                if (a == null) {
                    cb.onError("USER_NOT_EXIST", "The account does not exist");
                } else if (!a.password.equals(passwd)) {
                    cb.onError("USER_PASSWD_WRONG", "Incorrect account or password");
                } else {
                    TuyaCloud.current = a;
                    TuyaCloud.devList = new ArrayList<>();
                    cb.onSuccess(a.user);
                }
            });
        }

        public void registerAccountWithEmail(String countryCode, String email, String passwd, IRegisterCallback cb) {
            post(() -> {
                if (accounts.containsKey(email)) {
                    cb.onError("USER_NAME_IS_EXIST", "The account already exists");
                } else if (passwd.length() < 6) {
                    cb.onError("PASSWORD_TOO_SHORT", "The password is too short");
                } else {
                    cb.onSuccess(put(email, passwd));
                }
            });
        }

        public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback cb) {
            String account = countryCode + "-" + phone;
            post(() -> {
                if (accounts.containsKey(account)) {
                    cb.onError("IS_EXISTS", "The account already exists");
                } else if (!code.equals(codes.get(account))) {
                    cb.onError("CODE_WRONG", "The verification code is incorrect");
                } else if (passwd.length() < 6) {
                    cb.onError("PASSWORD_TOO_SHORT", "The password is too short");
                } else {
                    codes.remove(account);
                    cb.onSuccess(put(account, passwd));
                }
            });
        }

        private User put(String account, String passwd) {
            return accounts.get(TuyaCloud.addAccount(account, passwd)).user;
        }

        /** Sends a code by SMS to countryCode-phone. */
        public void getValidateCode(String countryCode, String phone, IValidateCallback cb) {
            post(() -> {
                if (TuyaCloud.sendCode(countryCode + "-" + phone)) cb.onSuccess();
                else cb.onError("FREQUENT_REQUEST", "Too many code requests, try again in a minute");
            });
        }

        public void getEmailValidateCode(String countryCode, String email, IValidateCallback cb) {
            post(() -> {
                if (TuyaCloud.sendCode(email)) cb.onSuccess();
                else cb.onError("FREQUENT_REQUEST", "Too many code requests, try again in a minute");
            });
        }

        public void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback cb) {
            reset(email, code, newPasswd, cb);
        }

        public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback cb) {
            reset(countryCode + "-" + phone, code, newPasswd, cb);
        }

        private void reset(String account, String code, String newPasswd, IResetPasswordCallback cb) {
            post(() -> {
                Account a = accounts.get(account);
                if (a == null) {
                    cb.onError("USER_NOT_EXIST", "The account does not exist");
                } else if (!code.equals(codes.get(account))) {
                    cb.onError("CODE_WRONG", "The verification code is incorrect");
                } else {
                    codes.remove(account);
                    a.password = newPasswd;
                    cb.onSuccess();
                }
            });
        }

        public boolean isLogin() {
            return TuyaCloud.current != null;
        }

        /** The signed-in user, or null. */
        public User getUser() {
            return TuyaCloud.current == null ? null : TuyaCloud.current.user;
        }

        /**
         * In this stub logout never fails: it drops the session locally at once and always answers
         * onSuccess, whereas the SDK's logout goes through the cloud and can answer onError.
         */
        public void logout(ILogoutCallback cb) {
            removeUser();
            post(cb::onSuccess);
        }

        /** Forgets the signed-in user at once, without asking the server. */
        public void removeUser() {
            TuyaCloud.current = null;
            TuyaCloud.devList = new ArrayList<>();
        }

        public void reRickName(String nick, IReNickNameCallback cb) {
            post(() -> {
                if (TuyaCloud.noUser(cb::onError)) return;
                TuyaCloud.current.user.setNickName(nick);
                cb.onSuccess();
            });
        }

        /** The avatar becomes the file's "file://" path. */
        public void uploadUserAvatar(File file, IBooleanCallback cb) {
            post(() -> {
                if (TuyaCloud.noUser(cb::onError)) return;
                if (file == null || !file.isFile()) {
                    cb.onError("FILE_NOT_FOUND", "The picture could not be uploaded");
                } else {
                    TuyaCloud.current.user.setHeadPic("file://" + file.getAbsolutePath());
                    cb.onSuccess();
                }
            });
        }
    }

    /** The signed-in user's devices. */
    public static class DevMgr {

        /** Refreshes the list getDevList returns. */
        public void queryDevList(IControlCallback cb) {
            post(() -> {
                if (TuyaCloud.noUser(cb::onError)) return;
                TuyaCloud.devList = new ArrayList<>(TuyaCloud.current.devs.values());
                cb.onSuccess();
            });
        }

        /** The list as of the last queryDevList answer. */
        public List<DeviceBean> getDevList() {
            return TuyaCloud.devList;
        }

        /** The signed-in user's device with that id, or null. */
        public DeviceBean getDev(String devId) {
            return TuyaCloud.current == null ? null : TuyaCloud.current.devs.get(devId);
        }

        /** Drops every device listener. */
        public void onDestroy() {
            TuyaCloud.listeners.clear();
        }
    }
}
