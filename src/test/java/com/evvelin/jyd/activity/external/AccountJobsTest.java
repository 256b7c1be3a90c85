/*
 * Drives the account screens through the phone's action lines against the fake TuyaCloud. It
 * covers registration by email and by phone, login, password reset by SMS, and a password change
 * started from the account screen. Each test seeds its accounts first. It then walks the form's
 * checks in the order the screen applies them, and ends with a login that proves the new
 * credentials work.
 */
package com.evvelin.jyd.activity.external;

import android.content.Intent;

import com.evvelin.jyd.AppTest;
import com.tuya.smart.sdk.TuyaCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Register by email and by phone, log in, forgot and change password. */
public class AccountJobsTest extends AppTest {

    @Test
    public void registerByEmail() {
        // The account is seeded so that a later step can hit the already-exists answer.
        TuyaCloud.addAccount("bob@example.com", "secret1");
        expect(lines("tap btnRegister", "type editEmail ann@example", "tap btnReg"), "toast: Invalid email address");
        expect(lines("type editEmail ann@example.com", "tap btnReg"), "toast: Password must be 6–18 characters");
        expect(lines("type editPassword secret1", "type editRePassword secret2", "tap btnReg"), "toast: Passwords do not match");
        expect(lines("type editEmail bob@example.com", "type editRePassword secret1", "tap btnReg", "screen"),
                "toast: Account already exists", "activity: Activity_Register_Email");
        // The local checks let "abc" through. The service then rejects it with its own text, which
        // differs from the local length message, and the screen stays open.
        expect(lines("type editEmail ann@example.com", "type editPassword abc", "type editRePassword abc", "tap btnReg", "screen"),
                "toast: The password is too short", "activity: Activity_Register_Email");
        expect(lines("type editPassword secret1", "type editRePassword secret1", "tap btnReg", "screen"), "toast: Success",
                "activity: Activity_Login", "editUsername EditText \"ann@example.com\"");
        // The user name went to this app only.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is inspected, because it is the one sent after a successful
        // registration.
        assertEquals("com.evvelin.jyd", sent.get(sent.size() - 1).getPackage());
        expect(lines("type editPassword secret1", "tap btnLogin", "screen"), "activity: Activity_Home");
    }

    @Test
    public void registerByPhoneWithCode() {
        TuyaCloud.addAccount("1-5550001111", "secret1");
        expect(lines("tap btnRegister", "tap btnRegisterByPhone", "type editPhone 555-0001", "tap btnSendCode"),
                "toast: Invalid phone number");
        expect(lines("type editPhone 5550001111", "tap btnSendCode"), "toast: Verification code sent");
        // A second request straight after the first is refused by the code rate limit.
        expect(lines("tap btnSendCode"), "toast: Too many code requests, try again in a minute");
        // The real code is read back from the fake cloud, so this step fails only on the existing
        // account.
        expect(lines("type editCode " + TuyaCloud.lastCode("1-5550001111"), "type editPassword secret1",
                "type editRePassword secret1", "tap btnReg"), "toast: Account already exists");
        // The step switches to an unused number and sends an empty code, which is caught before
        // any password check.
        expect(lines("type editPhone 5552223333", "type editCode", "tap btnReg"), "toast: Please enter the verification code");
        expect(lines("type editCode 1", "type editPassword", "tap btnReg"), "toast: Password must be 6–18 characters");
        expect(lines("type editPassword secret2", "tap btnReg"), "toast: Passwords do not match");
        // Code "1" passes every local check, so the rejection comes from the cloud.
        expect(lines("type editRePassword secret2", "tap btnReg"), "toast: The verification code is incorrect");
        // A code is requested for the new number before lastCode can return one.
        run("tap btnSendCode");
        expect(lines("type editCode " + TuyaCloud.lastCode("1-5552223333"), "type editRePassword secret2",
                "tap btnReg", "screen"), "toast: Success", "activity: Activity_Login", "editUsername EditText \"5552223333\"");
        expect(lines("type editPassword secret2", "tap btnLogin", "screen"), "activity: Activity_Home");
    }

    /** Password format is checked before the user name form; the service's own message shows on a wrong password. */
    @Test
    public void loginChecksThenOpensHome() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        expect(lines("type editUsername ann", "type editPassword 12345", "tap btnLogin"), "toast: Password must be 6–18 characters");
        expect(lines("type editPassword secret1", "tap btnLogin"), "toast: Enter a valid phone number or email");
        expect(lines("type editUsername ann@example.com", "type editPassword secret2", "tap btnLogin"),
                "toast: Incorrect account or password");
        expect(lines("type editPassword secret1", "tap btnLogin", "screen"), "activity: Activity_Home");
    }

    @Test
    public void forgotPasswordBySms() {
        TuyaCloud.addAccount("1-5550001111", "secret1");
        // Three digits fail the user name check before any code is sent.
        expect(lines("tap btnForgetPassword", "type editUsername 555", "tap btnSendCode"), "toast: Enter a valid phone number or email");
        expect(lines("type editUsername 5550001111", "tap btnSendCode"), "toast: Verification code sent");
        expect(lines("tap btnConfirm"), "toast: Please enter the verification code");
        expect(lines("type editCode " + TuyaCloud.lastCode("1-5550001111"), "tap btnConfirm"), "toast: Password must be 6–18 characters");
        expect(lines("type editPassword newpass1", "type editRePassword newpass2", "tap btnConfirm"), "toast: Passwords do not match");
        // A wrong code must leave the user on Activity_ForgetPassword with the form intact.
        expect(lines("type editCode 1", "type editRePassword newpass1", "tap btnConfirm", "screen"),
                "toast: The verification code is incorrect", "activity: Activity_ForgetPassword");
        expect(lines("type editCode " + TuyaCloud.lastCode("1-5550001111"), "tap btnConfirm", "screen"),
                "toast: Success", "activity: Activity_Login");
        // After the reset the old password no longer logs in.
        expect(lines("type editUsername 5550001111", "type editPassword secret1", "tap btnLogin"), "toast: Incorrect account or password");
        expect(lines("type editPassword newpass1", "tap btnLogin", "screen"), "activity: Activity_Home");
    }

    /** Change password from the account screen: the user name is filled in, the code goes by email. */
    @Test
    public void changePasswordFromAccountByEmail() {
        TuyaCloud.addAccount("ann@example.com", "secret1");
        run("type editUsername ann@example.com", "type editPassword secret1", "tap btnLogin", "tap btnMenu3", "tap btnAccount");
        // When opened from the account screen, the form arrives filled with the signed-in user
        // name.
        expect(lines("tap btnChangePassword", "screen"), "activity: Activity_ForgetPassword", "editUsername EditText \"ann@example.com\"");
        expect(lines("tap btnSendCode"), "toast: Verification code sent");
        expect(lines("type editCode " + TuyaCloud.lastCode("ann@example.com"), "type editPassword newpass1",
                "type editRePassword newpass1", "tap btnConfirm", "screen"), "activity: Activity_Login");
        // The old password must fail once the change is confirmed.
        expect(lines("type editPassword secret1", "tap btnLogin"), "toast: Incorrect account or password");
        expect(lines("type editPassword newpass1", "tap btnLogin", "screen"), "activity: Activity_Home");
    }
}
