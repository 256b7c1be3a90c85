// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.TuyaCloud.Account;
import com.tuya.smart.sdk.TuyaCloud.Dev;
import com.tuya.smart.sdk.api.share.IAddShareForDevsCallback;
import com.tuya.smart.sdk.bean.AddShareInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ShareIdBean;

/** Sharing devices with another account. */
public class TuyaDeviceShare {
    private static final TuyaDeviceShare INSTANCE = new TuyaDeviceShare();

    public static TuyaDeviceShare getInstance() {
        return INSTANCE;
    }

    /**
     * The devices appear in the other account's list, marked shared, with the same live DPs.
     * userAccount is an email or a phone number (then kept under countryCode-phone).
     */
    public void addShare(String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing, IAddShareForDevsCallback cb) {
        String account = userAccount.contains("@") ? userAccount : countryCode + "-" + userAccount;
        TuyaCloud.post(() -> {
            if (TuyaCloud.noUser(cb::onError)) return;
            Account to = TuyaCloud.accounts.get(account);
            if (to == null) {
                cb.onError("USER_NOT_EXIST", "The account does not exist");
                return;
            }
            for (String id : bean.getDevIds()) {
                Dev d = TuyaCloud.devices.get(id);
                if (d != null && !to.devs.containsKey(id)) {
                    DeviceBean b = new DeviceBean(id, d.bean.getName(), d.bean.getProductId(), d.bean.getDps(), true);
                    b.setIsOnline(d.bean.getIsOnline());
                    to.devs.put(id, b);
                }
            }
            cb.onSuccess(new AddShareInfoBean());
        });
    }
}
