package emc.functions;

/**
 * Measures the time between a start and a stop, in milliseconds.
 */
public class StopWatch {

    private long startTime = 0;
    private long stopTime = 0;
    private boolean running = false;

    public void start() {
        // This uses the wall clock, so a clock change between start and stop shifts the result.
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    public void stop() {
        this.stopTime = System.currentTimeMillis();
        this.running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Elapsed milliseconds; while running, up to now.
     */
    public long getElapsedTime() {
        // Before any start this gives 0 - 0 = 0. After a restart, the old stopTime is ignored
        // until the next stop.
        return (running ? System.currentTimeMillis() : stopTime) - startTime;
    }

    /**
     * Elapsed whole seconds.
     */
    public long getElapsedTimeSecs() {
        // Integer division truncates, so 1999 ms gives 1.
        return getElapsedTime() / 1000;
    }

    /**
     * An independent copy with the same times.
     */
    public StopWatch cloneStopWatch() {
        StopWatch clone = new StopWatch();
        clone.startTime = startTime;
        clone.stopTime = stopTime;
        clone.running = running;
        return clone;
    }
}
