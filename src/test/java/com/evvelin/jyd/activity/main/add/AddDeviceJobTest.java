package com.evvelin.jyd.activity.main.add;

import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.main.data.DataManager;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;

import java.util.List;

import host.AirConditioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Adding a device over Bluetooth, from the Wi-Fi screen to the unit in Home's list. */
public class AddDeviceJobTest extends AppTest {
    private List<AirConditioner> units;

    /** Two units in range, signed in, on the nearby list after a scan. */
    private void toNearbyList() {
        units = AirConditioner.placeDefaultUnits();
        new AirConditioner("HEATER_9F9F", "C0:FF:00:00:00:09").placeInRange();
        TuyaCloud.addAccount("ann@example.com", "secret1");
        run("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnCancel");
        expect(lines("tap btnMenu2", "screen"), "editWifiName EditText \"HomeWiFi\"");
        expect(lines("type editWifiName", "tap btnNext"), "toast: Wi-Fi name cannot be empty");
        expect(lines("type editWifiName HomeWiFi", "tap btnNext"), "toast: Wi-Fi password cannot be empty");
        run("type editWifiPassword pw123456", "tap btnNext", "wait 6");
    }

    @Test
    public void pairsAUnitIntoTheDeviceList() {
        toNearbyList();
        String list = expect(lines("screen"), "(2 rows)", "row 1: ROLLICOOL_A1B2", "row 2: ROLLICOOL-A1-C3D4");
        assertFalse(list.contains("9F9F"));
        new AirConditioner("COOL-612_7777", "C0:FF:00:00:00:07").placeInRange();
        // A refresh lists the units as the scan finds them.
        expect(lines("tap btnRight", "wait 1", "screen"), "(3 rows)", "ROLLICOOL_7777");
        expect(lines("wait 5", "tap ROW 1", "wait 1", "screen"), "\"Connecting. . .\"");
        expect(lines("wait 16", "screen"), "\"Setting. . .\"");
        expect(lines("wait 10", "screen"), "activity: Activity_Home", "\"Device added successfully\"",
                "(1 rows)", "row 1: ROLLICOOL_A1B2 | Online");
        assertEquals("COOL-100_A1B2", DataManager.getDeviceInfo(units.get(0).devId()));
    }

    @Test
    public void aUnitThatNeverJoinsTimesOut() {
        toNearbyList();
        units.get(1).neverJoin(true);
        run("tap ROW 2", "wait 16");
        expect(lines("wait 55"), "toast: Timed out");
        expect(lines("screen"), "activity: Activity_AddDevice_DeviceSearch");
        // Once the unit drops the link (the dialog closes), leaving the screen ends the polling.
        run("tap ROW 2", "wait 16");
        units.get(1).leaveRange();
        assertFalse(run("wait 1", "back", "wait 55").contains("Timed out"));
    }
}
