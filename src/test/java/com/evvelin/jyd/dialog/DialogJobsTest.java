package com.evvelin.jyd.dialog;

import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.Drawn;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DialogJobsTest extends AppTest {

    /** Seeds a unit that is on, cooling to setPoint with hours of timer left; returns its id. */
    private static String unit(String name, int setPoint, int hours) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        dps.put("2", setPoint);
        dps.put("3", 26);
        dps.put("4", "cold");
        dps.put("5", "1");
        dps.put("102", hours);
        return TuyaCloud.addDevice("ann@example.com", name, "2QVL0qtIHJlm8UPs", dps);
    }

    private void logIn() {
        run("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnCancel");
    }

    private List<String> shown(String id) {
        return Drawn.texts(phone.find(id));
    }

    /** The timer wheel of both control screens opens on the hours left and sends the hour it rests on. */
    @Test
    public void timerWheelSendsTheShownHour() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        unit("Living@COOL-100_A1B2", 24, 24);
        String newer = unit("Bedroom", 24, 24);
        // The pairing stores each unit's type; the second opens the new control screen.
        DataManager.updateDeviceInfo(newer, "COOL_A1_C3D4");
        logIn();
        for (String[] open : new String[][]{{"1", "btnSchedule", "Dialog_ScheduleTime"}, {"2", "imageMenu3", "Dialog_ScheduleTime2"}}) {
            expect(lines("tap ROW " + open[0], "tap " + open[1], "screen"), "dialog: " + open[2]);
            assertEquals(Arrays.asList("24"), shown("wheelview"));
            run("pull wheelview", "wait 3");
            String hour = shown("wheelview").get(0);
            assertNotEquals("24", hour);
            // The tip tells the hour the cloud took.
            expect(lines("tap btnConfirm", "screen"), "dialog: Dialog_Tip",
                    "The device will shut down after " + Integer.parseInt(hour) + " hours");
            run("tap btnConfirm", "tap btnBack");
        }
    }

    /** The temperature ring shows the set point with the unit's degree sign and sends what it shows. */
    @Test
    public void temperatureRingShowsAndSendsTheSetPoint() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        String devId = unit("Living@COOL-100_A1B2", 24, 0);
        logIn();
        expect(lines("tap ROW 1", "tap btnCool", "screen"), "dialog: Dialog_CoolSetting");
        assertEquals(Arrays.asList("24", "°C"), shown("circleProgress"));
        run("press btnUp 250");
        String temp = shown("circleProgress").get(0);
        assertNotEquals("24", temp);
        run("tap btnConfirm");
        assertEquals(Integer.parseInt(temp), TuyaUser.getDeviceInstance().getDev(devId).getDps().get("2"));
        // A unit that reports a Fahrenheit set point gets the Fahrenheit scale.
        Map<String, Object> f = new HashMap<>();
        f.put("2", 75);
        TuyaCloud.report(devId, f);
        run("tap btnCool");
        assertEquals(Arrays.asList("75", "°F"), shown("circleProgress"));
    }
}
