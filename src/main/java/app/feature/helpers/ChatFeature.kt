/*
 * Gives every Chat feature the fixed feature key "chat".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.Chat

val Chat<*>.featureKey: String get() = "chat"
