// Stand-in for the cloud SDK (com.tuya.smart.*): an in-memory service written from this app's calls.
package com.tuya.smart.sdk;

import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/** Activation tokens: a unit given one joins the account of the user who asked for it. */
public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh 16-character token: a 2-letter region, an 8-character key (what the app polls
     * tuya.m.device.list.token with) and a 6-character secret.
     */
    public void getActivatorToken(ITuyaActivatorGetToken cb) {
        TuyaCloud.post(() -> {
            if (TuyaCloud.noUser(cb::onFailure)) return;
            StringBuilder sb = new StringBuilder("AY");
            while (sb.length() < 16) sb.append(CHARS.charAt(TuyaCloud.RND.nextInt(CHARS.length())));
            TuyaCloud.tokens.put(sb.toString(), TuyaCloud.current.user.getUsername());
            cb.onSuccess(sb.toString());
        });
    }
}
