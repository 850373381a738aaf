/*
 * Holds a static flag field that is set to zero when the class loads; the static block also reads
 * ExoPlayer's paywall rejection predicate.
 */
package app.media;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.common.base.Predicate;

public final class PaywallConfig {
    public static final int paywallFlags;

    static {
        paywallFlags = 0;
        Predicate<String> paywallTypes = HttpDataSource.REJECT_PAYWALL_TYPES;
    }
}
