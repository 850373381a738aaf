/*
 * Pairs a button title with the MNConsumer that receives the ButtonModel for that call to action.
 */
package com.syrino.android.features.onboarding.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

data class CallToActionModel(
    val title: MNString,
    val listener: MNConsumer<ButtonModel>
)
