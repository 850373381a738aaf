/*
 * A static accessor that gets the App Distribution component from the default Firebase app by
 * requesting its proxy class. The default app must be initialized first, or getInstance throws
 * IllegalStateException.
 */
package app.distribution;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appdistribution.FirebaseAppDistribution;
import com.google.firebase.appdistribution.internal.FirebaseAppDistributionProxy;

public final class FirebaseAppDistributionHolder {
    @NonNull
    public static FirebaseAppDistribution getAppDistribution() {
        return FirebaseApp.getInstance().get(FirebaseAppDistributionProxy.class);
    }
}
