/*
 * Stand-in for Firebase App Distribution (firebase-appdistribution), which no package registry
 * reachable here serves. A tester build service is not rebuilt: no new release is ever offered.
 * FirebaseApp finds the proxy through FirebaseAppDistributionRegistrar, which the manifest names
 * in the meta-data of com.google.firebase.components.ComponentDiscoveryService.
 */
package com.google.firebase.appdistribution;

import com.google.firebase.appdistribution.internal.FirebaseAppDistributionProxy;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class FirebaseAppDistributionRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(
                Component.builder(FirebaseAppDistributionProxy.class)
                        .factory(container -> new FirebaseAppDistributionProxy())
                        .build());
    }
}
