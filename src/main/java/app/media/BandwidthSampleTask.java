/*
 * A runnable that delivers one bandwidth sample to the listener of a handler-and-listener pair, so
 * the callback can be posted to that pair's handler and run on its thread.
 */
package app.media;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class BandwidthSampleTask implements Runnable {
    public final BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener dispatcher;
    /**
     * The sample values are captured when the task is built, so the listener sees the numbers from
     * that moment even if the task runs later.
     */
    public final int elapsedMs;
    public final long bytesTransferred;
    public final long bitrateEstimate;

    public BandwidthSampleTask(BandwidthMeter.EventListener.EventDispatcher.HandlerAndListener dispatcher, int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        this.dispatcher = dispatcher;
        this.elapsedMs = elapsedMs;
        this.bytesTransferred = bytesTransferred;
        this.bitrateEstimate = bitrateEstimate;
    }

    @Override
    public final void run() {
        this.dispatcher.listener.onBandwidthSample(this.elapsedMs, this.bytesTransferred, this.bitrateEstimate);
    }
}
