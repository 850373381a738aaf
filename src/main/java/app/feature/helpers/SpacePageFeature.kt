/*
 * Treats a space page as unposted unless its status is exactly "posted".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.SpacePage

fun SpacePage<*>.isUnposted() = status != "posted"
val SpacePage<*>.featureKey: String get() = "space_page"

// Intentionally empty.
fun spacePageNoOp() {
}
