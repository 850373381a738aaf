/*
 * Gathers several unrelated callbacks on one object with no instance state: a linear float
 * interpolator, a bundle-to-MediaItem creator, an extractor reporting the app's target SDK level,
 * a no-op transport schedule callback and a double operator yielding zero. Callers use a shared
 * constant through whichever interface they need; no method relies on another.
 */
package app.media4;

import functions.FailableDoubleOperators;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class AppMediaConverter implements Interpolator, TransportScheduleCallback, Bundleable.Creator, LibraryVersionComponent.VersionExtractor, FailableDoubleUnaryOperator {
    /**
     * Five distinct instances with no fields, so they behave alike and differ only by identity.
     */
    public static final AppMediaConverter INSTANCE_1 = new AppMediaConverter();
    public static final AppMediaConverter INSTANCE_2 = new AppMediaConverter();
    public static final AppMediaConverter INSTANCE_3 = new AppMediaConverter();
    public static final AppMediaConverter INSTANCE_4 = new AppMediaConverter();
    public static final AppMediaConverter INSTANCE_5 = new AppMediaConverter();

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        // Chaining is handed to FailableDoubleOperators, with this as the first operator.
        return FailableDoubleOperators.andThen(this, failableDoubleUnaryOperator);
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final double applyAsDouble(double d) {
        int state = FailableDoubleOperators.state;
        // Yields 0.0 for every input, e.g. 3.5 gives 0.0.
        return 0.0;
    }

    @Override // org.apache.commons.lang3.function.FailableDoubleUnaryOperator
    public final FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator failableDoubleUnaryOperator) {
        return FailableDoubleOperators.compose(this, failableDoubleUnaryOperator);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // An absent id falls back to the empty string before the not-null check, so a bundle
        // lacking that key still builds an item.
        String mediaId = Assertions.checkNotNull(bundle.getString(MediaItem.a(0), ""));
        Bundle bundle2 = bundle.getBundle(MediaItem.a(1));
        // Each optional sub-bundle is decoded by its type's CREATOR when present; a missing one
        // yields the shared UNSET or EMPTY default instead of failing.
        MediaItem.LiveConfiguration liveConfiguration = bundle2 == null ? MediaItem.LiveConfiguration.UNSET : MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle2);
        Bundle bundle3 = bundle.getBundle(MediaItem.a(2));
        MediaMetadata mediaMetadata = bundle3 == null ? MediaMetadata.EMPTY : MediaMetadata.CREATOR.fromBundle(bundle3);
        Bundle bundle4 = bundle.getBundle(MediaItem.a(3));
        // Without clipping data, ClippingProperties is built from fixed values (0, Long.MIN_VALUE,
        // three false flags); the third MediaItem argument is always null.
        return new MediaItem(mediaId, bundle4 == null ? new MediaItem.ClippingProperties(0, Long.MIN_VALUE, false, false, false, null) : MediaItem.ClippingProperties.CREATOR.fromBundle(bundle4), null, liveConfiguration, mediaMetadata);
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        // The linear curve is looked up on each call, so output tracks input, e.g. 0.25 gives
        // 0.25.
        return (float) Easing.getInterpolator("linear").get(f);
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public final String extract(Object obj) {
        // The argument must be a Context; any other type throws ClassCastException.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        // A target SDK of 33 gives "33"; with no ApplicationInfo the result is empty.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override // com.google.android.datatransport.TransportScheduleCallback
    public final void onSchedule(Exception exc) {
    }
}
