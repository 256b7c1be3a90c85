package com.evvelin.jyd.activity.main.next;

import android.app.Activity;
import android.widget.ImageView;

import com.base.main.activity.BaseActivityManager;
import com.evvelin.jyd.AppTest;
import com.evvelin.jyd.activity.main.HomeJobTest;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account screen (tab 3): account name, nickname, avatar, version, log out. Pictures decode as in the start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobTest extends AppTest {

    /** Logs in ann@example.com and opens the account tab. */
    private void openAccount() {
        run(HomeJobTest.logIn());
        run("tap btnCancel", "tap btnMenu3");
    }

    /** A picture as the camera, gallery or crop app would hand it back. */
    private static File picture(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        f.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    private String headPic() {
        return TuyaUser.getUserInstance().getUser().getHeadPic();
    }

    @Test
    public void nicknameVersionAndLogout() {
        openAccount();
        expect(lines("screen"), "activity: Activity_Account", "textAccount TextView \"ann@example.com\"",
                "textAppVersion TextView \"App Version 1.0\"");
        expect(lines("tap textNickname", "type editText Ann", "tap btnConfirm", "screen"), "textNickname TextView \"Ann\"");
        expect(lines("tap btnFaq", "screen"), "dialog: Dialog_Version", "\"Version : 1.0\"");
        expect(lines("tap btnConfirm", "tap logout", "screen"), "activity: Activity_Login", "editUsername EditText \"ann@example.com\"");
        assertNull(TuyaUser.getUserInstance().getUser());
        // The server kept the nickname for the next sign-in.
        expect(lines("type editPassword secret1", "tap btnLogin", "tap btnCancel", "tap btnMenu3", "screen"),
                "textNickname TextView \"Ann\"");
    }

    @Test
    public void avatarFromCameraAndAlbumThroughCrop() throws Exception {
        openAccount();
        File shot = picture("shot"), crop = picture("crop");
        expect(lines("tap imageIcon", "tap btnMenu1"), "outside: android.media.action.IMAGE_CAPTURE");
        expect(lines("answer " + shot), "outside: com.android.camera.action.CROP file://");
        // The screen turns while the crop app is open: the new screen takes the crop, the old one is let go.
        phone.top().recreate();
        phone.settle();
        for (Activity a : BaseActivityManager.getInstance().getActivityList()) assertFalse(a.isDestroyed());
        run("answer " + crop);
        String first = headPic();
        assertArrayEquals(Files.readAllBytes(crop.toPath()), Files.readAllBytes(new File(first.substring(7)).toPath()));
        assertNotNull(((ImageView) phone.find("imageIcon")).getDrawable());
        // The album's picture is cropped too: its Uri goes to the crop app.
        expect(lines("tap imageIcon", "tap btnMenu2"), "outside: android.intent.action.PICK");
        expect(lines("answer " + shot), "outside: com.android.camera.action.CROP file://" + shot);
        run("answer " + crop);
        assertTrue(headPic().endsWith(".jpg") && !headPic().equals(first));
    }

    @Test
    public void nothingUploadedWhenCancelledOrSignedOut() throws Exception {
        openAccount();
        File shot = picture("shot");
        String out = run("tap imageIcon", "tap btnMenu1", "answer cancel");
        assertTrue(out, !out.contains("CROP"));
        run("tap imageIcon", "tap btnMenu2", "answer " + shot, "answer cancel");
        assertNull(headPic());
        run("tap textNickname", "type editText Ann", "tap btnConfirm");
        // A lost session: the server refuses both, the screen keeps what it showed.
        TuyaUser.getUserInstance().removeUser();
        expect(lines("tap textNickname", "type editText Bo", "tap btnConfirm", "screen"),
                "toast: Please log in again", "textNickname TextView \"Ann\"");
        expect(lines("tap imageIcon", "tap btnMenu2", "answer " + shot, "answer " + shot), "toast: Please log in again");
        assertEquals(null, ((ImageView) phone.find("imageIcon")).getDrawable());
    }
}
