/*
 * Holds whether the progress bar shows its view-list button, plus a completion listener that
 * receives this model through MNCallback.safeInvoke when the view calls signalOnChecklistComplete.
 */
package com.syrino.android.features.talrinor.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The checklist progress bar, with its "view list" button and a listener for completion.
 */
class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>() {
    /**
     * Starts true, so the button shows unless a caller turns it off.
     */
    var shouldShowViewListButton: Boolean = true

    private var onChecklistCompleteListener: MNConsumer<WelcomeProgressModel>? = null

    fun setOnChecklistCompleteListener(listener: MNConsumer<WelcomeProgressModel>): WelcomeProgressModel =
        apply { onChecklistCompleteListener = listener }

    fun signalOnChecklistComplete() = MNCallback.safeInvoke(onChecklistCompleteListener, this)
}
