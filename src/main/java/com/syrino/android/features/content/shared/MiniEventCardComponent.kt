/*
 * Builds a checklist row for one Event on top of ChecklistItemComponent. create wraps the event in
 * a new MiniEventCardModel. The base class draws the checkbox through checklistBinding, and this
 * class adds the header image and the title.
 */
package com.syrino.android.features.content.shared

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.Event
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/**
 * A small event row (a member's events, an event checklist item): the event's header image and
 * title beside the checklist box; a tap goes to the model's click handler.
 */
class MiniEventCardComponent private constructor(
    model: MiniEventCardModel
) : ChecklistItemComponent<MiniEventCardComponent, MiniEventCardModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSuggestionChecklistBinding.bind(rootView) }
    /**
     * Points the base class at the checkbox layout included in this component's own binding.
     */
    override val checklistBinding: ComponentChecklistItemBinding
        get() = binding.checkboxLayout

    override fun getLayoutResource(): Int = R.layout.component_suggestion_checklist

    override fun onInitializeLayout(view: View) {
        // super runs first, so the base checkbox setup is in place before the root view gets the
        // click listener.
        super.onInitializeLayout(view)
        attachViewClickListener(view)
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val event = model.event
        // A blank header URL hides the image and skips setAvatarUrl. The title is faded by the
        // model's alphaFactor.
        binding.spaceImage.visibility = if (event.headerImageUrl.isBlank()) View.GONE else View.VISIBLE
        if (event.headerImageUrl.isNotBlank()) binding.spaceImage.setAvatarUrl(event.headerImageUrl)
        binding.suggestionTitle.apply {
            alpha = model.alphaFactor
            text = event.title
        }
    }

    /**
     * Nothing is set at render time; all view state comes from onPopulateView.
     */
    override fun onRenderLayout() { }

    override fun onItemClick() {
        model.signalClick()
    }

    companion object {
        @JvmStatic
        fun create(event: Event): MiniEventCardComponent = MiniEventCardComponent(MiniEventCardModel().setEvent(event))
    }
}
