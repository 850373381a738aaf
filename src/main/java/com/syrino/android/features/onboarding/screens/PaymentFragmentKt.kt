/*
 * Sets a collapsible container's header state. Expanding clears the header error and summary, and
 * collapsing stores the summary computed by the given provider. The model must be a
 * CollapsibleContainerModel, or the cast throws.
 */
@file:JvmName("PaymentFragmentKt")

package com.syrino.android.features.onboarding.screens

import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel

fun CollapsibleContainerComponent<*, *>.handleExpansion(expand : Boolean, onGetContentSummary: (CollapsibleContainerComponent<*, *>) -> String)
{
    if (expand)
    {
        (model as CollapsibleContainerModel).apply {
            hasHeaderError = false
            clearContentSummary()
        }
    }
    else
        (model as CollapsibleContainerModel).collapseAndSetContentSummary(onGetContentSummary(this))
}
