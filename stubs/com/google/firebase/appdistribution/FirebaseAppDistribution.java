/*
 * Stand-in for Firebase App Distribution (firebase-appdistribution), which no package registry
 * reachable here serves. A tester build service is not rebuilt: no new release is ever offered.
 * FirebaseApp finds the proxy through FirebaseAppDistributionRegistrar, which the manifest names
 * in the meta-data of com.google.firebase.components.ComponentDiscoveryService.
 */
package com.google.firebase.appdistribution;

import com.google.android.gms.tasks.Task;

public interface FirebaseAppDistribution {
    /** Completes when the check for a newer release is done. */
    Task<Void> updateIfNewReleaseAvailable();
}
