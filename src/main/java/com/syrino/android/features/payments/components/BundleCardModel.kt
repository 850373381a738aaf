/*
 * Holds one bundle and the two listeners its card's buttons report to. Callers set the listeners
 * with chained setters. A signal method passes this model to its listener through
 * MNCallback.safeInvoke.
 */
package com.syrino.android.features.payments.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A bundle offered as a card: its name and pitch, a primary (buy/join) button and a details button.
 */
class BundleCardModel(val bundle: BundleThinData) : BaseComponentModel<BundleCardModel>() {
    /**
     * Either listener may stay null; both setters also accept null to clear one.
     */
    private var onPrimaryButtonClickListener: MNConsumer<BundleCardModel>? = null
    private var onMoreDetailsButtonClickListener: MNConsumer<BundleCardModel>? = null

    fun setOnPrimaryButtonClickListener(listener: MNConsumer<BundleCardModel>?): BundleCardModel =
        apply { onPrimaryButtonClickListener = listener }

    fun setOnMoreDetailsButtonClickListener(listener: MNConsumer<BundleCardModel>?): BundleCardModel =
        apply { onMoreDetailsButtonClickListener = listener }

    fun signalPrimaryButtonClick() = MNCallback.safeInvoke(onPrimaryButtonClickListener, this)

    fun signalMoreDetailsButtonClick() = MNCallback.safeInvoke(onMoreDetailsButtonClickListener, this)
}
