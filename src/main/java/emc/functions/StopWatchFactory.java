package emc.functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A Factory to generate multiple stopwatches
 */
public class StopWatchFactory {

    /**
     * Stays null unless the keepHist constructor is used, and printHistData needs it to be set.
     */
    private HashMap<String, List<StopWatch>> histData;
    private HashMap<String, StopWatch> multipleRuns;
    private boolean keepHist = false;

    public StopWatchFactory() {
        multipleRuns = new HashMap<>();
    }

    public StopWatchFactory(boolean keepHist) {
        multipleRuns = new HashMap<>();
        this.keepHist = keepHist;
        histData = new HashMap<>();
    }

    /**
     * Start the time based on the given id - will register id if not already registered - toggle start / stop of given id
     * @param id : unique id to use an any time
     */
    public void start(String id) {
        // Calling start on a running stopwatch stops it, so pairing start with stop(id) relies on
        // the current state.
        if (multipleRuns.containsKey(id)) {
            StopWatch instance = multipleRuns.get(id);
            if (instance.isRunning()) {
                // A stop made through start() is never recorded in history; only stop(id) records
                // it.
                instance.stop();
            } else {
                instance.start();
            }
        } else {
            StopWatch instance = new StopWatch();
            instance.start();
            multipleRuns.put(id, instance);
        }
    }

    /**
     * Stop the time based on the given id - will not change state if already stopped.
     * id must exist already.
     * @param id : unique id to use an any time
     * @return : elapsed time in milliseconds, 0 if id is not registered
     */
    public long stop(String id) {
        if (multipleRuns.containsKey(id)) {
            StopWatch instance = multipleRuns.get(id);
            if (instance.isRunning()) {
                instance.stop();

                if (keepHist) {
                    if (histData.containsKey(id)) {
                        List<StopWatch> list = histData.get(id);
                        // Each recorded run is a clone, so later runs of the same stopwatch do not
                        // change earlier entries.
                        list.add(instance.cloneStopWatch());
                    } else {
                        List<StopWatch> list = new ArrayList<>();
                        list.add(instance.cloneStopWatch());
                        histData.put(id, list);
                    }
                }

            } else {
                System.out.println(id + " instance not running.");
            }
            // An id that is already stopped still prints and returns its elapsed time.
            System.out.println(id + ": " + instance.getElapsedTime());
            return instance.getElapsedTime();
        }
        // An unknown id gives 0, the same as a run measured at zero.
        return 0;
    }

    public HashMap<String, List<StopWatch>> getHistData() {
        return histData;
    }

    /**
     * Throws a NullPointerException if the factory was made without history.
     */
    public void printHistData() {
        Set<String> keys = histData.keySet();
        for (String key : keys) {
            List<StopWatch> sws = histData.get(key);
            String toPrint = key;
            long avg = 0;

            int count = 0;
            for (StopWatch sw : sws) {
                count++;
                // Only the last 11 runs are printed one by one, but the average and total cover
                // every run.
                if (sws.size() - count <= 10) {
                    toPrint = toPrint + " : " + sw.getElapsedTime();
                }
                avg = avg + sw.getElapsedTime();
            }
            long val = count > 0 ? avg / count : 0;
            toPrint = toPrint + ": avg=" + val + " : total=" + avg;
            System.out.println(toPrint);
        }
    }

    /**
     * Fet the current (total) elapsed time
     * @param id : unique id of instance to get elapsed time for
     * @return : value in milliseconds
     */
    public long getElapsedTime(String id) {
        if (multipleRuns.containsKey(id)) {
            StopWatch instance = multipleRuns.get(id);
            return instance.getElapsedTime();
        } else {
            System.out.println("No stopwatch found with id " + id);
            return 0;
        }
    }

    /**
     * Fet the current (total) elapsed time
     * @param id : unique id of instance to get elapsed time for
     * @return : value in seconds
     */
    public long getElapsedTimeSec(String id) {
        if (multipleRuns.containsKey(id)) {
            StopWatch instance = multipleRuns.get(id);
            return instance.getElapsedTimeSecs();
        } else {
            System.out.println("No stopwatch found with id " + id);
            return 0;
        }
    }
}
