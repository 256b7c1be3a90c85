/*
 * Checks what the login screen shows at app start. It first checks the default region, then checks
 * what a new Phone.boot restores after a login under another region.
 */
package com.evvelin.jyd;

import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;

import host.Phone;

import static org.junit.Assert.assertFalse;

public class StartJobTest extends AppTest {
    @Test
    public void loginShowsDefaultRegion() {
        expect(lines("screen"), "activity: Activity_Login", "textAreaCode TextView \"+1\"", "\"United States\"");
    }

    /** A login under a picked region is remembered at the next start; with remember-me off only the region is. */
    @Test
    public void nextStartShowsStoredRegionAndRememberedUser() {
        TuyaCloud.addAccount("61-412345678", "secret1");
        expect(lines("tap btnArea", "tap item 3", "type editUsername 412345678", "type editPassword secret1",
                "tap btnLogin", "screen"), "activity: Activity_Home");
        // A fresh boot stands for the next start, so only what the app stored can reach this
        // screen.
        phone = Phone.boot();
        expect(lines("screen"), "textAreaCode TextView \"+61\"", "\"Australia\"",
                "editUsername EditText \"412345678\"", "btnRememberMe SwitchButton3 [x]");
        // Remember-me is turned off before the next boot, so that boot must restore the region but
        // not the user name.
        run("tap btnRememberMe");
        phone = Phone.boot();
        String out = expect(lines("screen"), "\"+61\"", "btnRememberMe SwitchButton3 [ ]");
        assertFalse(out, out.contains("412345678"));
    }
}
