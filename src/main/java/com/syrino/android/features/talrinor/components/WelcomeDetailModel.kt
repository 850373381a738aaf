/*
 * Holds the close-button listener for the welcome text; when the view calls
 * signalOnCloseButtonClick, this model is passed to that listener through MNCallback.safeInvoke.
 */
package com.syrino.android.features.talrinor.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The welcome text above the checklist progress, which the member can close.
 */
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>() {
    private var onCloseButtonClickListener: MNConsumer<WelcomeDetailModel>? = null

    /**
     * Returns this model, so the listener can be set while building it in a chain.
     */
    fun setOnCloseButtonClickListener(listener: MNConsumer<WelcomeDetailModel>): WelcomeDetailModel =
        apply { onCloseButtonClickListener = listener }

    fun signalOnCloseButtonClick() = MNCallback.safeInvoke(onCloseButtonClickListener, this)
}
