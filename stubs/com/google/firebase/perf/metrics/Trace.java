/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the one version that the registry
 * here serves (22.0.5) needs firebase-common 22, which drops the Firebase KTX entry points
 * (com.google.firebase.ktx.Firebase) that the app calls, and has no perf.ktx. It uploads nothing:
 * each trace records its own start and stop times, attributes and metrics.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;
    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, Long> metrics = new HashMap<>();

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

    public boolean isStarted() {
        return startMillis >= 0;
    }

    public boolean isStopped() {
        return stopMillis >= 0;
    }

    /** The time between start and stop, or -1 while the trace has not run to its end. */
    public long getDurationMillis() {
        return isStopped() ? stopMillis - startMillis : -1;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    public void putMetric(String metricName, long value) {
        metrics.put(metricName, value);
    }

    public void incrementMetric(String metricName, long incrementBy) {
        Long old = metrics.get(metricName);
        metrics.put(metricName, (old == null ? 0 : old) + incrementBy);
    }

    public long getLongMetric(String metricName) {
        Long value = metrics.get(metricName);
        return value == null ? 0 : value;
    }
}
