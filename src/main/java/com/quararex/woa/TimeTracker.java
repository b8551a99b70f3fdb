package com.quararex.woa;

/**
 * Measures one step: TimeTracker.create().start() ... stop().
 */
public class TimeTracker {
    private long startTime;
    private long duration;

    public static TimeTracker create() {
        return new TimeTracker();
    }

    public TimeTracker start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public void stop() {
        duration = System.currentTimeMillis() - startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }
}
