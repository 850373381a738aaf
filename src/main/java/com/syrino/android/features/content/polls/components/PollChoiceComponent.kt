/*
 * Binds one editable text field to one choice of a draft poll. Every edit is pushed into the model
 * through updateChoice, and populating the view writes the model's choice text back into the field
 * under the configured length limit. The field's outline is redrawn as a 2dp stroke whose color
 * follows focus: grey when unfocused, the current space theme's button color when focused. setText
 * swaps which choice the model holds and redraws only if the layout already exists.
 */
package com.syrino.android.features.content.polls.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.getDimen
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class PollChoiceComponent(model: PollChoiceModel) : BaseComponent<PollChoiceComponent, PollChoiceModel>(model) {
    private val binding by AutoComponentViewBinding(this) { ComponentPollChoiceBinding.bind(rootView) }

    override fun onInitializeLayout(view: View) {
        binding.choiceInput.apply {
            // Each text change goes straight into the model, so the model, not the field, holds
            // the choice text that is later read back.
            addAfterTextChangedWatcher { model.updateChoice(it) }
            (background as? GradientDrawable)?.setStroke(
                this@PollChoiceComponent.getDimen(R.dimen.pixel_2dp),
                ColorStateList(
                    arrayOf(
                        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_focused), // unfocused
                        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused) // focused
                    ),
                    intArrayOf(
                        MNColor.grey_5.get(view),
                        Network.current().theme.buttonColor.get(view)
                    )
                )
            )
        }
    }

    override fun onPopulateView() {
        binding.choiceInput.apply {
            // The length limit comes from AppConfig and is applied before the model's text is
            // written into the field.
            setMaxLength(AppConfig.getMaximumChoiceTextLength())
            setText(model.choice.text)
        }
    }

    override fun getLayoutResource() = R.layout.component_poll_choice

    /** Shows (and from now on edits) one of the draft poll's choices. */
    fun setText(choice: ChoiceData) {
        model.setChoice(choice)
        // Before the layout is ready only the model changes, and the field picks up
        // model.choice.text when the view is populated.
        if (layoutReady) populateView()
    }

    /**
     * Nothing to render here, since all view work happens in onInitializeLayout and
     * onPopulateView.
     */
    override fun onRenderLayout() {}
}
