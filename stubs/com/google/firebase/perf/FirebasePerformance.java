/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the one version that the registry
 * here serves (22.0.5) needs firebase-common 22, which drops the Firebase KTX entry points
 * (com.google.firebase.ktx.Firebase) that the app calls, and has no perf.ktx. It uploads nothing:
 * each trace records its own start and stop times.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();
    private final List<Trace> traces = new ArrayList<>();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public synchronized Trace newTrace(String traceName) {
        Trace trace = new Trace(traceName);
        traces.add(trace);
        return trace;
    }

    /** Every trace made so far, oldest first. */
    public synchronized List<Trace> getTraces() {
        return new ArrayList<>(traces);
    }
}
