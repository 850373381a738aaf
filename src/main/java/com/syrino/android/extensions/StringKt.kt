@file:JvmName("StringKt")

package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper

fun String.Companion.empty(): String = ""

fun String?.toMNString(): MNString = MNString.fromString(this)

fun CharSequence?.isNotBlankOrNull(): Boolean = !this.isNullOrBlank()

@JvmName("isNotBlankOrNullOf")
fun isNotBlankOrNull(value: CharSequence?): Boolean = value.isNotBlankOrNull()

/** This text, or the fallback when it is blank. */
fun String?.getIfNotBlank(fallback: String): String = if (this.isNullOrBlank()) fallback else this

@JvmName("getIfNotBlankOf")
fun getIfNotBlank(value: String?, fallback: String): String = value.getIfNotBlank(fallback)

/** Runs the block with this text as receiver when it is not blank. */
inline fun String.doIfNotBlank(block: String.() -> Unit) {
    if (isNotBlank()) block()
}

inline fun String?.doIfNotBlankOrNull(block: String.() -> Unit) {
    if (!isNullOrBlank()) block()
}

/** "0x12ab…cdef": the first start and last end characters, with an ellipsis between. */
fun String.inTextEllipsis(start: Int, end: Int): String =
    if (length <= start + end) this else take(start) + "…" + takeLast(end)

fun String.startsWithAny(vararg prefixes: String): Boolean = prefixes.any { startsWith(it) }

fun String.removeAllSpaces(): String = replace(Regex("\\s"), "")

val String.isNumeric: Boolean
    get() = isNotEmpty() && all { it.isDigit() }

fun joinNotBlankToCommaSeparatedString(vararg parts: String?): String =
    parts.filterNot { it.isNullOrBlank() }.joinToString(", ")

fun StringBuilder.appendWithNewLine(text: String): StringBuilder = append(text).append('\n')

/** "Jan 5, 2024" for an ISO 8601 time from the server. */
fun String.toMonthDayYearDate(): String = TimeKeeper.formatMonthDayYear(this)

/** "5m", "2h", "3d" since an ISO 8601 time from the server. */
fun String.toRelativeShortPastTime(): String = TimeKeeper.getInstance().getRelativeDeltaString(this, true)

/** "5 minutes ago", "2 days ago" since an ISO 8601 time from the server. */
fun String.toRelativeLongPastTime(): String = TimeKeeper.getInstance().getRelativeDeltaString(this, false)

/** The first value when the condition holds, else the second. */
fun <T> iff(condition: Boolean, whenTrue: T, whenFalse: T): T = if (condition) whenTrue else whenFalse

@JvmName("iffOf")
fun <T> Boolean.iff(whenTrue: T, whenFalse: T): T = if (this) whenTrue else whenFalse

/**
 * This ISO 8601 date-time ("2024-05-01T12:30:00Z", "2024-05-01T12:30:00.000-07:00") as a
 * ZonedDateTime; a value without offset is taken as UTC.
 */
fun String.parseAsISO8601(): org.threeten.bp.ZonedDateTime =
    try {
        org.threeten.bp.ZonedDateTime.parse(this, org.threeten.bp.format.DateTimeFormatter.ISO_DATE_TIME)
    } catch (e: org.threeten.bp.format.DateTimeParseException) {
        org.threeten.bp.LocalDateTime.parse(this, org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            .atZone(org.threeten.bp.ZoneOffset.UTC)
    }

/** The MIME type of this path or URL from its file extension, or [fallbackType] when unknown. */
@JvmOverloads
fun String.getMimeType(fallbackType: String = "*/*"): String {
    val extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(this)
        .ifBlank { substringAfterLast('.', "").substringBefore('?') }
        .lowercase()
    return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: fallbackType
}

/** This ISO 8601 date-time as the same instant shown in [zoneId]. */
fun String.parseAsISO8601(zoneId: org.threeten.bp.ZoneId): org.threeten.bp.ZonedDateTime =
    parseAsISO8601().withZoneSameInstant(zoneId)

/** Not equal to [other] (case-insensitively when [ignoreCase]); null equals only null. */
fun String?.notEquals(other: String?, ignoreCase: Boolean = false): Boolean = !this.equals(other, ignoreCase)

/** The width in pixels that this text takes on one line in the given text appearance style. */
fun String.measureTextForStyle(@androidx.annotation.StyleRes styleRes: Int): Float {
    val view = android.widget.TextView(com.syrino.android.contexts.MBApplication.getContext())
    androidx.core.widget.TextViewCompat.setTextAppearance(view, styleRes)
    return view.paint.measureText(this)
}
