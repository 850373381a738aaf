package com.syrino.android.data.json.finance

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.payments.PaymentController

/**
 * A bundle with the texts its about page shows.
 */
open class BundleData : BundleThinData()
{
    @SerializedName("description")
    var description: String = ""

    @SerializedName("benefits")
    var benefits: ArrayList<String> = ArrayList()

    /**
     * A bundle is free when it has plans and none of them costs anything.
     */
    open fun isFree(): Boolean = hasPlans() && plans.all { it.isFree() }

    /** The same check as a property, for the callers that read it that way. */
    @get:JvmName("isFreeValue") val isFree: Boolean get() = isFree()

    /**
     * Starts the payment flow for this bundle with the chosen plan.
     */
    fun onBuyClick(context: Context?, plan: PlanData)
    {
        PaymentController.beginPaymentFlow(this, plan, MNAction { })
    }
}
