package com.evvelin.jyd.activity.main;

import com.evvelin.jyd.AppTest;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Home's device list, tabs, first-run Echo tip, back twice, device warnings; the profile fragment. */
public class HomeJobTest extends AppTest {

    /** Seeds the account ann@example.com (password secret1) and returns the lines that log it in. */
    public static String[] logIn() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        return lines("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin");
    }

    /** DPs of a cloud unit: power, set point, room temperature, mode. */
    static Map<String, Object> dps(boolean on, int set, int room, String mode) {
        Map<String, Object> d = new HashMap<>();
        d.put("1", on);
        d.put("2", set);
        d.put("3", room);
        d.put("4", mode);
        d.put("5", "1");
        d.put("102", 0);
        return d;
    }

    @Test
    public void listShowsEachDevice() {
        String[] login = logIn();
        TuyaCloud.addDevice("ann@example.com", " Kitchen ", "2QVL0qtIHJlm8UPs", dps(true, 24, 26, "cold"));
        Map<String, Object> noSetPoint = dps(false, 0, 80, "wind");
        noSetPoint.remove("2");
        String den = TuyaCloud.addDevice("ann@example.com", "Den", "seoxvalcsn6yukwa", noSetPoint);
        TuyaCloud.setOnline(den, false);
        String other = TuyaCloud.addDevice("ann@example.com", "", "otherProduct", dps(true, 24, 26, "hot"));
        run(login);
        // Set point 24 is a °C unit; none counts as 73, a °F one. Other products show neither power nor temperature.
        expect(lines("tap btnCancel", "screen"), "activity: Activity_Home", "(3 rows)",
                "row 1: Kitchen | Online | On | Cool | 26°C",
                "row 2: Den | Offline | Off | Fan | 80°F",
                "row 3: " + other + " | Online\n");
    }

    @Test
    public void refreshedListWithFaultyDeviceShowsTip() {
        String[] login = logIn();
        String den = TuyaCloud.addDevice("ann@example.com", "Den", "2QVL0qtIHJlm8UPs", dps(true, 24, 26, "cold"));
        String out = run(login);
        out += run("tap btnCancel", "screen");
        assertFalse(out, out.contains("Dialog_Tip"));
        TuyaCloud.report(den, Collections.<String, Object>singletonMap("20", 7));
        expect(lines("pull list_view", "screen"), "dialog: Dialog_Tip", den + " / Over heating");
        // Once the unit is mended, a refresh shows no tip.
        TuyaCloud.report(den, Collections.<String, Object>singletonMap("20", 0));
        out = run("tap btnConfirm", "pull list_view", "screen");
        assertFalse(out, out.contains("dialog:"));
    }

    @Test
    public void rowOpensControlScreenOfStoredType() {
        String[] login = logIn();
        String a = TuyaCloud.addDevice("ann@example.com", "A", "2QVL0qtIHJlm8UPs", dps(true, 24, 26, "cold"));
        TuyaCloud.addDevice("ann@example.com", "B", "2QVL0qtIHJlm8UPs", dps(true, 24, 26, "cold"));
        run(login);
        // The unit's Bluetooth name, kept in the cloud when it was paired, is fetched on a refresh.
        TuyaCloud.putKv("ann@example.com", a, "COOL_A1_C3D4");
        run("tap btnCancel", "pull list_view");
        expect(lines("tap ROW 1", "screen"), "activity: Activity_Device_Control_NEW");
        expect(lines("back", "tap ROW 2", "screen"), "activity: Activity_Device_Control\n");
    }

    @Test
    public void echoTipUntilCancelled() {
        run(logIn());
        expect(lines("screen"), "dialog: Dialog_EchoTip");
        expect(lines("tap btnConfirm", "screen"), "activity: WebViewActivity");
        // Confirming only opened the page: the next sign-in shows the tip again; cancel stops it.
        String[] again = lines("tap btnMenu3", "tap logout", "type editPassword secret1", "tap btnLogin", "screen");
        run("back");
        expect(again, "activity: Activity_Home", "dialog: Dialog_EchoTip");
        run("tap btnCancel");
        String out = expect(again, "activity: Activity_Home");
        assertFalse(out, out.contains("dialog:"));
    }

    @Test
    public void emptyListAndTabs() {
        run(logIn());
        expect(lines("tap btnCancel", "screen"), "viewHome TextView \"No devices yet.");
        expect(lines("tap btnMenu2", "screen"), "activity: Activity_AddDevice_WifiSetting", "\"HomeWiFi\"");
        // The first back closes the screen's tip dialog.
        expect(lines("back", "back", "screen"), "activity: Activity_Home", "\"Devices\"");
        expect(lines("tap btnMenu3", "screen"), "activity: Activity_Account", "\"ann@example.com\"");
        expect(lines("back", "tap btnMenu2", "screen"), "activity: Activity_AddDevice_WifiSetting");
    }

    @Test
    public void backTwiceLeavesAndForgetsUnrememberedUser() {
        String[] login = logIn();
        run("tap btnRememberMe");
        run(login);
        expect(lines("tap btnCancel", "back", "screen"), "toast: Press back again to exit", "activity: Activity_Home");
        // The second press counts only within 2 s.
        expect(lines("wait 3", "back", "screen"), "toast: Press back again to exit", "activity: Activity_Home");
        expect(lines("back", "screen"), "activity: none");
        assertFalse(TuyaUser.getUserInstance().isLogin());
    }

    /** The account actions from the profile fragment, which no tab shows (tab 3 opens Activity_Account): shown here by hand. */
    @Test
    public void profileFragment() {
        run(logIn());
        // Home shows the nickname on its start; an empty one hides the label.
        TuyaUser.getUserInstance().getUser().setNickName("Ann");
        run("tap btnCancel", "tap btnMenu3", "back");
        Activity_Home home = (Activity_Home) phone.top();
        home.getFragmentManager().beginTransaction().show(home.personalFragment).commitNow();
        expect(lines("screen"), "textAccount TextView \"ann@example.com\"", "textNickname TextView \"Ann\"", "textAppVersion TextView \"App Version 1.0\"");
        expect(lines("tap textNickname", "type editText Bo", "tap btnConfirm", "screen"), "textNickname TextView \"Bo\"");
        assertEquals("Bo", TuyaUser.getUserInstance().getUser().getNickName());
        expect(lines("tap btnFaq", "screen"), "dialog: Dialog_Version", "\"Version : 1.0\"");
        expect(lines("tap btnConfirm", "tap btnMessage", "screen"), "activity: Activity_Messages", "\"Messages\"");
        expect(lines("back", "tap logout", "screen"), "activity: Activity_Login");
    }
}
