/*
 * Formatting and calendar-comparison extensions for ZonedDateTime, all relying on TimeWizard for
 * formats and for the current local time. The format functions each pick a TimeFormat preset, and
 * the comparison functions compare calendar dates in this value's zone rather than instants.
 */
@file:JvmName("ZonedDateTimeKt")

package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.app.time.format.TimeFormat
import org.threeten.bp.ZonedDateTime

fun ZonedDateTime.formatSmartDateLong(): String = TimeWizard.formatSmart(this, TimeFormat.Smart.LONG_DATE)

fun ZonedDateTime.formatSmartDateMedium(): String = TimeWizard.formatSmart(this, TimeFormat.Smart.MEDIUM_DATE)

fun ZonedDateTime.formatSmartDateShort(): String = TimeWizard.formatSmart(this, TimeFormat.Smart.SHORT_DATE)

fun ZonedDateTime.formatSmartDateTimeShort(withTimezone: Boolean = false): MNString
{
    // Combines the medium date and the standard time into one MNString built from the
    // bullet_conjunction_template resource.
    return MNString.fromStringRes(
        R.string.bullet_conjunction_template,
        formatSmartDateMedium(),
        formatStandardTime(withTimezone)
    )
}

fun ZonedDateTime.formatStandardDateLong(): String = TimeWizard.formatStandard(this, TimeFormat.Standard.LONG_DATE)

fun ZonedDateTime.formatStandardTime(withTimezone: Boolean = false): String
{
    return TimeWizard.formatStandard(this, iff(withTimezone, TimeFormat.Standard.TIME_TZ, TimeFormat.Standard.TIME))
}

/**
 * This value's year is compared with the year of TimeWizard's current local time.
 */
fun ZonedDateTime.isCurrentYear(): Boolean = this.year == TimeWizard.getLocalDateTime().year

fun ZonedDateTime.isSameDay(dateTime: ZonedDateTime): Boolean
{
    // The other value is moved into this zone first: if this is 01:00 on day 2 at UTC+2, then
    // 23:00 UTC on day 1 becomes 01:00 on day 2 and counts as the same day.
    val targetDateTime = dateTime.withZoneSameInstant(this.zone)
    return this.dayOfMonth == targetDateTime.dayOfMonth && this.month == targetDateTime.month && this.year == targetDateTime.year
}

fun ZonedDateTime.isToday(): Boolean = this.isSameDay(TimeWizard.getLocalDateTime())

/**
 * Shifting back one day and testing for today is the same as asking whether this falls on the day
 * after today.
 */
fun ZonedDateTime.isTomorrow(): Boolean = this.minusDays(1).isToday()
