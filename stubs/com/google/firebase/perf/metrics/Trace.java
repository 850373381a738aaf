/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the one version that the registry
 * here serves (22.0.5) needs firebase-common 22, which drops the Firebase KTX entry points
 * (com.google.firebase.ktx.Firebase) that the app calls, and has no perf.ktx. It uploads nothing:
 * each trace records its own start and stop times.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {
    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A trace starts once; a second start is ignored. */
    public void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    /** Only a started trace stops, and only once. */
    public void stop() {
        if (startMillis >= 0 && stopMillis < 0) {
            stopMillis = SystemClock.elapsedRealtime();
        }
    }

    /** The time between start and stop, or -1 while the trace has not run to its end. */
    public long getDurationMillis() {
        return stopMillis >= 0 ? stopMillis - startMillis : -1;
    }
}
