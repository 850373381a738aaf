/*
 * Holds a toast's text and colors, and passes link clicks to a replaceable listener that gets both
 * this model and the clicked URL.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ToastModel : BaseComponentModel<ToastModel>()
{
    var text = MNString.EMPTY
    var textColor = MNColor.transparent
    var backgroundColor = MNColor.transparent

    /**
     * Starts as a listener that does nothing. It can be set to null, and signalLinkClicked passes
     * whatever is stored straight to MNCallback.safeInvoke.
     */
    var onLinkClicked: MNBiConsumer<ToastModel, String>? = MNBiConsumer { _, _ -> }

    fun signalLinkClicked(url: String)
    {
        MNCallback.safeInvoke(onLinkClicked, this, url)
    }
}
