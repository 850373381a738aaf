package com.syrino.android.features.chat.component.detail

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Shows an ISO-8601 timestamp of a chat row in the device's zone, e.g. "Mar 4, 3:07 PM"; a time
 * that does not parse shows as it came.
 */
internal fun formatChatTimestamp(timestamp: String): String = try {
    OffsetDateTime.parse(timestamp).atZoneSameInstant(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("MMM d, h:mm a"))
} catch (e: DateTimeParseException) {
    timestamp
}
