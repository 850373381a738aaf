/*
 * Stand-in for Firebase Performance Monitoring (firebase-perf): the one version that the registry
 * here serves (22.0.5) needs firebase-common 22, which drops the Firebase KTX entry points
 * (com.google.firebase.ktx.Firebase) that the app calls, and has no perf.ktx. It uploads nothing:
 * each trace records its own start and stop times.
 */
package com.google.firebase.perf.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
