/*
 * Composes a new post or poll, or edits an existing one, around a draft held in DraftRepository
 * under a key passed in the fragment arguments. The companion factories store the draft and write
 * that key, and every later read goes through currentDraft, so replaceDraft can swap the draft
 * without rewiring any component. onSetupComponents wires the attribution, tag, composer, toolbar
 * and title components, and broadcast, dirty and lifecycle observers re-run tag and title setup as
 * the draft changes. A fragment result matching resultRequestKey with true leads through
 * notifyAllOrPublish to publishPost, which saves through Feed.createOrSavePost and closes the
 * fragment. onBack decides whether leaving discards the stored draft, leaves at once or asks
 * first.
 */
package com.syrino.android.features.feed.screens

import app.actions.VariantConsumer
import app.feed.callbacks.PostDirtyObserver
import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import app.actions.CaptureConsumer
import app.callbacks5.ResponseConsumer
import app.dispatch7.BoundConsumer
import androidx.annotation.IntDef
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

/**
 * Handles the simultaneous creation/editing of Posts and Polls from a single fragment.
 */
class PostFragment : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {
    /**
     * The components are built with fresh models when the fragment is constructed;
     * onSetupComponents fills their models in later.
     */
    val attributionComponent = AttributionComponent(AttributionModel())
    val composerComponent = ComposerComponent(ComposerComponentModel())
    val composerToolbarComponent = ComposerToolbarComponent(ComposerToolbarComponentModel())
    val titleComponent = TitleComponent(TitleModel())
    val tagComponent = TagComponent(TagModel())
    /**
     * Being an inner class, the validator reads currentDraft on every call, so it follows a draft
     * swapped in by replaceDraft.
     */
    val mentionValidator = MentionValidator()

    /** The draft's state; it asks before publishing a post moved to another space. */
    val postViewModel: DraftPost<out PostCard> get() = currentDraft

    /**
     * Sends the members mentioned in the composer to the server, which delivers those who may not be
     * mentioned in the draft's space; as for comments, only a FlexSpace is checked.
     */
    inner class MentionValidator {
        fun validateMention(handler: SubscriptionHandler, text: MentionsEditable,
                            onSuccess: MNConsumer<ListData<MemberData>>, onError: MNConsumer<CommandError>) {
            // Spans whose mention is not a MemberMention are dropped, and distinct removes
            // repeats, so a member mentioned three times is sent once.
            val memberIds = text.mentionSpans.mapNotNull { (it.mention as? MemberMention)?.id }.distinct()
            // With no member ids, or a space tag that is not a FlexSpace, onSuccess gets a new
            // ListData at once and no request is made.
            if (memberIds.isEmpty() || !currentDraft.owningSpaceTag.isAnyType("FlexSpace")) return onSuccess.accept(ListData())
            // The members returned are wrapped in a new ListData as its items; a failure reaches
            // onError unchanged.
            NetworkPresenter.validateMemberIdsForMention(handler, currentDraft.owningSpaceId, memberIds,
                { members -> onSuccess.accept(ListData<MemberData>().apply { items = members }) }, onError)
        }
    }

    /**
     * Read once, when the fragment is constructed, from the current network; a flag changed later
     * is not seen by this instance.
     */
    val videoPostEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)

    /**
     * Set only in publishPost's success callback; once true, isDirty reports false and onBack
     * leaves without a prompt.
     */
    var saved = false

    /**
     * Assigned from outside the fragment; onFragmentResult acts only on results whose request id
     * equals it.
     */
    var resultRequestKey = String.empty()

    /**
     * The three arguments are read lazily, once each, falling back to the given defaults; the
     * create factories never set current_post_card, so new drafts use a PostCard over a new
     * FeedData.
     */
    private val draftRepositoryKey: String by lazy { getArgumentSafe("draft_repository_key", String.empty()) }
    private val currentPostCard: PostCard by lazy { getArgumentSafe("current_post_card", PostCard(FeedData())) }
    val navigateAfterCreation: Boolean by lazy { getArgumentSafe("navigate_after_creation", false) }

    /**
     * Read from the repository on every access, so a draft swapped in by replaceDraft is seen at
     * once everywhere. When the key holds nothing that casts to DraftPost, DraftMiveRo.create()
     * is returned instead.
     */
    val currentDraft: DraftPost<out PostCard>
        get() = DraftRepository.get(draftRepositoryKey) as? DraftPost<out PostCard> ?: DraftMiveRo.create()

    /**
     * The view counts as available only while the fragment is visible.
     */
    override fun isViewAvailable() = isVisible

    override fun canBodyScroll() = true
    override fun isPopupNavigation() = true

    /**
     * A saved draft stops counting as dirty even if the draft itself still reports changes.
     */
    override fun isDirty() = currentDraft.isDirty && !saved
    /**
     * Swiping to dismiss is refused while suggestions are showing; a missing callback counts as
     * not showing.
     */
    override fun canSwipeToDismiss(): Boolean {
        return !(composerComponent.model.isShowingSuggestions?.run() ?: false)
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.white)
        // Ensures the draft has an owning-space tag before the tag component reads the list below.
        applyTags()

        // First title setup; a second one runs in lifecycleScope at the end of this method.
        onSetupTitle()

        attributionComponent.model.apply {
            imageUrl = User.current().avatarUrl
            titleText = User.current().fullName
            style = AttributionModel.Style.FEED_LIGHT
        }

        tagComponent.model.apply {
            composerMode = true
            // Theme and contrast come from currentPostCard, which is the default card for new
            // drafts.
            setThemeContext(currentPostCard.contextTheme)
            contrastStyle = currentPostCard.contrastStyle
            tags = currentDraft.tagsList
            // Tags are not navigable while composing
            onTagClickListener = MNBiConsumer { _, _ -> }
        }

        tagComponent.withMarginsRes(
            R.dimen.pixel_20dp,
            null,
            R.dimen.pixel_10dp,
            null
        )

        composerComponent.model.apply {
            // Composer and toolbar get the same key, so both work on the same repository entry as
            // currentDraft.
            this.draftRepositoryKey = this@PostFragment.draftRepositoryKey
            // A draft that is not a DraftMiveRo counts as true here, the same as a quick post
            // carrying a question tag.
            draftPost.postType = ((draftPost as? DraftMiveRo)?.hasQuestionTag() ?: true).iff("poll", "tip")
            // The picked picture stands behind the texts, tinted (SwitchConsumer kind 6); removed, the white comes back
            onSetBgImage = MNConsumer {
                // The contrast style is applied before the picked image is passed on.
                applyContrastStyle()
                app.consumers5.SwitchConsumer(this@PostFragment, 6).accept(it)
            }
            onRemoveBgImage = app.consumers5.SwitchedActionRunner(this@PostFragment, 5)

            // The whole composer text replaces the description on each edit.
            onTextEdited = MNConsumer { t -> draftPost.description = t.toString() }
            onToggleMentions = MNConsumer { onSuggestionsToggled ->
                composerToolbarComponent.model.toggleMentionSuggestions(onSuggestionsToggled)
            }
            onToggleHashtags = MNConsumer { onSuggestionsToggled ->
                composerToolbarComponent.model.toggleHashtagSuggestions(onSuggestionsToggled)
            }
            // The composer asks the toolbar, so canSwipeToDismiss sees the toolbar's suggestion
            // state.
            isShowingSuggestions = MNResult { composerToolbarComponent.model.isShowingSuggestions }
            analyticsContext.screenName = "quick_post"
        }

        addBodyComponent(
            attributionComponent,
            tagComponent,
            composerComponent
        )

        composerToolbarComponent.model.apply {
            // The draft is read at click time, so a draft swapped in by replaceDraft is the one
            // changed.
            onRemoveAttachment = MNAction { currentDraft.removeAttachmentByTag(null) }
            draftRepositoryKey = this@PostFragment.draftRepositoryKey
            analyticsContext.screenName = "quick_post"
            hashtagField = HashtagField.DESCRIPTION
            hashtagEntityType = HashtagEntityType.POST

            // The picked photo, video or file goes up into the draft (VariantConsumer 6) while the composer redraws.
            onImagePicked = MNConsumer { VariantConsumer(this@PostFragment, 6).accept(it); composerComponent.model.markDirty() }

            // Files go the same way as images: through the same consumer, followed by a composer
            // redraw.
            onFilePicked = MNConsumer { VariantConsumer(this@PostFragment, 6).accept(it); composerComponent.model.markDirty() }

            // Copies the flag read at construction into the toolbar model.
            this.videoPostEnabled = this@PostFragment.videoPostEnabled

            onMentionSuggestionSelected = MNConsumer { composerComponent.addMentionWithSpace(it) }
            onHashtagSuggestionSelected = MNConsumer { hashtag -> composerComponent.addHashtag(hashtag) }
            // Showing suggestions calls focus(true); hiding them calls focus() with its default.
            onSuggestionsToggled = MNConsumer { toggled ->
                if (toggled) {
                    composerComponent.focus(true)
                } else {
                    composerComponent.focus()
                }
            }
        }

        addFooterComponent(composerToolbarComponent)
        // Only the composer is redrawn for a new thumbnail; a finished transcode also rebuilds the
        // title and the toolbar.
        addBroadcastObserver("event:data:video_thumbnail_updated") { composerComponent.model.markDirty() }
        addBroadcastObserver("event:data:video_transcoding_finished") {
            onSetupTitle()
            composerComponent.model.markDirty()
            composerToolbarComponent.model.markDirty()
        }

        // Each dirty notification re-applies tags, so an owning-space tag is added again if the
        // draft lost it.
        setDirtyListener { applyTags() }
        Analytics.sendGAScreen("Compose")
        // This second title setup runs in lifecycleScope, so it is cancelled if the lifecycle ends
        // first; from then on Post is enabled only while the draft is dirty.
        lifecycleScope.launch { onSetupTitle(); PostDirtyObserver(this@PostFragment).observeDirtyState() }
    }

    fun onSetupTitle() {
        // The draft is read once here so that all the branches below test the same object.
        val draft = currentDraft

        // The primary button reads Save when editing an existing post, Post when creating.
        titleComponent.model.configureFor(this)
            .setColorStyle(0)
            .setPrimaryRightButton(
                if (currentDraft.isEditing) R.string.save else R.string.post,
                ResponseConsumer(this, 5)
            ).markDirty()

        val isCreate = !draft.isEditing
        val spaceTag = draft.owningSpaceTagWithFallback
        // canUserCreate is asked about the four content types for the owning-space tag, or its
        // fallback.
        val canUserCreate = User.current().canCreate(
            spaceTag,
            "tip",
            "poll",
            "event",
            "article"
        )
        // Example: a new DraftMiveRo without a question tag, canUserCreate true and poll, event or
        // article allowed gives quick_post_down_arrow; editing a DraftPoll whose pollType is
        // "percentage" gives percentage_poll; creating with canUserCreate false and a question tag
        // gives ask_question_down_arrow.
        val titleText: Int =
            if (!canUserCreate || !isCreate) {
                if (isCreate) {
                    if (draft is DraftMiveRo && draft.hasQuestionTag())
                        R.string.ask_question_down_arrow
                    else
                        R.string.quick_post_down_arrow
                } else {
                    // In the editing branch a poll whose pollType is none of "continuous",
                    // "percentage" or "list" falls through to quick_post.
                    if (draft is DraftMiveRo && draft.hasQuestionTag())
                        R.string.ask_question
                    else if (draft is DraftPoll && draft.pollType == "continuous")
                        R.string.hot_cold_poll
                    else if (draft is DraftPoll && draft.pollType == "percentage")
                        R.string.percentage_poll
                    else if (draft is DraftPoll && draft.pollType == "list")
                        R.string.multiple_choice_poll
                    else
                        R.string.quick_post
                }
            } else {
                if (draft is DraftMiveRo && draft.hasQuestionTag()) {
                    if (User.current().canCreate(spaceTag, "tip", "event", "article"))
                        R.string.question_down_arrow
                    else
                        R.string.question
                } else {
                    if (draft is DraftPoll && draft.pollType == "continuous")
                        R.string.hot_cold_poll_arrow
                    else if (draft is DraftPoll && draft.pollType == "percentage")
                        R.string.percentage_poll_arrow
                    else if (draft is DraftPoll)
                        R.string.multiple_choice_poll_arrow
                    else if (User.current().canCreate(spaceTag, "poll", "event", "article"))
                        R.string.quick_post_down_arrow
                    else
                        R.string.quick_post
                }
            }

        // Creating with permission uses the consumer as the title's click handler; creating
        // without it opens the join dialog, which re-runs this setup; editing sets no handler.
        if (canUserCreate && isCreate) {
            titleComponent.model.setTitle(titleText, CaptureConsumer(this, 9))
        } else if (isCreate) {
            // A member who can create nothing here is asked to join the space first.
            titleComponent.model.setTitle(titleText) { DialogUtil.showJoinOwningSpaceDialog(spaceTag) { onSetupTitle() } }
        } else {
            titleComponent.model.setTitle(titleText)
        }

        // Attached after the model is set so the top bar shows the new title and button.
        titleComponent.attachToFragment(this)
    }

    /**
     * Only a DraftMiveRo can have a background image; for any other draft hasBgImage is false,
     * giving FEED_LIGHT and contrastStyle 0, while an image gives FEED_DARK and 1.
     */
    fun applyContrastStyle() {
        val hasBgImage = (currentDraft as? DraftMiveRo)?.hasBackgroundImage ?: false

        attributionComponent.model.apply {
            style = if (hasBgImage) AttributionModel.Style.FEED_DARK else AttributionModel.Style.FEED_LIGHT
            markDirty()
        }
        tagComponent.model.apply {
            contrastStyle = hasBgImage.iff(1, 0)
            markDirty()
        }
    }

    private fun applyTags() {
        // When the draft has no owning-space tag, the tag from Tag.create() is added to it.
        if (!currentDraft.hasOwningSpaceTag) {
            currentDraft.addTag(Tag.create())
        }
        tagComponent.model.apply {
            tags = currentDraft.tagsList
            markDirty()
        }
    }

    /**
     * The new draft is stored under the same key, so currentDraft, the composer and the toolbar
     * all pick it up; tags, both models and the title are then refreshed.
     */
    fun replaceDraft(newDraft: DraftPost<out PostCard>) {
        DraftRepository.set(draftRepositoryKey, newDraft)
        applyTags()
        composerComponent.model.markDirty()
        composerToolbarComponent.model.markDirty()
        // The title and dirty observation are restarted in lifecycleScope, as at the end of
        // onSetupComponents.
        lifecycleScope.launch { onSetupTitle(); PostDirtyObserver(this@PostFragment).observeDirtyState() }
    }

    /** A changed post setting (such as notify-all) redraws the composer. */
    fun onPostSettingsChanged() {
        composerComponent.model.markDirty()
    }

    fun notifyAllOrPublish() {
        val spaceTag = currentDraft.owningSpaceTag
        // Notify-all is offered only for a non-empty space tag on which the user is host or
        // moderator, and only when creating.
        val canUserNotifyAll = spaceTag.isNotEmpty() && spaceTag.isHostOrModerator()
        val isCreate = !currentDraft.isEditing

        if (canUserNotifyAll && isCreate) {
            // The dialog answers whether the members are notified; the post is published either way.
            NotifyAllDialog.createForSpace(spaceTag) { notify: Boolean ->
                BoundConsumer(this, 6).accept(notify)
                publishPost()
            }.show()
        } else {
            publishPost()
        }
    }

    private fun publishPost() {
        // The loading dialog is shown before the request and closed in both the success and the
        // failure callback.
        LoadingDialog.showDark()
        // Captured before the request, so the callbacks use the values from the moment of
        // publishing even if the draft is replaced meanwhile.
        val isEditing = currentDraft.isEditing
        val owningSpaceTag = currentDraft.owningSpaceTag

        Feed.createOrSavePost(
            this,
            currentDraft,
            {
                LoadingDialog.close()
                // saved is set before closeFragment, so the close is not held up by isDirty or by
                // onBack's prompt.
                saved = true
                if (!isEditing && navigateAfterCreation) {
                    // Only a newly created post, and only when the factory asked for it, leads to
                    // the owning space.
                    owningSpaceTag.goToSpace()
                }
                closeFragment()
            },
            { LoadingDialog.close() }
        )
    }

    override fun onDestroy() {
        // Any pending request of the draft is cancelled before the fragment is destroyed.
        currentDraft.cancelRequest()
        super.onDestroy()
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        if (requestId == resultRequestKey) {
            // Only true triggers publishing; a null or non-Boolean result makes the cast throw.
            if (result as Boolean) notifyAllOrPublish()
        }
    }

    override fun onResume() {
        super.onResume()
        // A popup over the composer (the GIF picker) had its own title in the shared top bar.
        titleComponent.attachToFragment(this)
        // The composer takes focus again on every resume.
        composerComponent.focus()
    }

    override fun onBack(onContinueBack: MNAction?) {
        // An unchanged quick-post draft being created is deleted from storage, with its question
        // flag, before leaving; an unchanged edit or poll just leaves.
        if (!currentDraft.isDirty) {
            val isEditing = currentDraft.isEditing
            val miveRo = currentDraft as? DraftMiveRo
            val hasQuestionTag = miveRo?.hasQuestionTag() ?: false
            if (!isEditing && miveRo != null) {
                DraftMiveRo.deleteDraftMiveRo(hasQuestionTag)
            }
            onContinueBack?.run()
            return
        }

        // Dirty polls and already saved drafts leave without a prompt.
        if (currentDraft is DraftPoll || saved) {
            onContinueBack?.run()
            return
        }

        val miveRo = (currentDraft as? DraftMiveRo)
        if (miveRo != null) {
            // For a dirty DraftMiveRo the save-or-revert dialog decides; leaving happens only when
            // it answers true, otherwise the fragment stays.
            DialogUtil.showSaveOrRevertPostDraftDialog(miveRo) { shouldExit ->
                if (shouldExit) {
                    onContinueBack?.run()
                }
            }
            return
        }

        // Any other draft type leaves without a prompt.
        onContinueBack?.run()
    }

    /**
     * The annotation is kept in source only, so it limits which ints may be passed where it is
     * used; the allowed values are the eight constants, 0 to 7.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        CreateMenuChoice.QUICK_POST,
        CreateMenuChoice.QUESTION,
        CreateMenuChoice.EVENT,
        CreateMenuChoice.ARTICLE,
        CreateMenuChoice.POLL,
        CreateMenuChoice.MULTIPLE_CHOICE,
        CreateMenuChoice.HOT_COLD,
        CreateMenuChoice.PERCENTAGE
    )
    annotation class CreateMenuChoice {
        companion object {
            const val QUICK_POST = 0
            const val QUESTION = 1
            const val EVENT = 2
            const val ARTICLE = 3
            const val POLL = 4
            const val MULTIPLE_CHOICE = 5
            const val HOT_COLD = 6
            const val PERCENTAGE = 7
        }
    }

    companion object {

        /**
         * Creates the fragment and stores the filled entries as its serializable arguments.
         */
        private inline fun newInstance(fillArguments: MutableMap<String, Any?>.() -> Unit): PostFragment {
            // Values are written in insertion order into the existing arguments or a new Bundle; a
            // value that is not Serializable makes the cast throw.
            val fragment = PostFragment()
            val arguments = fragment.arguments ?: Bundle()
            val map = LinkedHashMap<String, Any?>().apply(fillArguments)
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable?)
            }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun fromPostCard(postCard: PostCard): PostFragment {
            return newInstance {
                this["current_post_card"] = postCard

                // Any card that is not a PollCard must be a MiveRoCard, or the cast throws. The
                // draft is keyed by the post id, so opening the same post again replaces the
                // stored draft.
                val draft = if (postCard is PollCard) DraftPoll.edit(postCard) else DraftMiveRo.edit(postCard as MiveRoCard)
                DraftRepository.set(postCard.id.toString(), draft)

                this["draft_repository_key"] = postCard.id.toString()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun create(
            draftPost: DraftMiveRo = DraftMiveRo.create(),
            navigateToSpaceAfterCreation: Boolean = false
        ): PostFragment {
            return newInstance {
                // Each new fragment gets a freshly generated key for its draft.
                val draftKey = DraftRepository.generateKey()

                // A draft recovered from shared preferences for the same question flag is used
                // instead of the draftPost passed in.
                val post = DraftMiveRo.recoverFromSharedPrefs(draftPost.hasQuestionTag())
                DraftRepository.set(draftKey, post ?: draftPost)

                this["draft_repository_key"] = draftKey
                this["navigate_after_creation"] = navigateToSpaceAfterCreation
            }
        }

        @JvmStatic
        fun create(
            draftPoll: DraftPoll,
            navigateToSpaceAfterCreation: Boolean = false
        ) = newInstance {
            // Polls are stored as given; no draft is recovered from shared preferences for them.
            val draftKey = DraftRepository.generateKey()

            DraftRepository.set(draftKey, draftPoll)

            this["draft_repository_key"] = draftKey
            this["navigate_after_creation"] = navigateToSpaceAfterCreation
        }
    }
}
