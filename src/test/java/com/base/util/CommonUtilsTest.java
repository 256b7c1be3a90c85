/*
 * Pins the input rules of CommonUtils that the account screens depend on, one JUnit case per rule:
 * email, phone number, password, and the user name shown for phone accounts. Each case covers
 * accepted forms, both length bounds where there are any, and null input.
 */
package com.base.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The input checks the account screens rest on. */
public class CommonUtilsTest {

    @Test
    public void emailNeedsNameAtAndDottedDomain() {
        assertTrue(CommonUtils.isEmail("ann@example.com"));
        assertTrue(CommonUtils.isEmail("ann.lee@mail.example.co.uk"));
        // A domain without a dot fails, and so does a string with no @ at all.
        assertFalse(CommonUtils.isEmail("ann@example"));
        assertFalse(CommonUtils.isEmail("ann.example.com"));
        assertFalse(CommonUtils.isEmail("ann lee@example.com"));
        // Blank and null input must give false rather than throw.
        assertFalse(CommonUtils.isEmail("  "));
        assertFalse(CommonUtils.isEmail(null));
    }

    @Test
    public void phoneIsSixToThirteenDigitsOnly() {
        // Both bounds are inclusive: 6 and 13 digits pass, while 5 and 14 digits fail.
        assertTrue(CommonUtils.isMobileNO("123456"));
        assertTrue(CommonUtils.isMobileNO("1234567890123"));
        assertFalse(CommonUtils.isMobileNO("12345"));
        assertFalse(CommonUtils.isMobileNO("12345678901234"));
        // A leading plus or a dash fails, so callers must pass bare digits.
        assertFalse(CommonUtils.isMobileNO("+15551234567"));
        assertFalse(CommonUtils.isMobileNO("555-123456"));
        assertFalse(CommonUtils.isMobileNO(null));
    }

    @Test
    public void passwordIsSixToEighteenNonBlankNonChinese() {
        // Both bounds are inclusive: 6 and 18 characters pass, while 5 and 19 fail.
        assertTrue(CommonUtils.isPassword("secre1"));
        assertTrue(CommonUtils.isPassword("abcdefghijklmnopqr"));
        assertFalse(CommonUtils.isPassword("secr1"));
        assertFalse(CommonUtils.isPassword("abcdefghijklmnopqrs"));
        assertFalse(CommonUtils.isPassword("sec ret1"));
        // Chinese characters are refused even when the length is within range.
        assertFalse(CommonUtils.isPassword("密码secret"));
        assertFalse(CommonUtils.isPassword("      "));
        assertFalse(CommonUtils.isPassword(null));
    }

    /** Phone accounts come back as "code-phone"; the screens show the phone alone. */
    @Test
    public void formatUsernameDropsAreaCodeOfPhoneAccounts() {
        // Only the part up to the dash is dropped, so "1-5551234567" gives "5551234567".
        assertEquals("5551234567", CommonUtils.formatUsername("1-5551234567"));
        assertEquals("5551234567", CommonUtils.formatUsername("5551234567"));
        assertEquals("ann@example.com", CommonUtils.formatUsername("ann@example.com"));
        // Null maps to an empty string, not to null.
        assertEquals("", CommonUtils.formatUsername(null));
    }
}
