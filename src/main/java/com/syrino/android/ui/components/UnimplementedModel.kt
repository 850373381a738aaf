/*
 * Holds the placeholder's message and whether it can be dismissed, and passes dismiss clicks on to
 * an optional action.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class UnimplementedModel : BaseComponentModel<UnimplementedModel>()
{
    var message: MNString = MNString.EMPTY
    var allowDismiss: Boolean = true

    var onDismissClicked: MNAction? = null

    fun signalDismissClick()
    {
        // While no action is set, clicks are ignored.
        onDismissClicked?.run()
    }

    /**
     * Returns the same instance so calls can be chained.
     */
    fun setMessage(@StringRes stringId: Int): UnimplementedModel
    {
        message = MNString.fromStringRes(stringId)
        return this
    }
}
