/*
 * Gives every Discovery feature the fixed feature key "discovery".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.Discovery

val Discovery<*>.featureKey: String get() = "discovery"
