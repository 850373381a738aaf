/*
 * Treats an event page as unposted unless its status is exactly "posted".
 */
package app.feature.helpers

import com.syrino.android.app.models.spaces.features.api.EventPage

fun EventPage<*>.isUnposted() = status != "posted"
val EventPage<*>.featureKey: String get() = "event_page"

// Intentionally empty.
fun eventPageNoOp() {
}
