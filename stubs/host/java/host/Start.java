/*
 * Stand-in for the phone (the host program): the start. Boots the app in a Robolectric sandbox through
 * host.Phone, places the air-conditioner units in range, then reads one user action a line from
 * standard input until its end and prints "> action" followed by what the phone shows.
 * Run: mvn -B -q test-compile exec:java@start < actions.txt   (options: -Dssid=..., -Dunits=...)
 */
package host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Start {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Sandbox.class);
        for (Failure f : r.getFailures()) {
            System.out.println("error: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // Robolectric's main thread never ends, so exec:java would wait for ever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The sandbox: one test that is the whole session. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Sandbox {
        @Test
        public void session() throws Exception {
            Phone p = Phone.boot();
            p.units.addAll(AirConditioner.placeDefaultUnits());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                System.out.print(p.run(line));
                System.out.flush();
            }
        }
    }
}
