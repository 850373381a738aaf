/*
 * Forwards each network-type change reported by ExoPlayer's network-type observer to the held
 * bandwidth meter, passing the type constant through unchanged.
 */
package app.media;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.common.collect.ImmutableListMultimap;

public final class BandwidthNetworkListener implements NetworkTypeObserver.Listener{
    /**
     * Set once at construction, so every type the observer reports reaches this same meter.
     */
    public final DefaultBandwidthMeter bandwidthMeter;
    public BandwidthNetworkListener(DefaultBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public final void onNetworkTypeChanged(int networkType) {
        ImmutableListMultimap<String, Integer> countryGroups = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_COUNTRY_GROUPS;
        bandwidthMeter.onNetworkTypeChanged(networkType);
    }
}
