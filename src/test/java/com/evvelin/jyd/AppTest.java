package com.evvelin.jyd;

import com.evvelin.jyd.main.app.MyBaseApplication;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import host.Phone;

import static org.junit.Assert.assertTrue;

/**
 * Boots the app on a fresh phone for each test. Robolectric keeps one class loader for the tests of
 * a run, so the app's singletons are cleared first, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Phone phone;

    @Before
    public void bootPhone() throws Exception {
        TuyaCloud.reset();
        setStatic("com.base.main.activity.BaseActivityManager", "instance", null);
        setStatic("com.evvelin.jyd.main.btl.JYDBluetoothCore", "instance", null);
        setStatic("com.evvelin.jyd.main.btl.BluetoothService", "bluetoothService", null);
        setStatic("com.evvelin.jyd.main.bluetooth.BluetoothUtil", "bluetoothService", null);
        setStatic("com.evvelin.jyd.main.data.DataManager", "AREA_MAP", null);
        setStatic("com.evvelin.jyd.main.data.SharedPreferencesUtil", "mContext", MyBaseApplication.getInstance());
        ((Map<?, ?>) get("com.evvelin.jyd.main.data.DataManager", "deviceNameMap")).clear();
        Method toastView = MyBaseApplication.class.getDeclaredMethod("initHandler");
        toastView.setAccessible(true);
        toastView.invoke(MyBaseApplication.getInstance());
        phone = Phone.boot();
    }

    /** Runs the action lines and returns all they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(phone.run(line));
        }
        return out.toString();
    }

    /** Runs the action lines, then asserts that what they printed holds every expected text. */
    protected String expect(String[] lines, String... texts) {
        String out = run(lines);
        for (String text : texts) {
            assertTrue("expected \"" + text + "\" in:\n" + out, out.contains(text));
        }
        return out;
    }

    protected static String[] lines(String... lines) {
        return lines;
    }

    private static Field field(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }
}
