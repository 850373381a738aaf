package com.syrino.android.features.content.composer.toolbar

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions.VariantConsumer
import app.billing.DeferredConsumer
import app.billing.TaggedConsumer
import app.composer.ComposerClickHandler
import app.listeners3.SwitchingClickListener
import app.questions.ToolbarClickListener
import app.runnables2.ToolbarRunnable
import app.ui.callbacks.ViewCallbackConsumer
import app.ui.listeners5.ViewClickDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerToolbarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The post composer's toolbar: photo (or photo/video), GIF and file buttons, each of which first
 * checks with the draft before replacing its attachment, and the mention or hashtag suggestions
 * that the composer's text asks for.
 */
class ComposerToolbarComponent(model: ComposerToolbarComponentModel) :
    BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentComposerToolbarBinding.bind(rootView) }

    val mentionsAdapter by lazy { MentionMemberAdapter(subscriptionContext) }
    val hashtagsAdapter by lazy { HashtagAdapter(subscriptionContext) }

    override fun getLayoutResource() = R.layout.component_composer_toolbar

    override fun onInitializeLayout(rootView: View) {
        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(rootView.context)

        // Photo (or, with native video posts, photo or video), GIF and file: each asks the draft
        // first whether its current attachment may be replaced.
        binding.imageButton.setOnClickListener(
            if (model.videoPostEnabled) ToolbarClickListener(this, 1) else ComposerClickHandler(this, 0))
        binding.gifButton.setOnClickListener(SwitchingClickListener(this, 1))
        binding.fileButton.setOnClickListener(ViewClickDispatcher(this, 1))

        mentionsAdapter.apply {
            setOnSearchResultHandler(VariantConsumer(this@ComposerToolbarComponent, 2))
            setOnResultSelectedHandler(TaggedConsumer(this@ComposerToolbarComponent, 3))
        }
        hashtagsAdapter.apply {
            hashtagEntityType = model.hashtagEntityType
            hashtagField = model.hashtagField
            spaceId = model.draftPost.owningSpaceId
            setOnSearchResultHandler(ViewCallbackConsumer(this@ComposerToolbarComponent, 1))
            setOnResultSelectedHandler(DeferredConsumer(this@ComposerToolbarComponent, 3))
        }
    }

    override fun onPropertyChanged(property: String) {
        super.onPropertyChanged(property)
        if (property == ComposerToolbarComponentModel.PROPERTY_SUGGESTIONS && layoutReady) {
            searchForSuggestions()
        }
    }

    /** Shows the list the composer asks for and searches with the typed keywords. */
    fun searchForSuggestions() = ToolbarRunnable(this, 4).run()

    override fun onRenderLayout() {
        binding.imageButton.setText(if (model.videoPostEnabled) R.string.composer_attach_media else R.string.add_photo)
    }

    override fun onPopulateView() {
        binding.suggestionsLayout.visible(model.isShowingSuggestions)
    }

    /** Shows or hides the hashtag suggestions; shown only while the composer asks for hashtags. */
    fun toggleHashtags(show: Boolean) {
        binding.suggestionsLayout.visible(show && model.hashtagsToggled)
    }

    /** Shows or hides the member suggestions; shown only while the composer asks for mentions. */
    fun toggleMentions(show: Boolean) {
        binding.suggestionsLayout.visible(show && model.mentionsToggled)
    }
}
