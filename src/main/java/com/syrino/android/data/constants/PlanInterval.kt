/*
 * Gives the interval text shown on a plan's price tile.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The billing intervals of a plan.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("month", "year", "one_time")
annotation class PlanInterval
{
    companion object
    {
        // "one_time" and any unlisted interval get an MNString of an empty string rather than a
        // resource, while month and year get their interval resources.
        fun getIntervalTextForPriceTile(@PlanInterval interval: String): MNString = when (interval)
        {
            "month" -> MNString.fromStringRes(R.string.interval_month)
            "year" -> MNString.fromStringRes(R.string.interval_year)
            else -> MNString.fromString("")
        }
    }
}
