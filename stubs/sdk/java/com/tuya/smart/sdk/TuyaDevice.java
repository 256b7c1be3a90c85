// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaCloud.Account;
import com.tuya.smart.sdk.TuyaCloud.Dev;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

import org.json.JSONException;

import java.util.Map;

/**
 * One cloud device by id: publish DPs, rename, remove, listen. Error codes the app maps:
 * "10203" device offline, "11002" device removed, "11005" command failed.
 */
public class TuyaDevice {
    final String devId;

    public TuyaDevice(String devId) {
        this.devId = devId;
    }

    /**
     * Sends DPs such as {"1":true}. A device with a unit attached hands them to the unit (which
     * reports back); otherwise the cloud applies them and tells the listeners.
     */
    public void publishDps(String json, IControlCallback cb) {
        TuyaCloud.post(() -> {
            Dev d = TuyaCloud.devices.get(devId);
            Map<String, Object> dps;
            if (d == null) {
                cb.onError("11002", "The device has been removed");
                return;
            } else if (!d.bean.getIsOnline()) {
                cb.onError("10203", "The device is offline");
                return;
            }
            try {
                dps = TuyaCloud.parse(json);
            } catch (JSONException e) {
                cb.onError("11005", "The command failed");
                return;
            }
            cb.onSuccess();
            if (d.unit != null) {
                d.unit.onPublish(devId, dps);
            } else {
                d.bean.getDps().putAll(dps);
                TuyaCloud.tell(devId, l -> l.onDpUpdate(devId, TuyaCloud.json(dps)));
            }
        });
    }

    /** The owner removes the device for everyone; a user it was shared with only drops it. */
    public void removeDevice(IResultCallback cb) {
        TuyaCloud.post(() -> {
            Dev d = TuyaCloud.devices.get(devId);
            if (TuyaCloud.noUser(cb::onError)) return;
            if (d == null || TuyaCloud.current.devs.remove(devId) == null) {
                cb.onError("11002", "The device has been removed");
            } else if (d.owner.equals(TuyaCloud.current.user.getUsername())) {
                TuyaCloud.devices.remove(devId);
                for (Account a : TuyaCloud.accounts.values()) a.devs.remove(devId);
                cb.onSuccess();
                TuyaCloud.tell(devId, l -> l.onRemoved(devId));
            } else {
                cb.onSuccess();
            }
        });
    }

    public void renameDevice(String name, IResultCallback cb) {
        TuyaCloud.post(() -> {
            if (TuyaCloud.devices.get(devId) == null) {
                cb.onError("11002", "The device has been removed");
            } else {
                TuyaCloud.eachBean(devId, b -> b.setName(name));
                cb.onSuccess();
            }
        });
    }

    public void registerDevListener(IDevListener listener) {
        TuyaCloud.listeners.put(this, listener);
    }

    public void unRegisterDevListener() {
        TuyaCloud.listeners.remove(this);
    }
}
