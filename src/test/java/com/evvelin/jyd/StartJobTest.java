package com.evvelin.jyd;

import org.junit.Test;

public class StartJobTest extends AppTest {
    @Test
    public void loginShowsDefaultRegion() {
        expect(lines("screen"), "activity: Activity_Login", "textAreaCode TextView \"+1\"", "\"United States\"");
    }

    @Test
    public void second() {
        expect(lines("tap btnRegister", "screen"), "Activity_Register");
    }
}
