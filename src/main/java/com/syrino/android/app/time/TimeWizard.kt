/*
 * Turns instants and ISO 8601 strings into display text in the device's time zone and locale. Each
 * String overload parses through fromIso and passes the ZonedDateTime to its twin, which shifts it
 * to ZoneId.systemDefault() before formatting, so callers may pass a value in any zone. Whether a
 * date is "this year" is measured against TimeKeeper's clock through getLocalDateTime, not the
 * device clock.
 */
package com.syrino.android.app.time

import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.contexts.MBApplication
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import kotlin.math.abs

/** Writes dates and times for display, in the device's zone and locale. */
object TimeWizard {
    /**
     * Builds the current moment from TimeKeeper's serverTimeMillis rather than System time, placed
     * in the device zone; formatSmart uses it to decide whether to print the year.
     */
    @JvmStatic
    fun getLocalDateTime(): ZonedDateTime =
        ZonedDateTime.ofInstant(Instant.ofEpochMilli(TimeKeeper.getInstance().serverTimeMillis), ZoneId.systemDefault())

    /**
     * Keeps only the epoch millis of TimeKeeper.parseISO8601's result, so an offset in the string
     * fixes the instant but not the zone shown, which is always the device's.
     */
    private fun fromIso(iso8601: String): ZonedDateTime =
        ZonedDateTime.ofInstant(Instant.ofEpochMilli(TimeKeeper.parseISO8601(iso8601, false).time), ZoneId.systemDefault())

    /** Short "Jan 5", medium "Mon, Jan 5", long "Monday, January 5"; with the year when it is not this one. */
    @JvmStatic
    fun formatSmart(dateTime: ZonedDateTime, format: TimeFormat.Smart): String {
        // Compares the year of dateTime in its own zone with the current year; a date from any
        // other year gets the pattern ending in _YEAR.
        val thisYear = dateTime.year == getLocalDateTime().year
        val pattern = when (format) {
            TimeFormat.Smart.SHORT_DATE -> if (thisYear) DateTimeFormat.LOCALIZED_MONTH_DAY else DateTimeFormat.LOCALIZED_MONTH_DAY_YEAR
            TimeFormat.Smart.MEDIUM_DATE -> if (thisYear) DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY else DateTimeFormat.LOCALIZED_WEEK_MONTH_DAY_YEAR
            TimeFormat.Smart.LONG_DATE -> if (thisYear) DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY else DateTimeFormat.LOCALIZED_WEEK_LONG_MONTH_DAY_YEAR
        }
        return pattern.getLocalizedNewFormat(MBApplication.getContext()).format(dateTime.withZoneSameInstant(ZoneId.systemDefault()))
    }

    @JvmStatic
    fun formatSmart(iso8601: String, format: TimeFormat.Smart): String = formatSmart(fromIso(iso8601), format)

    @JvmStatic
    fun formatStandard(dateTime: ZonedDateTime, format: TimeFormat.Standard): String {
        val formatter = when (format) {
            TimeFormat.Standard.LONG_DATE -> DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
            TimeFormat.Standard.TIME -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            TimeFormat.Standard.TIME_TZ -> DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        }
        val local = dateTime.withZoneSameInstant(ZoneId.systemDefault())
        val text = local.format(formatter)
        // TIME_TZ shares the SHORT time formatter with TIME and only appends the short zone name
        // from pattern "zzz", giving text such as "3:05 PM EST".
        return if (format == TimeFormat.Standard.TIME_TZ) text + " " + local.format(DateTimeFormatter.ofPattern("zzz")) else text
    }

    @JvmStatic
    fun formatStandard(iso8601: String, format: TimeFormat.Standard): String = formatStandard(fromIso(iso8601), format)

    /** "5 min. ago" for the given server time. */
    @JvmStatic
    fun formatRelative(iso8601: String): String = TimeKeeper.getInstance().getRelativeDeltaString(iso8601)

    /** (to - from) in units of unitMillis; the absolute value when absolute is set. */
    @JvmStatic
    fun epochTimeDifference(unitMillis: Long, fromMillis: Long, toMillis: Long, absolute: Boolean): Long {
        // Integer division truncates toward zero: unit 60000, from 0, to 150000 gives 2; swapped
        // it gives -2, or 2 when absolute is set. A unitMillis of 0 throws ArithmeticException.
        val difference = (toMillis - fromMillis) / unitMillis
        return if (absolute) abs(difference) else difference
    }
}
