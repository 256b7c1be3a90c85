package com.evvelin.jyd.activity.external;

import android.webkit.WebView;

import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.Drawn;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExternalJobsTest extends AppTest {

    /** The region picker: sorted by spelling under letter headers, the side index jumps, a tap answers each screen that asks. */
    @Test
    public void regionPickerAnswersEveryScreen() {
        // 澳门 spells "aomen", so it leads the A group, before the names spelt with a capital.
        expect(lines("tap btnArea", "screen"), "activity: Activity_Country",
                "row 1: 澳门 | +853", "row 2: Argentina | +54", "row 4: Austria | +43", "row 5: Belgium | +32");
        assertEquals(Arrays.asList("A", "B"), Drawn.texts(phone.find("rv")).subList(0, 2));
        // The middle of the side index is "N".
        expect(lines("press country_sidebar 50", "screen"), "row 1: Netherlands | +31", "row 2: New Zealand | +64");
        assertEquals("N", Drawn.texts(phone.find("rv")).get(0));
        expect(lines("tap ROW 2", "screen"), "activity: Activity_Login",
                "textAreaName TextView \"New Zealand\"", "textAreaCode TextView \"+64\"");
        expect(lines("tap btnRegister", "tap btnArea", "tap ROW 1", "screen"), "activity: Activity_Register_Email",
                "textAreaName TextView \"澳门\"", "textAreaCode TextView \"+853\"");
        expect(lines("tap btnRegisterByPhone", "tap btnArea", "tap ROW 3", "screen"), "activity: Activity_Register_Phone",
                "textAreaName TextView \"Australia\"", "textAreaCode TextView \"+61\"");
        expect(lines("back", "tap btnForgetPassword", "tap btnArea", "press country_sidebar 50", "tap ROW 1", "screen"),
                "activity: Activity_ForgetPassword", "textAreaName TextView \"Netherlands\"", "textAreaCode TextView \"+31\"");
    }

    /** The Echo page opens from Home's first-run tip and from the account screen. */
    @Test
    public void echoPageFromTipAndAccount() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        expect(lines("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnConfirm", "screen"),
                "activity: WebViewActivity", "textActionbarTitle TextView \"http://www.vendor.example/echo/\"");
        assertEquals("http://www.vendor.example/echo/", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
        expect(lines("tap btnBack", "tap btnMenu3", "tap btnEcho", "screen"), "activity: WebViewActivity");
        assertEquals("http://www.vendor.example/echo/", shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
        expect(lines("tap btnBack", "screen"), "activity: Activity_Account");
    }
}
