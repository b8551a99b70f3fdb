/*
 * Checks the statistics path. track2 buffers an event, and the main looper's flush tick writes it
 * to the statistics file. The upload tick then posts the file with info, app and log fields built
 * from the three objects given to init, and deletes the file once the upload succeeds.
 * ShadowLooper advances the ticks, but the write and the upload finish asynchronously. waitFor
 * therefore polls the file, or the FileTracer log, for up to 5 s.
 */
package com.fentenix.statistics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentenix.statistics.event.ErrorListener;
import com.fentenix.statistics.event.InfoProvider;
import com.fentenix.statistics.event.LogListener;
import com.teldanex.proxy.dev.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standins.StandIns;
import standins.StandInServer.Request;

/** Statistics: events go to the statistics file on the tracer's flush tick and are uploaded to the stand-in on its upload tick. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Harness h = new Harness();
    private File file;

    @Before
    public void init() throws Exception {
        StandIns.startAll();
        StandIns.statistics.uploads.clear();
        Statistics.init(RuntimeEnvironment.getApplication(), new InfoProvider("", "3.2.75", "999", "A100", "phone"),
                new ErrorListener("Game", "com.zalvalio.randompvp", "1", "1700000000000", ""),
                new LogListener("", "0", "1", "0", "", ""));
        // Every check reads the file that init set up.
        file = Statistics.getStatisticsFile();
    }

    /** Tracks an event and lets the 10 s flush tick write it to the file. */
    private String trackAndFlush(String action) throws Exception {
        Statistics.track2("pay", action, Collections.singletonMap("order", "O1"));
        // Advancing the looper by 10 s fires the flush tick that follows the track.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The flush appends the category, the action and the map as JSON, separated by bars. The
        // prefix before the first bar is not checked.
        String line = "|pay|" + action + "|{\"order\":\"O1\"}\n";
        waitFor(() -> file.exists() && text().contains(line));
        return text();
    }

    private String text() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms and fails with "timed out" once 5 s pass without the condition
        // holding.
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    private static boolean logged(String text) {
        // A failed upload shows only in the FileTracer log tag.
        return ShadowLog.getLogsForTag("FileTracer").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void eventsAreWrittenAndUploaded() throws Exception {
        String text = trackAndFlush("start");
        // Together with the 10 s idled in trackAndFlush, this advances 290 + 10 = 300 s.
        ShadowLooper.idleMainLooper(290, TimeUnit.SECONDS); // the upload tick, 5 minutes after init
        waitFor(() -> !file.exists());
        assertEquals(1, StandIns.statistics.uploads.size());
        Request upload = StandIns.statistics.uploads.get(0);
        // The upload carries the file's full text exactly as it was after the flush.
        assertEquals(text, upload.get("file"));
        // Each field joins its constructor arguments with bars in order, so the empty first
        // argument leaves a leading bar.
        assertEquals("|3.2.75|999|A100|phone", upload.get("info"));
        assertEquals("Game|com.zalvalio.randompvp|1|1700000000000|", upload.get("app"));
        assertEquals("|0|1|0||", upload.get("log"));
    }

    @Test
    public void failedUploadKeepsTheFileForTheNext() throws Exception {
        String target = LogUploader.uploadTarget;
        // An unserved path makes the upload fail. The real target is saved so it can be restored.
        LogUploader.uploadTarget = StandIns.statistics.url() + "/missing";
        String text = trackAndFlush("start");
        Statistics.flush();
        waitFor(() -> logged("upload the statistics fail"));
        // The failed upload left the file unchanged, and the next flush with the restored target
        // uploads that same text.
        assertEquals(text, text());
        LogUploader.uploadTarget = target;
        Statistics.flush();
        waitFor(() -> !file.exists());
        assertEquals(text, StandIns.statistics.uploads.get(0).get("file"));
    }

    @Test
    public void flushTickDuringAnUploadKeepsTheTickGoing() throws Exception {
        trackAndFlush("start");
        // A flush tick fires while this upload may still be running. The later trackAndFlush
        // proves the tick was scheduled again.
        Statistics.flush();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> !file.exists());
        trackAndFlush("end");
    }
}
