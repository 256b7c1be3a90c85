/*
 * Drives both control screens and the more menu of a unit through the cloud fake, with no
 * Bluetooth unit in range. Each test seeds accounts and units with TuyaCloud, logs in, and runs
 * screen commands. It then checks both the dumped screen and the DP values the cloud now holds.
 * Reports pushed through report() stand for the unit changing on its own, and shows() searches the
 * live view tree for a text.
 */
package com.evvelin.jyd.activity.main.next;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.util.ResourceUtil;
import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Both control screens and their more menu, through the cloud. */
public class ControlCloudTest extends AppTest {
    static final String ANN = "ann@example.com", BOB = "bob@example.com";

    /** Seeds a unit into ann's account, with the BLE name the add flow stores for it; returns its id. */
    String unit(String name, String product, String bleName, Object... dps) {
        // dps alternates key and value: "1", false, "2", 24 gives {1=false, 2=24}. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
        // ClassCastException.
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < dps.length; i += 2) m.put((String) dps[i], dps[i + 1]);
        String id = TuyaCloud.addDevice(ANN, name, product, m);
        // In these tests a unit stored with a COOL_A1 name opens Activity_Device_Control_NEW, and
        // one with a COOL-100 name opens Activity_Device_Control.
        TuyaCloud.putKv(ANN, id, bleName);
        return id;
    }

    /** Logs in on the login screen and closes the first-run Echo tip. */
    void login(String account) {
        run("type editUsername " + account, "type editPassword secret1", "tap btnLogin");
        // btnCancel is tapped only while a dialog is up, so the helper works whether or not the
        // tip appears.
        if (phone.topDialog() != null) run("tap btnCancel");
    }

    /** A DP of the unit as the cloud keeps it. */
    Object dp(String id, String key) {
        return TuyaUser.getDeviceInstance().getDev(id).getDps().get(key);
    }

    /** The unit reports a DP; the screen settles on it. */
    void report(String id, String key, Object value) {
        TuyaCloud.report(id, Collections.singletonMap(key, value));
        // The wait lets the pushed report reach the open screen before the caller dumps it.
        run("wait 1");
    }

    /** True when a view on the top screen shows that text. */
    boolean shows(View v, String text) {
        // Depth-first: a TextView matches only on its whole text, and a ViewGroup's children are
        // searched in order until the first hit; any other view gives false.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * The unit starts off, so a mode tap only toasts; after power on, each control's DP is checked
     * in the cloud, then reported warnings change the title and cover.
     */
    @Test
    public void controlScreenThroughTheCloud() {
        TuyaCloud.addAccount(ANN, "secret1");
        String id = unit("Kitchen", "2QVL0qtIHJlm8UPs", "COOL-100_A1B2", "1", false, "2", 24, "3", 25, "4", "cold", "5", "1", "102", 0);
        login(ANN);
        expect(lines("tap ROW 1", "tap btnCool"), "toast: The device is powered off");
        assertTrue(shows(phone.top().getWindow().getDecorView(), "Model 100"));
        run("tap switchPower", "tap btnHeat");
        assertEquals(true, dp(id, "1"));
        // Heat opens the temperature dialog on the °C scale; held +, it stops at 31 °C.
        expect(lines("screen", "press btnUp 3000", "tap btnConfirm"), "dialog: Dialog_CoolSetting");
        assertEquals("hot", dp(id, "4"));
        assertEquals(31, dp(id, "2"));
        // btnSpeed0 opens the speed dialog on the current speed "1"; one step up reports "2",
        // shown as Medium.
        expect(lines("tap btnSpeed0", "tap btnUp", "screen"), "textSpeed TextView \"Medium\"");
        assertEquals("2", dp(id, "5"));
        // btnCancel closes the speed dialog first; the five toggles are then tapped in the order
        // their DPs are listed in the next assertion.
        run("tap btnCancel", "tap btnSpeed3", "tap btnSleep", "tap btnSwing", "tap btnSound", "tap btnSave", "tap btnChildLock");
        assertEquals("3", dp(id, "5"));
        // Joining the five DPs into one string makes a failure show all of them at once; only the
        // third ends false.
        assertEquals("[true, true, false, true, true]", "[" + dp(id, "8") + ", " + dp(id, "101") + ", " + dp(id, "16")
                + ", " + dp(id, "109") + ", " + dp(id, "14") + "]");
        // Dry mode locks the speeds.
        expect(lines("tap btnDehumidify", "tap btnSpeed1"), "not clickable: btnSpeed1");
        // The speed DP still holds "3", so the locked button sent nothing.
        assertEquals("3", dp(id, "5"));
        // DP "20" at 6 puts a warning in the title with a dialog to confirm, at 4 a cover view
        // appears, and 0 is reported before powering off so the off screen has no cover.
        report(id, "20", 6);
        expect(lines("screen", "tap btnConfirm"), "textTitle TextView \"Kitchen / Over cooling\"");
        report(id, "20", 4);
        expect(lines("screen"), "cover TextView");
        report(id, "20", 0);
        report(id, "1", false);
        // expect returns the whole dump, which is searched again for what must be absent.
        String off = expect(lines("screen", "tap btnSpeed1"), "switchPower SwitchButton [ ]", "toast: The device is powered off");
        assertFalse(off.contains("cover"));
    }

    @Test
    public void newControlScreenThroughTheCloud() {
        TuyaCloud.addAccount(ANN, "secret1");
        String id = unit("Den", "2QVL0qtIHJlm8UPs", "COOL_A1_C3D4", "1", true, "2", 75, "3", 80, "4", "wet", "5", "2", "102", 0);
        login(ANN);
        expect(lines("tap ROW 1", "screen"), "activity: Activity_Device_Control_NEW", "textTempTop TextView \"75\"",
                "textMode TextView \"Dry\"", "textFanSpeed TextView \"Medium\"", "seekbarTemp SeekBar 75/90");
        TextView mode = (TextView) phone.find("textMode");
        // The mode label is baseGray while the unit is on and turns newGray once it is off.
        assertEquals(ResourceUtil.getColor(R.color.baseGray), mode.getCurrentTextColor());
        // One press turns a unit that is on off.
        expect(lines("tap btnPower", "screen", "tap imageMenu1"), "seekbarTemp SeekBar 61/90", "toast: The device is powered off");
        assertEquals(false, dp(id, "1"));
        assertEquals(ResourceUtil.getColor(R.color.newGray), mode.getCurrentTextColor());
        // Power on, seek to 70, one + step: 70 + 1 = 71 is shown and sent, and the label reads
        // Cool after the seek.
        expect(lines("tap btnPower", "seek seekbarTemp 70", "tap btnInTemp", "screen"), "textTempTop TextView \"71\"", "textMode TextView \"Cool\"");
        assertEquals(71, dp(id, "2"));
        run("tap imageMenu1", "tap btnFan", "back");
        assertEquals("wind", dp(id, "4"));
        expect(lines("tap imageMenu2", "tap btnHighFan", "back", "screen"), "textFanSpeed TextView \"High\"");
        assertEquals("3", dp(id, "5"));
        // The swing menu's dump is kept to check that this screen offers no child-lock button.
        String menu = expect(lines("tap imageMenu4", "screen", "tap btnSwing", "back"), "btnSwing ImageView");
        assertFalse(menu.contains("btnChildLock"));
        assertEquals(true, dp(id, "101"));
        report(id, "3", 82);
        expect(lines("screen"), "textTempBottom TextView \"82\"");
    }

    /** A new unit's wait dialog goes with its screen when the phone is turned within its 30 s. */
    @Test
    public void newUnitsWaitGoesWithItsScreen() {
        TuyaCloud.addAccount(ANN, "secret1");
        String id = unit("Den", "2QVL0qtIHJlm8UPs", "COOL_A1_C3D4", "1", true, "2", 75, "4", "cold", "5", "1", "102", 0);
        // Marking the unit new makes opening it show Dialog_loading_5G first.
        DataManager.updateDeviceIsNew(id, true);
        login(ANN);
        expect(lines("tap ROW 1", "screen"), "dialog: Dialog_loading_5G");
        // The first screen's dialog is held so that, after the recreate, the test can tell it
        // closed while the new screen shows one of its own.
        Dialog wait = phone.topDialog();
        phone.top().recreate();
        expect(lines("screen"), "dialog: Dialog_loading_5G");
        assertFalse(wait.isShowing());
    }

    /**
     * Ann renames the first unit, shares it with Bob and deletes the second; Bob then sees only
     * delete in the shared unit's menu, and deleting it leaves his home empty.
     */
    @Test
    public void moreMenuSharesRenamesAndDeletes() {
        TuyaCloud.addAccount(ANN, "secret1");
        TuyaCloud.addAccount(BOB, "secret1");
        unit("Kitchen", "2QVL0qtIHJlm8UPs", "COOL-100_A1B2", "1", true, "2", 24, "4", "cold", "5", "1", "102", 0);
        unit("Den", "2QVL0qtIHJlm8UPs", "COOL_A1_C3D4", "1", true, "2", 75, "4", "cold", "5", "1", "102", 0);
        login(ANN);
        run("tap ROW 1", "tap btnRight", "tap btnRename", "type editText Office", "tap btnConfirm");
        expect(lines("tap btnRight", "tap btnShare", "type editText " + BOB, "tap btnConfirm", "back", "tap ROW 2",
                "tap btnRight", "tap btnDelete", "tap btnConfirm", "screen"), "toast: Success", "(1 rows)", "row 1: Office");
        run("tap btnMenu3", "tap logout");
        login(BOB);
        String menu = expect(lines("tap ROW 1", "tap btnRight", "screen"), "activity: Activity_Device_Control", "btnDelete");
        assertFalse(menu.contains("btnShare") || menu.contains("btnRename"));
        expect(lines("tap btnDelete", "tap btnConfirm", "screen"), "activity: Activity_Home", "viewHome TextView");
    }
}
