/*
 * Checks that the device list fetches again from the cloud when pulled down. A device added after
 * the first fetch stays hidden until a pull brings it in.
 */
package com.evvelin.jyd.activity.main;

import com.evvelin.jyd.AppTest;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;

public class DeviceListRefreshTest extends AppTest {

    /** Pulling the device list down fetches it again, every time. */
    @Test
    public void pullRefreshesTheDeviceList() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        TuyaCloud.addDevice("ann@example.com", "Bedroom", "p1", null);
        expect(lines("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnCancel", "screen"),
                "list_view XListView (1 rows)", "row 1: Bedroom | Online");
        TuyaCloud.addDevice("ann@example.com", "Kitchen", "p1", null);
        // Without a pull, the list keeps the single row from its first fetch.
        expect(lines("screen"), "list_view XListView (1 rows)");
        expect(lines("pull list_view", "screen"), "list_view XListView (2 rows)", "row 2: Kitchen | Online");
    }
}
