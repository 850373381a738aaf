package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * A titled section whose content can be folded away. Folded, the header shows a one-line
 * summary of the content instead.
 */
open class CollapsibleContainerModel : BaseComponentModel<CollapsibleContainerModel>()
{
    var title: MNString = MNString.EMPTY

    var isExpanded: Boolean = false

    /**
     * The header shows an error mark, for content that failed validation.
     */
    var hasHeaderError: Boolean = false

    var contentSummary: MNString = MNString.EMPTY
        private set

    /**
     * Set between a change of expansion and the render that shows it.
     */
    var pendingExpandCollapseAnimation: Boolean = false

    var onExpansionChanged: MNConsumer<Boolean>? = null

    fun clearContentSummary(): CollapsibleContainerModel
    {
        contentSummary = MNString.EMPTY
        return this
    }

    fun collapseAndSetContentSummary(summary: String): CollapsibleContainerModel
    {
        contentSummary = MNString.fromString(summary)
        isExpanded = false
        pendingExpandCollapseAnimation = true
        markDirty()
        return this
    }

    /**
     * Tells the listener the expansion now shown, once per change.
     */
    fun signalExpansionEvent()
    {
        pendingExpandCollapseAnimation = false
        onExpansionChanged?.accept(isExpanded)
    }
}
