/*
 * Shows one suggestion as a checklist row, and instances come only from create, which wraps the
 * suggestion in a new SuggestionChecklistModel. The shared checklist behaviour from the base class
 * works on the checkbox layout that checklistBinding exposes. onInitializeLayout sends model
 * clicks to onItemClick, and onPopulateView fills the optional avatar and the title from the
 * model. onRenderLayout paints the root background white.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import android.view.View
import com.syrino.android.R
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

class SuggestionChecklistComponent private constructor(
    model: SuggestionChecklistModel
) : ChecklistItemComponent<SuggestionChecklistComponent, SuggestionChecklistModel>(model) {
    val binding by AutoComponentViewBinding<SuggestionChecklistComponent, ComponentSuggestionChecklistBinding>(this) {
        ComponentSuggestionChecklistBinding.bind(it)
    }
    /**
     * The base class reaches the checkbox row only through this property, so it must point at the
     * checkbox layout included inside this component's own binding.
     */
    override val checklistBinding: ComponentChecklistItemBinding
        get() = binding.checkboxLayout

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        model.setOnClickHandler { onItemClick() }
    }

    override fun onPopulateView() {
        super.onPopulateView()
        val model = this.model
        // The avatar follows hasImageUrl, so a plain suggestion or a blank avatar URL leaves it
        // out, and the title margins below change to match.
        binding.spaceImage.toggleVisibilityWithAction(model.hasImageUrl) {
            alpha = model.alphaFactor
            setSize(64)
            setAvatarUrl(model.getImageUrl())
        }
        binding.suggestionTitle.apply {
            alpha = model.alphaFactor
            text = model.getTitle()
            toggleStrikethrough(model.shouldStrikethrough)
            // The title sits at the 8dp resource next to an avatar and at 16dp without one; the
            // next call does the same on the right for the checkbox.
            setMarginsRes(if (model.hasImageUrl) R.dimen.pixel_8dp else R.dimen.pixel_16dp)
            setMarginsRes(right = if (model.shouldShowCheckbox) R.dimen.pixel_8dp else R.dimen.pixel_16dp)
        }
    }

    override fun onRenderLayout() {
        ColorPainter.paintColor(binding.root.background, ContextResolver.getColor(this, R.color.white))
    }

    override fun getLayoutResource(): Int = R.layout.component_suggestion_checklist

    companion object {
        /**
         * The constructor is private, so this is the only way to build the row, and each call gets
         * a model of its own.
         */
        fun create(suggestion: SuggestionData = SuggestionData()): SuggestionChecklistComponent = SuggestionChecklistComponent(
            SuggestionChecklistModel().also {
                it.suggestion = suggestion
            }
        )
    }
}
