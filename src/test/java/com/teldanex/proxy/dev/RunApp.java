/*
 * Runs the app interactively under Robolectric. main hands this class to JUnit so that the
 * Robolectric runner sets up the Android environment before run() executes. run() starts StandIns,
 * launches the start activity through a Harness, then reads standard input line by line. Each line
 * goes to Harness.command, and Harness.screen is reprinted after it. The one Harness keeps the
 * launched activity between commands, so each line acts on whatever screen the previous one left.
 */
package com.teldanex.proxy.dev;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: runs the app under Robolectric from LaunchActivity (or the example host activity named
 * by -Dexample=class), with the stand-in servers, printing the screen after each typed line:
 * click ID-or-TEXT, type ID TEXT, back, wait MS, page [URL] (plays a WebView's page: Harness.page), sms FROM TEXT (an incoming SMS), show.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * The exit code is 0 only when every test in the class passed. Each failure's trace is printed
     * before System.exit ends the JVM.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(RunApp.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        standins.StandIns.startAll();
        // Without -Dexample the default launch activity is used. The property must hold a fully
        // qualified class name, or Class.forName throws and the test fails before anything is
        // shown.
        String start = System.getProperty("example", "com.teldanex.proxy.LaunchActivity");
        Harness h = new Harness();
        h.launch((Class<? extends Activity>) Class.forName(start));
        System.out.print(h.screen());
        // Input is decoded as UTF-8, so typed text such as sms bodies keeps non-ASCII characters.
        // The loop ends at end of input, which also ends the test.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped without echo or redraw, so a
            // script fed on stdin can carry comments.
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                // command returns false for a line it does not recognise, which prints the usage
                // list instead of failing.
                if (!h.command(line)) System.out.println("commands: click ID-or-TEXT, type ID TEXT, back, wait MS, page [URL], sms FROM TEXT, show");
            } catch (AssertionError | RuntimeException e) {
                // A failed assertion or runtime error in one command is printed after "!" and the
                // session carries on. Other throwables propagate out of run.
                System.out.println("! " + e.getMessage());
            }
            // The screen is redrawn even after an error, showing the state the failed command left
            // behind.
            System.out.print(h.screen());
        }
    }
}
