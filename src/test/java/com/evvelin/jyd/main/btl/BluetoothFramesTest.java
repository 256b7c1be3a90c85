/*
 * Checks the Bluetooth frame format from both ends. Each pack class is filled and its toCmd() hex
 * compared with a fixed frame, then checked against the length and checksum rules.
 * JYDBluetoothCore.parse() is fed frames built by frame(). A proxy listener logs each callback it
 * fires, in order, as method name and arguments, while a query answer instead arrives as one
 * DeviceStatus kept in status.
 */
package com.evvelin.jyd.main.btl;

import com.evvelin.jyd.bean.DeviceStatus;
import com.evvelin.jyd.main.btl.pack.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvelin.jyd.main.btl.BluetoothService.*;
import static org.junit.Assert.assertEquals;

/** The frame protocol: what the pack classes write, and how the core reads the unit's replies. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFramesTest {
    /**
     * Shared by every parse() call and cleared at its start.
     */
    private final List<String> calls = new ArrayList<>();
    private DeviceStatus status;
    /**
     * The proxy answers every listener method: a call whose first argument is a DeviceStatus is
     * stored in status, any other is logged, and each returns null, which would throw for a method
     * with a primitive return type; a method with no arguments gets a null array, hence the null
     * check.
     */
    private final BluetoothResponsesListener listener = (BluetoothResponsesListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{BluetoothResponsesListener.class}, (p, m, a) -> {
                if (a != null && a[0] instanceof DeviceStatus) status = (DeviceStatus) a[0];
                else calls.add(m.getName() + Arrays.toString(a));
                return null;
            });

    private static int cmdWord(int type) {
        return JYDBluetoothCore.cmdWord(type);
    }

    @Test
    public void everyPackBuildsItsFrameWithChecksum() {
        Cmd_Power power = new Cmd_Power(cmdWord(BLUETOOTH_CMD_TYPE_POWER));
        power.setSwitch(true);
        Cmd_Speed speed = new Cmd_Speed(cmdWord(BLUETOOTH_CMD_TYPE_SPEED));
        speed.speed("3");
        Cmd_Speed speed9 = new Cmd_Speed(cmdWord(BLUETOOTH_CMD_TYPE_SPEED));
        // A speed such as "9" is expected to go out with value byte 01.
        speed9.speed("9");
        Cmd_Model model = new Cmd_Model(cmdWord(BLUETOOTH_CMD_TYPE_MODEL));
        model.model("wind");
        Cmd_Sleep sleep = new Cmd_Sleep(cmdWord(BLUETOOTH_CMD_TYPE_SLEEP));
        sleep.setSwitch(true);
        Cmd_Swing swing = new Cmd_Swing(cmdWord(BLUETOOTH_CMD_TYPE_SWING));
        swing.setSwitch(true);
        Cmd_ColdTemp cold = new Cmd_ColdTemp(cmdWord(BLUETOOTH_CMD_COLD_TEMP));
        cold.setTemp(75);
        // Cmd_ColdTemp2 is expected to write the same frame as Cmd_ColdTemp for 75.
        Cmd_ColdTemp2 cold2 = new Cmd_ColdTemp2(cmdWord(BLUETOOTH_CMD_COLD_TEMP));
        cold2.setTemp(75);
        Cmd_Schedule schedule = new Cmd_Schedule(cmdWord(BLUETOOTH_CMD_TYPE_SCHEDULE));
        schedule.setTime(5);
        Cmd_Schedule2 schedule2 = new Cmd_Schedule2(cmdWord(BLUETOOTH_CMD_TYPE_SCHEDULE));
        schedule2.setTime(5);
        Cmd_Buzzer buzzer = new Cmd_Buzzer(cmdWord(BLUETOOTH_CMD_TYPE_SOUND));
        buzzer.setSwitch(false);
        Cmd_ChildLock lock = new Cmd_ChildLock(cmdWord(BLUETOOTH_CMD_TYPE_CHILD_LOCK));
        lock.setSwitch(true);
        Cmd_Save save = new Cmd_Save(cmdWord(BLUETOOTH_CMD_TYPE_SAVE));
        save.setSwitch(true);
        Cmd_TempUnit unit = new Cmd_TempUnit(cmdWord(BLUETOOTH_CMD_TYPE_POWER));
        unit.setUnit(1);
        SetNetworkPackage network = new SetNetworkPackage(cmdWord(BLUETOOTH_CMD_TYPE_SET_NETWORK));
        network.setSsid("Home");
        network.setPwd("pw");
        network.setToken("tok");
        Object[][] cases = {
                {new ResetNetworkPackage(cmdWord(BLUETOOTH_CMD_TYPE_RESET_SET)), "55AA000400010004"},
                {new IsSettingPackage(cmdWord(BLUETOOTH_CMD_TYPE_QUERY_SET)), "55AA0005000004"},
                {new ConfirmSettingPackage(cmdWord(BLUETOOTH_CMD_TYPE_CONFIRM_SET)), "55AA000B0001010C"},
                {new QueryPackage(cmdWord(BLUETOOTH_CMD_QUERY)), "55AA0008000007"},
                {power, "55AA0006000501010001010E"},
                {speed, "55AA00060005050400010317"},
                {speed9, "55AA00060005050400010115"},
                {model, "55AA00060005040400010316"},
                {sleep, "55AA00060005080400010118"},
                {swing, "55AA00060005650400010175"},
                {cold, "55AA00060008020200040000004B60"},
                {cold2, "55AA00060008020200040000004B60"},
                {schedule, "55AA0006000815040004000000052F"},
                {schedule2, "55AA00060008660400040000000580"},
                {buzzer, "55AA0006000510010001001C"},
                {lock, "55AA000600050E040001011E"},
                {save, "55AA000600056D010001017A"},
                {unit, "55AA00060005130400010123"},
                {network, "55AA000A001F7B2273223A22486F6D65222C2270223A227077222C2274223A22746F6B227DD3"},
        };
        for (Object[] c : cases) {
            String name = c[0].getClass().getSimpleName(), hex = ((CmdBasePackage) c[0]).toCmd();
            assertEquals(name, c[1], hex);
            // The declared length counts the bytes up to the checksum, which is the last byte; a DP
            // unit's length counts the value bytes that follow it.
            byte[] f = ByteTool.hexStr2BytesArray(hex);
            // Bytes are signed, so each is masked with 0xFF before the two length bytes are joined
            // big-endian; for "55AA000400010004" bytes 4 and 5 give 1, and 7 + 1 = 8 bytes, the
            // frame's full size.
            int len = (f[4] & 0xFF) << 8 | (f[5] & 0xFF);
            assertEquals(name, 7 + len, f.length);
            // The checksum is recomputed with frame() over every byte but the last: for the same
            // frame 0x55 + 0xAA + 0x04 + 0x01 = 0x104, which wraps to the final 0x04.
            assertEquals(name, frame(hex.substring(0, hex.length() - 2))[f.length - 1], f[f.length - 1]);
            // In a DP frame bytes 8 and 9 hold the value length, four less than the declared
            // length; in the power frame 5 - 4 = 1 value byte.
            if (f[3] == JYDBluetoothCore.CMD_DP) assertEquals(name, len - 4, (f[8] & 0xFF) << 8 | (f[9] & 0xFF));
        }
    }

    /** The frame with its checksum (sum of the bytes mod 256) appended. */
    private static byte[] frame(String hex) {
        byte[] b = ByteTool.hexStr2BytesArray(hex);
        byte[] f = Arrays.copyOf(b, b.length + 1);
        // The += on a byte narrows back to byte, so the sum wraps mod 256 with no mask.
        for (byte x : b) f[b.length] += x;
        return f;
    }

    private List<String> parse(String hex) {
        calls.clear();
        // Returns the shared list, which the next parse clears, so callers turn it into a string
        // at once.
        JYDBluetoothCore.parse(frame(hex), listener);
        return calls;
    }

    @Test
    public void repliesReachTheirCallbacks() {
        // Network setup answers.
        assertEquals("[resetSetting[1000, true]]", parse("55AA0004000101").toString());
        assertEquals("[isSetting[1001, false]]", parse("55AA0005000100").toString());
        assertEquals("[setNetwork[1]]", parse("55AA000A000101").toString());
        assertEquals("[confirmSetting[1003, true]]", parse("55AA000B000101").toString());
        // One DP, then every reported DP in one frame, each to its own callback.
        assertEquals("[power[true]]", parse("55AA000700050101000101").toString());
        // The twelve DPs of one frame come back as twelve callbacks in frame order, some with two
        // arguments as model has.
        assertEquals("[coolSet[75], model[3, wind], speed[2], sleep[1], childLock[1], buzzer[false], warn[4], "
                        + "swing[0], timeLeft[5], save[true], warn2[E1], filterWarn[true]]",
                parse("55AA00070046" + "020200040000004B" + "0404000103" + "0504000102" + "0804000101" + "0E04000101"
                        + "1001000100" + "1402000400000004" + "6504000100" + "6602000400000005" + "6D01000101"
                        + "6E0300024531" + "6F01000101").toString());
        // A value shorter than its DP length is read from the bytes that are there.
        assertEquals("[coolSet[75]]", parse("55AA00070008020200044B").toString());
        // A bad checksum is ignored.
        byte[] bad = frame("55AA000700050101000101");
        // Bumping the last byte after frame() breaks the checksum; parse is called directly
        // because the helper would append a new, correct one.
        bad[bad.length - 1]++;
        calls.clear();
        JYDBluetoothCore.parse(bad, listener);
        assertEquals("[]", calls.toString());
        // The answer to a query fills one status.
        assertEquals("[]", parse("55AA0008004D" + "0101000101" + "0202000400000050" + "0302000400000055"
                + "0404000101" + "0504000103" + "0801000100" + "0E01000101" + "1001000101" + "1402000400000000"
                + "6501000101" + "6602000400000002" + "6D01000100" + "6F01000100").toString());
        assertEquals(true, status.getPower());
        assertEquals(80, (int) status.getTemp());
        assertEquals(85, (int) status.getRoomTemp());
        assertEquals("hot", status.getModel());
        assertEquals("3", status.getSpeed());
        assertEquals(false, status.getSleep());
        assertEquals(true, status.getChildLock());
        assertEquals(true, status.getBuzzer());
        assertEquals("0", status.getErrCode());
        assertEquals(true, status.getSwing());
        assertEquals(2, (int) status.getTimeLeft());
        assertEquals(false, status.getSave());
        assertEquals(false, status.getFilter());
    }
}
