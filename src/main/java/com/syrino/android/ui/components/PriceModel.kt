package com.syrino.android.ui.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A price tile: the amount over its interval ("per month"), in a font weight such as "regular",
 * "bold" or "heavy".
 */
class PriceModel : BaseComponentModel<PriceModel>()
{
    companion object
    {
        @JvmStatic
        fun createFromPlan(plan: PlanData): PriceModel = PriceModel().apply {
            price = if (plan.isSubscription()) plan.buildPriceAmountText() else plan.buildPriceAmountWithIntervalText()
            interval = if (plan.isSubscription()) plan.getIntervalText() else MNString.EMPTY
        }
    }

    var price: MNString = MNString.EMPTY
        private set

    var interval: MNString = MNString.EMPTY
        private set

    var fontWeight: String = "regular"
        private set

    fun setFontWeight(weight: String): PriceModel = apply { fontWeight = weight }
}
