/*
 * Stand-in for Firebase App Distribution (firebase-appdistribution), which no package registry
 * reachable here serves. A tester build service is not rebuilt: no new release is ever offered.
 * FirebaseApp finds the proxy through FirebaseAppDistributionRegistrar, which the manifest names
 * in the meta-data of com.google.firebase.components.ComponentDiscoveryService.
 */
package com.google.firebase.appdistribution.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.appdistribution.FirebaseAppDistribution;

public class FirebaseAppDistributionProxy implements FirebaseAppDistribution {
    /** There is no release server, so there is never a newer release: the check completes at once. */
    @Override
    public Task<Void> updateIfNewReleaseAvailable() {
        return Tasks.forResult(null);
    }
}
