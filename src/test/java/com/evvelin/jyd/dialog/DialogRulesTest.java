/*
 * Checks Dialog_CoolSetting and the speed dialogs directly, outside any control screen. Each
 * dialog is built on the top activity with one listener that records the last confirmed value in
 * picked, then driven by tap and press commands.
 */
package com.evvelin.jyd.dialog;

import com.evvelin.jyd.AppTest;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules of the control screen's temperature and speed dialogs. */
public class DialogRulesTest extends AppTest {
    Object picked;
    /**
     * Every confirm overwrites picked and cancels are ignored, so after a cancel picked still
     * holds the previous value.
     */
    final DialogListener keep = new DialogListener() {
        @Override
        public void onConfirm(Integer requestCode, Object obj) {
            picked = obj;
        }

        @Override
        public void onCancel(Integer requestCode) {
        }
    };

    @Test
    public void temperatureDialogMapsSetPointBothWays() {
        // index (range), product, the unit's set point (°C 16–31, else °F), and the range's ends.
        Object[][] cases = {
                {0, "2QVL0qtIHJlm8UPs", 24, 16, 31}, {0, "2QVL0qtIHJlm8UPs", 75, 61, 88},
                {1, "datcad0qe6yjkxdl", 20, 17, 30}, {1, "datcad0qe6yjkxdl", 80, 62, 86},
                {2, "seoxvalcsn6yukwa", 18, 17, 30}, {2, "seoxvalcsn6yukwa", 70, 62, 86},
                {3, "2QVL0qtIHJlm8UPs", 28, 16, 33}, {3, "2QVL0qtIHJlm8UPs", 85, 61, 90}};
        // One dialog is reused; each show starts it from the given unit's set point.
        Dialog_CoolSetting d = new Dialog_CoolSetting(phone.top(), keep);
        for (Object[] c : cases) {
            int index = (int) c[0], set = (int) c[2];
            DeviceBean unit = new DeviceBean("d1", "Unit", (String) c[1], Collections.<String, Object>singletonMap("2", set), false);
            String which = "index " + index + " at " + set;
            d.show(unit, null, index);
            // The ring counts positions from the range's low end: 24 °C at index 0 gives 24 - 16 +
            // 1 = 9.
            assertEquals(which, set - (int) c[3] + 1, (int) d.circleProgress.getValue());
            run("tap btnConfirm");
            assertEquals(which, set, picked);
            d.show(unit, null, index);
            // A 4 s hold runs past either end, so the confirmed value is the range's end, e.g. 16
            // and 31 for index 0 in °C.
            run("press btnDown 4000", "tap btnConfirm");
            assertEquals(which, c[3], picked);
            d.show(unit, null, index);
            run("press btnUp 4000", "tap btnConfirm");
            assertEquals(which, c[4], picked);
        }
    }

    /** Taps a button of the speed dialog; returns the speed it reported and the label it shows. */
    String step(String button) {
        String out = run("tap " + button, "screen");
        // (?s) lets .* cross line breaks so the label is found anywhere in the dump; with no
        // textSpeed line the whole dump is returned.
        return picked + " " + out.replaceAll("(?s).*textSpeed TextView \"(\\w+)\".*", "$1");
    }

    @Test
    public void speedDialogStepsAndWrapsAround() {
        Dialog_Speed2 d = new Dialog_Speed2(phone.top(), keep);
        d.setSpeed(new String[]{"1", "2", "3"});
        d.show(null, "2");
        assertFalse(run("screen").contains("btnAutoWind"));
        // From "2": up gives 3, up again wraps to 1, down wraps back to 3, down gives 2; with
        // {"1","3"} the absent speed is skipped.
        assertEquals("3 High", step("btnUp"));
        assertEquals("1 Low", step("btnUp"));
        assertEquals("3 High", step("btnDown"));
        assertEquals("2 Medium", step("btnDown"));
        d.setSpeed(new String[]{"1", "3"});
        d.show(null, "3");
        assertEquals("1 Low", step("btnUp"));
        assertEquals("3 High", step("btnDown"));
        d.setSpeed(new String[]{"1", "2", "3", "4"});
        d.show(null, "4");
        assertEquals("1 Low", step("btnUp"));
        assertEquals("4 Auto", step("btnDown"));
    }

    @Test
    public void speedDialogStepsFromTheShownSpeedAfterAuto() {
        Dialog_Speed d = new Dialog_Speed(phone.top(), keep);
        d.setSpeed(new String[]{"1", "2", "3"}, true);
        d.show(null, "2");
        // Auto is tapped and then cancelled; a reshow at "2" must step up to 3, so stepping starts
        // from the shown speed.
        run("tap btnAutoWind", "tap btnCancel");
        d.show(null, "2");
        assertEquals("3 High", step("btnUp"));
    }
}
