/*
 * Holds the left and right price texts and a divider flag for the price row. updateFromBundle
 * fills the prices from the first two plans of a BundleThinData, and each setter returns this for
 * chaining.
 */
package com.syrino.android.features.content.shared

import android.content.Context
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ProductListItemPriceModel
    : BaseComponentModel<ProductListItemPriceModel>() {

    companion object {
        fun fromBundle(context: Context, bundle: BundleThinData) =
            ProductListItemPriceModel().updateFromBundle(context, bundle)
    }

    var showLineDivider: Boolean = false
    var leftPrice: MNString = MNString.EMPTY
        private set
    var rightPrice: MNString = MNString.EMPTY
        private set

    fun hasLeftPrice(): Boolean = leftPrice.isNotBlank()

    fun hasRightPrice(): Boolean = rightPrice.isNotBlank()

    fun setLeftPrice(leftPrice: String): ProductListItemPriceModel {
        this.leftPrice = MNString.fromString(leftPrice)

        return this
    }

    fun setRightPrice(rightPrice: String): ProductListItemPriceModel {
        this.rightPrice = MNString.fromString(rightPrice)

        return this
    }

    fun updateFromBundle(context: Context, bundle: BundleThinData): ProductListItemPriceModel {
        val plans = bundle.plans
        // With no plans, both prices are cleared to blank, which hides both price views and the
        // "or" label.
        if (plans.isEmpty()) {
            setLeftPrice("")
            setRightPrice("")
        } else {
            // Each price text is built by the plan itself. With exactly one plan, only leftPrice
            // is set and rightPrice keeps its previous value, which is blank on a fresh model from
            // fromBundle. With three plans, the third is not shown.
            leftPrice = plans[0].buildPriceAmountWithIntervalText()

            if (plans.size > 1) {
                rightPrice = plans[1].buildPriceAmountWithIntervalText()
            }
        }

        return this
    }

    fun setShowLineDivider(showLineDivider: Boolean): ProductListItemPriceModel {
        this.showLineDivider = showLineDivider

        return this
    }
}
