/*
 * Checks StopWatchFactory, which keeps one stopwatch per string id. stop and getElapsedTime report
 * milliseconds, and with the true constructor flag each finished run of an id is kept in a history
 * list.
 */
package emc.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StopWatchFactoryTest {

    @Test
    void timesNamedRunsAndKeepsTheirHistory() throws InterruptedException {
        StopWatchFactory watches = new StopWatchFactory(true);
        watches.start("load");
        Thread.sleep(30);
        long first = watches.stop("load");
        // The sleep only sets a lower bound, because timing on a busy machine can run longer.
        assertTrue(first >= 30);
        assertEquals(first, watches.getElapsedTime("load"));

        watches.start("load");
        watches.stop("load");
        List<StopWatch> runs = watches.getHistData().get("load");
        // Two runs of "load" leave two history entries, with the first run at index 0.
        assertEquals(2, runs.size());
        assertEquals(first, runs.get(0).getElapsedTime());
        watches.printHistData();
    }

    @Test
    void startTogglesARunningWatchAndUnknownIdsGiveZero() throws InterruptedException {
        StopWatchFactory watches = new StopWatchFactory();
        watches.start("a");
        Thread.sleep(10);
        // Calling start on a running watch stops it, so the elapsed time read afterwards no longer
        // grows.
        watches.start("a");
        long stopped = watches.getElapsedTime("a");
        assertTrue(stopped >= 10);
        Thread.sleep(10);
        assertEquals(stopped, watches.getElapsedTime("a"));
        // The elapsed time is far below one second, so the whole-seconds reading is 0.
        assertEquals(0, watches.getElapsedTimeSec("a"));
        // An id that was never started returns 0 from both stop and getElapsedTime instead of
        // failing.
        assertEquals(0, watches.stop("none"));
        assertEquals(0, watches.getElapsedTime("none"));
    }
}
