/*
 * Stand-in for Google Analytics of Play services (play-services-analytics): the registry here
 * serves that artifact only without the play-services-analytics-impl that holds these classes.
 * It sends nothing anywhere: each tracker records the hits that it is given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Reports an uncaught exception as a fatal exception hit, then hands it to the original handler, if any. */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("hitType", "exception");
        hit.put("description", (thread == null ? "" : thread.getName() + ": ") + throwable);
        hit.put("fatal", "1");
        tracker.send(hit);
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
