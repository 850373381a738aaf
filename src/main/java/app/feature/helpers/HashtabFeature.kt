/*
 * Gives every Hashtab feature the fixed feature key "hashtab".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.Hashtab

val Hashtab<*>.featureKey: String get() = "hashtab"
