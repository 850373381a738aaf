package com.syrino.android.features.talrinor.components.checklistitem

import android.view.View
import app.feed.callbacks.MultiConsumer
import com.syrino.android.R
import com.syrino.android.data.models.Post
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding

/**
 * A checklist row for a post: its title beside the checkbox. A tap checks the item and opens the
 * post. It shares the suggestion row's layout, without the image.
 */
class PostChecklistComponent private constructor(
    model: PostChecklistModel
) : ChecklistItemComponent<PostChecklistComponent, PostChecklistModel>(model) {
    val binding by AutoComponentViewBinding(this) { ComponentSuggestionChecklistBinding.bind(rootView) }
    override val checklistBinding: ComponentChecklistItemBinding
        get() = binding.checkboxLayout

    override fun getLayoutResource(): Int = R.layout.component_suggestion_checklist

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)
        // MultiConsumer's last case checks the item and opens the model's post.
        model.setOnClickHandler(MultiConsumer(this, model, 2))
    }

    override fun onPopulateView() {
        super.onPopulateView()
        binding.spaceImage.visibility = View.GONE
        binding.suggestionTitle.apply {
            alpha = model.alphaFactor
            text = model.post.postData.title
        }
    }

    override fun onRenderLayout() { }

    override fun onItemClick() {
        model.signalClick()
    }

    companion object {
        fun create(post: Post): PostChecklistComponent = PostChecklistComponent(
            PostChecklistModel().also { it.post = post }
        )
    }
}
