package com.evvelin.jyd.activity.main.next;

import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.main.data.DeviceSet;
import com.tuya.smart.sdk.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import host.AirConditioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Both control screens over Bluetooth, through their Bluetooth switch. The cloud device is not
 * attached to the unit, so what reaches the unit came as frames, and what the cloud holds came
 * through the cloud.
 */
public class BluetoothControlJobTest extends AppTest {
    private AirConditioner unit;
    private String devId;

    /**
     * A paired unit as the app keeps it (device in the account, BLE name under its id), on, in
     * auto, 80 °F, timer 3 h; the cloud's copy says off at 72. Signed in, its screen open.
     */
    private void openPairedUnit(String bleName) {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        unit = new AirConditioner(bleName, "C0:FF:00:00:00:01");
        Map<String, Object> cloud = new LinkedHashMap<>(unit.dps());
        devId = TuyaCloud.addDevice("ann@example.com", "Den", DeviceSet.PRODUCT_ID_JHS, cloud);
        TuyaCloud.putKv("ann@example.com", devId, bleName);
        unit.dps().put("1", true);
        unit.dps().put("2", 80);
        unit.dps().put("4", "auto");
        unit.dps().put("102", 3);
        unit.placeInRange();
        run("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnCancel", "tap ROW 1");
    }

    private Object dp(String id) {
        return unit.dps().get(id);
    }

    private Object cloudDp(String id) {
        return TuyaUser.getDeviceInstance().getDev(devId).getDps().get(id);
    }

    private Object tag(String id) {
        return phone.find(id).getTag();
    }

    @Test
    public void controlScreenOverBluetooth() {
        openPairedUnit("COOL-100_A1B2");
        expect(lines("screen"), "activity: Activity_Device_Control", "switchPower SwitchButton [ ]");
        expect(lines("tap switchBtl", "screen"), "toast: Success", "switchBtl SwitchButton2 [x]", "switchPower SwitchButton [x]");
        String[][] modes = {{"btnHeat", "hot"}, {"btnDehumidify", "wet"}, {"btnSpeed", "wind"}, {"btnAuto", "auto"}, {"btnCool", "cold"}};
        for (String[] m : modes) {
            run("tap " + m[0]);
            assertEquals(m[0], m[1], dp("4"));
        }
        // The unit's answer "cold" opens the set-point dialog.
        expect(lines("screen"), "dialog: Dialog_CoolSetting");
        run("press btnUp 250", "tap btnConfirm");
        assertTrue((int) dp("2") > 80);
        run("tap btnSpeed3", "tap btnSwing", "tap btnSound", "tap btnSave", "tap btnChildLock", "tap btnSleep");
        assertEquals("3", dp("5"));
        assertEquals(true, dp("101"));
        assertEquals(false, dp("16"));
        assertEquals(true, dp("109"));
        assertEquals(true, dp("14"));
        assertEquals(true, dp("8"));
        // The screen holds what the unit answered: each toggle's next press sends the opposite.
        assertEquals(true, tag("btnSwing"));
        assertEquals(true, tag("btnChildLock"));
        assertEquals(true, tag("btnSleep"));
        run("tap btnSchedule", "pull wheelview", "tap btnConfirm");
        assertEquals(0, dp("102"));
        expect(lines("tap switchPower", "screen"), "switchPower SwitchButton [ ]");
        assertEquals(false, dp("1"));
        assertEquals(false, cloudDp("1"));
        // The unit leaves: back to the cloud.
        unit.leaveRange();
        expect(lines("screen"), "toast: Bluetooth disconnected", "switchBtl SwitchButton2 [ ]");
        expect(lines("tap switchPower", "screen"), "switchPower SwitchButton [x]");
        assertEquals(true, cloudDp("1"));
        assertEquals(false, dp("1"));
        // Out of range: the scan gives up and the switch goes back off.
        expect(lines("tap switchBtl", "wait 6", "screen"), "toast: Connection failed", "switchBtl SwitchButton2 [ ]");
    }

    @Test
    public void newControlScreenOverBluetooth() {
        openPairedUnit("COOL_A1_C3D4");
        expect(lines("screen"), "activity: Activity_Device_Control_NEW", "textTempTop TextView \"72\"");
        expect(lines("tap switchBtl", "screen"), "toast: Success", "switchBtl SwitchButton4 [x]",
                "textTempTop TextView \"80\"", "textMode TextView \"Auto\"");
        run("tap btnPower");
        assertEquals(false, dp("1"));
        run("tap btnPower");
        assertEquals(true, dp("1"));
        expect(lines("seek seekbarTemp 70", "screen"), "textTempTop TextView \"70\"", "textMode TextView \"Cool\"");
        assertEquals("cold", dp("4"));
        run("tap btnInTemp", "tap btnInTemp", "tap btnDeTemp");
        assertEquals(71, dp("2"));
        run("tap imageMenu1", "tap btnWet");
        assertEquals("wet", dp("4"));
        run("tap btnFan", "back");
        assertEquals("wind", dp("4"));
        expect(lines("tap imageMenu2", "tap btnHighFan", "back", "screen"), "textFanSpeed TextView \"High\"");
        assertEquals("3", dp("5"));
        run("tap imageMenu1", "tap btnCool", "back", "tap imageMenu4", "tap btnSwing", "tap btnSleep", "back");
        assertEquals(true, dp("101"));
        assertEquals(true, dp("8"));
        run("tap imageMenu3", "pull wheelview", "tap btnConfirm");
        assertEquals(0, dp("102"));
        // Switched off: back to the cloud.
        expect(lines("tap switchBtl", "screen"), "toast: Bluetooth disconnected", "switchBtl SwitchButton4 [ ]");
        expect(lines("tap btnInTemp", "screen"), "textTempTop TextView \"72\"");
        assertEquals(72, cloudDp("2"));
        assertEquals(71, dp("2"));
    }
}
