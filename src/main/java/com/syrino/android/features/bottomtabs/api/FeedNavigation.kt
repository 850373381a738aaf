package com.syrino.android.features.bottomtabs.api

/**
 * Marks a fragment that MainFragment shows in the feed tab's container.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class FeedNavigation
