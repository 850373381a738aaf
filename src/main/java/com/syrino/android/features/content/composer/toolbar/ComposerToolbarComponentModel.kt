package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The bar under the post composer: its attachment buttons (photo, GIF, file) and the mention or
 * hashtag suggestions list above them. The draft is the one under draftRepositoryKey.
 */
class ComposerToolbarComponentModel : BaseComponentModel<ComposerToolbarComponentModel>() {

    companion object {
        const val PROPERTY_SUGGESTIONS = "suggestions"
    }

    var draftRepositoryKey: String = ""

    val draftPost: DraftPost<out PostCard>
        get() = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard>
            ?: DraftMiveRo.create().also { if (draftRepositoryKey.isNotEmpty()) DraftRepository.set(draftRepositoryKey, it) }

    var hashtagField: HashtagField = HashtagField.DESCRIPTION
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST
    var videoPostEnabled: Boolean = false

    var mentionsToggled: Boolean = false
        private set
    var hashtagsToggled: Boolean = false
        private set
    val isShowingSuggestions: Boolean get() = mentionsToggled || hashtagsToggled

    /** Run before a new attachment is picked: the draft holds one attachment at a time. */
    var onRemoveAttachment: MNAction? = null
    var onImagePicked: MNConsumer<LocalFileInfo>? = null
    var onFilePicked: MNConsumer<LocalFileInfo>? = null
    var onMentionSuggestionSelected: MNConsumer<MemberMention>? = null
    var onHashtagSuggestionSelected: MNConsumer<HashtagData>? = null
    var onSuggestionsToggled: MNConsumer<Boolean>? = null

    /** The composer's text asks for member suggestions (or no longer does). */
    fun toggleMentionSuggestions(toggled: Boolean) {
        if (mentionsToggled == toggled) return
        mentionsToggled = toggled
        if (toggled) hashtagsToggled = false
        signalSuggestionsToggled()
    }

    /** The composer's text asks for hashtag suggestions (or no longer does). */
    fun toggleHashtagSuggestions(toggled: Boolean) {
        if (hashtagsToggled == toggled) return
        hashtagsToggled = toggled
        if (toggled) mentionsToggled = false
        signalSuggestionsToggled()
    }

    private fun signalSuggestionsToggled() {
        onSuggestionsToggled?.accept(isShowingSuggestions)
        markPropertyChanged(PROPERTY_SUGGESTIONS)
    }
}
