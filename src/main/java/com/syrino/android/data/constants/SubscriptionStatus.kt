/*
 * Turns a subscription or purchase status key into a user-facing MNString built from a string
 * resource.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The statuses of a subscription or purchase.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef("active", "trialing", "past_due", "past_due_incomplete", "canceled", "paid")
annotation class SubscriptionStatus
{
    companion object
    {
        // Both past-due statuses share one label, while "active" and any unlisted status fall to
        // the else branch and read as active, e.g. "incomplete" shows the active label.
        fun getDisplayString(@SubscriptionStatus status: String): MNString = MNString.fromStringRes(when (status)
        {
            "trialing" -> R.string.subscription_status_trialing
            "past_due", "past_due_incomplete" -> R.string.subscription_status_past_due
            "canceled" -> R.string.subscription_status_canceled
            "paid" -> R.string.subscription_status_paid
            else -> R.string.subscription_status_active
        })
    }
}
