/*
 * Checks how stored settings and cloud device points are read back: the region map built from the
 * country-code resources, the user's area code with its fallback, the remember-me flag, and
 * DeviceDp's readers over a DeviceBean's point map. The default asserts assume each test starts
 * with nothing stored.
 */
package com.evvelin.jyd.main.data;

import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.R;
import com.evvelin.jyd.main.app.MyBaseApplication;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored settings and device data the screens read. */
public class DataRulesTest extends AppTest {

    @Test
    public void regionMapHoldsEveryRegionUnderPlusCode() {
        Map<String, String> map = DataManager.getAreaMap();
        // One map entry per resource row, so no two rows may share a plus code.
        assertEquals(MyBaseApplication.applicationContext.getResources()
                .getStringArray(R.array.country_code_list_ch).length, map.size());
        assertEquals("United States", map.get("+1"));
        assertEquals("United Kingdom", map.get("+44"));
        assertEquals("中国", map.get("+86"));
    }

    @Test
    public void areaCodeFallsBackToOneWhenUnsetOrUnknown() {
        assertEquals("1", DataManager.getUserAreaCode());
        DataManager.setUserAreaCode("44");
        assertEquals("44", DataManager.getUserAreaCode());
        // 44 is kept, but 999 is no known region, so the getter falls back to "1" rather than
        // returning what was stored.
        DataManager.setUserAreaCode("999");
        assertEquals("1", DataManager.getUserAreaCode());
    }

    @Test
    public void rememberMeIsOnUntilTurnedOff() {
        assertTrue(SharedPreferencesUtil.getAutoLogin());
        assertEquals("", SharedPreferencesUtil.getUsername());
        DataManager.setAutoLogin(false);
        assertFalse(SharedPreferencesUtil.getAutoLogin());
    }

    @Test
    public void deviceDpDefaultsWhenPointsAreMissing() {
        // An empty point map, so every reader below must return its default and not fail.
        DeviceBean d = new DeviceBean("d1", "AC", "p", new HashMap<String, Object>(), false);
        assertFalse(DeviceDp.isPower(d));
        assertEquals(73, DeviceDp.getCoolTemp(d));
        // 1 means °F, matching the default setpoint 73, which lies outside 16–31.
        assertEquals(1, DeviceDp.getTempType(d));
        assertEquals(0, DeviceDp.getRoomTemp(d));
        assertEquals("0", DeviceDp.getErrorCode(d));
        assertEquals("0", DeviceDp.getErrorCode2(d));
        assertFalse(DeviceDp.isSleep(d) || DeviceDp.isSwing(d) || DeviceDp.isSound(d) || DeviceDp.isSave(d)
                || DeviceDp.getChildLock(d) || DeviceDp.getFilter(d));
    }

    /** DPs as the cloud sends them: booleans, integers and strings; 16–31 is °C, the rest °F. */
    @Test
    public void deviceDpReadsCloudTypesAndTemperatureUnit() {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        // 16 sits in the 16–31 °C range, so the unit type below reads 0.
        dps.put("2", 16);
        dps.put("4", "cold");
        // Speed arrives as an integer but is read back as the string "2".
        dps.put("5", 2);
        dps.put("20", 4);
        dps.put("102", 3);
        DeviceBean d = new DeviceBean("d1", "AC", "p", dps, false);
        assertTrue(DeviceDp.isPower(d));
        assertEquals(0, DeviceDp.getTempType(d));
        assertEquals("cold", DeviceDp.getModel(d));
        assertEquals("2", DeviceDp.getSpeed(d));
        assertEquals("4", DeviceDp.getErrorCode(d));
        assertEquals(3, DeviceDp.getLeftTime(d));
        // Boundary trace: 31 is still °C (0), while 15 and 32 fall outside 16–31 and read as °F
        // (1).
        DeviceDp.setCoolTemp(d, 31);
        assertEquals(0, DeviceDp.getTempType(d));
        DeviceDp.setCoolTemp(d, 15);
        assertEquals(1, DeviceDp.getTempType(d));
        DeviceDp.setCoolTemp(d, 32);
        assertEquals(1, DeviceDp.getTempType(d));
    }
}
