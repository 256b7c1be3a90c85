// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.TuyaCloud.Dev;
import com.tuya.smart.sdk.api.IRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Named API calls. Known: tuya.m.device.list.token {token}, tuya.m.kv.storage.put {key,value},
 * tuya.m.kv.storage.get {key} (per user) and tuya.m.user.update {nickname}.
 */
public class TuyaSmartRequest {
    private static final TuyaSmartRequest INSTANCE = new TuyaSmartRequest();

    public static TuyaSmartRequest getInstance() {
        return INSTANCE;
    }

    public void requestWithApiName(String api, String ver, Map<String, Object> params, IRequestCallback cb) {
        // Read now: callers may change the map before the answer comes.
        Map<String, Object> p = new HashMap<>(params);
        TuyaCloud.post(() -> {
            if (TuyaCloud.noUser(cb::onFailure)) return;
            try {
                Object result = answer(api, p);
                if (result == null) cb.onFailure("NOT_FOUND", "No data for " + api);
                else cb.onSuccess(result);
            } catch (JSONException e) {
                cb.onFailure("ILLEGAL_PARAMS", e.getMessage());
            }
        });
    }

    private Object answer(String api, Map<String, Object> p) throws JSONException {
        Map<String, String> kv = TuyaCloud.current.kv;
        String key = String.valueOf(p.get("key"));
        switch (api) {
            case "tuya.m.device.list.token":
                // The devices activated with the token, asked for by its 8-character key.
                String token = String.valueOf(p.get("token"));
                JSONArray list = new JSONArray();
                for (Dev d : TuyaCloud.devices.values()) {
                    if (d.token != null && d.token.substring(2, 10).equals(token))
                        list.put(new JSONObject().put("id", d.bean.getDevId()));
                }
                return list;
            case "tuya.m.kv.storage.put":
                kv.put(key, String.valueOf(p.get("value")));
                return Boolean.TRUE;
            case "tuya.m.kv.storage.get":
                String value = kv.get(key);
                return value == null ? null : new JSONObject().put("key", key).put("value", value);
            case "tuya.m.user.update":
                TuyaCloud.current.user.setNickName(String.valueOf(p.get("nickname")));
                return Boolean.TRUE;
            default:
                throw new JSONException("Unknown api " + api);
        }
    }
}
