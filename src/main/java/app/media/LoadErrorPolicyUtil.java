/*
 * Static helpers for an ExoPlayer load error handling policy. The two info-based methods unpack a
 * LoadErrorInfo into the data type, load duration, exception and error count, then pass these to
 * the policy's per-argument methods. The two legacy argument-list methods always throw, and task
 * conclusion does nothing.
 */
package app.media;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class LoadErrorPolicyUtil {
    @Deprecated
    public static long getBlacklistDurationMsLegacy(LoadErrorHandlingPolicy loadErrorHandlingPolicy, int dataType, long loadDurationMs, IOException exception, int errorCount) {
        throw new UnsupportedOperationException();
    }

    public static long getBlacklistDurationMs(LoadErrorHandlingPolicy loadErrorHandlingPolicy, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // Example: an info with data type 1, a duration of 500 ms and an error count of 2 becomes
        // getBlacklistDurationMsFor(1, 500, exception, 2), and the policy's value is returned
        // unchanged.
        return loadErrorHandlingPolicy.getBlacklistDurationMsFor(loadErrorInfo.mediaLoadData.dataType, loadErrorInfo.loadEventInfo.loadDurationMs, loadErrorInfo.exception, loadErrorInfo.errorCount);
    }

    @Deprecated
    public static long getRetryDelayMsLegacy(LoadErrorHandlingPolicy loadErrorHandlingPolicy, int dataType, long loadDurationMs, IOException exception, int errorCount) {
        throw new UnsupportedOperationException();
    }

    public static long getRetryDelayMs(LoadErrorHandlingPolicy loadErrorHandlingPolicy, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        // Unpacks the info the same way as the blacklist helper, but asks the policy for a retry
        // delay.
        return loadErrorHandlingPolicy.getRetryDelayMsFor(loadErrorInfo.mediaLoadData.dataType, loadErrorInfo.loadEventInfo.loadDurationMs, loadErrorInfo.exception, loadErrorInfo.errorCount);
    }

    public static void onLoadTaskConcluded(LoadErrorHandlingPolicy loadErrorHandlingPolicy, long loadTaskId) {}
}
