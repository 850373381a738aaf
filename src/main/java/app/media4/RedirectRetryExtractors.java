/*
 * Bundles several stateless roles on one class. It supplies a "standard" easing curve, a retry
 * strategy that follows HTTP redirects, and a cursor function that reports whether another row
 * exists. It is also a fragmented-MP4 extractor factory and a predicate that accepts every input,
 * with its combinators delegated to FailablePredicates. All six instances behave identically,
 * because no field distinguishes them.
 */
package app.media4;

import functions.DoubleLongConstants;
import functions.FailablePredicates;

import android.database.Cursor;
import android.net.Uri;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;

import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.net.URL;
import java.util.Map;

import org.apache.commons.lang3.function.FailableDoubleToLongFunction;
import org.apache.commons.lang3.function.FailablePredicate;

public final class RedirectRetryExtractors implements Interpolator, RetryStrategy, SQLiteEventStore.Function, ExtractorsFactory, FailableDoubleToLongFunction, FailablePredicate {
    public static final RedirectRetryExtractors STANDARD_EASING = new RedirectRetryExtractors();
    public static final RedirectRetryExtractors RETRY_STRATEGY = new RedirectRetryExtractors();
    public static final RedirectRetryExtractors CURSOR_PREDICATE = new RedirectRetryExtractors();
    public static final RedirectRetryExtractors FRAGMENTED_MP4 = new RedirectRetryExtractors();
    public static final RedirectRetryExtractors NEGATED_PREDICATE = new RedirectRetryExtractors();
    public static final RedirectRetryExtractors REDIRECT_STRATEGY = new RedirectRetryExtractors();

    @Override
    public float getInterpolation(float input){
        return (float) Easing.getInterpolator("standard").get(input);
    }

    @Override
    public Object shouldRetry(Object input, Object responseIn) {
        backend.HttpBackend.RedirectRequest request = (backend.HttpBackend.RedirectRequest) input;
        backend.HttpBackend.RedirectResponse response = (backend.HttpBackend.RedirectResponse) responseIn;
        backend.HttpBackend.RedirectRequest nextRequest = null;
        URL redirect = response.redirectUrl;
        // The next request is built only when the response names a redirect URL. Otherwise null is
        // returned and no further request is produced.
        if (redirect != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", response.redirectUrl);
            // The redirected request keeps the original body and options and changes only the URL.
            nextRequest = new backend.HttpBackend.RedirectRequest(response.redirectUrl, request.body, request.options);
        }
        return nextRequest;
    }

    @Override
    public FailablePredicate and(FailablePredicate predicate){
        return FailablePredicates.and(this, predicate);
    }

    @Override
    public Object apply(Object input){
        // Moves the cursor forward one row as a side effect and returns the boxed result. An empty
        // cursor gives false on the first call.
        return ((Cursor) input).moveToNext();
    }

    @Override
    public long applyAsLong(double input){
        int value = DoubleLongConstants.VALUE;
        // Returns 0 for every double, including NaN and infinities.
        return 0;
    }

    @Override
    public Extractor[] createExtractors(){
        // Each call creates a fresh FragmentedMp4Extractor, so callers never share parser state.
        return new Extractor[] {new FragmentedMp4Extractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, java.util.Map responseHeaders){
        // Passes this factory to the shared helper, which receives the URI and response headers
        // along with it.
        return extractors.ExtractorsFactories.createExtractors(this, uri, responseHeaders);
    }
    
    @Override
    public FailablePredicate negate(){
        return FailablePredicates.negate(this);
    }

    @Override
    public FailablePredicate or(FailablePredicate other){
        return FailablePredicates.or(this, other);
    }

    @Override
    public boolean test(Object input){
        int value = FailablePredicates.VALUE;
        // Accepts every input, null included, so a caller filtering with this predicate keeps
        // everything.
        return true;
    }
}
