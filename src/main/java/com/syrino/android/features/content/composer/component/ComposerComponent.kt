/*
 * Builds the post and poll composer screen: a mention-aware text editor, an attachment preview,
 * poll choice rows and a public-responses checkbox, all driven by the model's draft post.
 * onInitializeLayout attaches the child components and registers the editor's listeners.
 * onPopulateView then loads the draft into them. While it loads, the populating and
 * populatingChoices flags stop the loaded text and rows from being reported or synced back as user
 * edits. The attachment area is derived from the draft each time updateAttachmentPreview runs: the
 * asset either goes to the background-image callback or is shown as a preview, and the constraints
 * are rearranged around it.
 */
package com.syrino.android.features.content.composer.component

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.actions.ResultConsumer
import androidx.constraintlayout.widget.ConstraintSet
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

class ComposerComponent(model: ComposerComponentModel) :
    BaseComponent<ComposerComponent, ComposerComponentModel>(model) {
    val binding by AutoComponentViewBinding(this) { ComposerComponentBinding.bind(rootView) }

    /**
     * Backing flag for ignoreTextChanges, true only inside the text-loading block of
     * onPopulateView.
     */
    private var populating = false

    /** True while draft text is being loaded into the editor (edits then are not the user's). */
    val ignoreTextChanges: Boolean get() = populating

    /** Set while onPopulateView fills the choice rows from the draft poll, so the rows are not synced back meanwhile. */
    private var populatingChoices = false

    /**
     * Created in onInitializeLayout; onPopulateView and syncChoices read it, so they must not run
     * before initialization.
     */
    private lateinit var listCreatorComponent: ListCreatorContainerComponent<PollChoiceComponent>
    /**
     * Filled by the first colorizing watcher's onTextChanged and drained by the second watcher's
     * afterTextChanged, so the two watchers must stay registered in that order.
     */
    private var colorizationWrappers = arrayListOf<TextColorizationWrapper>()

    val mediaAttachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
    val publicPollCheckBox = CheckBoxComponent(CheckBoxModel())

    override fun getLayoutResource() = R.layout.composer_component
    override fun onRenderLayout() { }
    override fun onInitializeLayout(view: View) {
        mediaAttachmentComposite.apply {
            model.apply {
                // The attachment composite uses the same draft repository key as this composer.
                draftRepositoryKey = this@ComposerComponent.model.draftRepositoryKey
                // The attachment's own remove action deletes the attachment from the draft and
                // resets the preview, like the background tip button.
                setOnRemoveAttachment { this@ComposerComponent.removeAttachment() }
            }

            attachRootView(binding.attachmentPreviewLayout.root)
        }

        publicPollCheckBox.attachRootView(binding.publicPollLayout.root)
        publicPollCheckBox.setTextColorStyle(CheckBoxComponent.TextColorStyle.GREY_1)
        publicPollCheckBox.setColorStyle(CheckBoxComponent.ColorStyle.SPACE)
        listCreatorComponent = ListCreatorContainerComponent<PollChoiceComponent>(ListCreatorContainerModel()) {
            PollChoiceComponent(PollChoiceModel())
        }
        listCreatorComponent.attachRootView(binding.multipleChoiceLayout.root)
        (listCreatorComponent.model as ListCreatorContainerModel).apply {
            // A poll keeps between two and five choice rows; at the limit no extra text is shown.
            setStyle(0)
            setMinSize(2)
            setMaxSize(5)
            setMaxItemReachedText(MNString.EMPTY)
            setNewButtonResId(R.string.add_choice)
            // Any row change rewrites the draft's choice list and redraws the attachment area.
            setOnComponentAdded { syncChoices(); updateAttachmentPreview() }
            setOnComponentRemoved { syncChoices(); updateAttachmentPreview() }
        }
        binding.tipSwitchToCroppedButton.setOnClickListener {
            toggleCroppedImage()
        }
        binding.tipRemoveBgImageButton.setOnClickListener {
            removeAttachment()
        }
        // onTextEdited is skipped while a draft is loading, but onContentChanged always fires; for
        // example, clearing the editor reports false.
        binding.contentEditText.addAfterTextChangedWatcher {
            if (!populating) model.onTextEdited?.accept(it)
            model.onContentChanged(it.isNotEmpty())
        }
        // Each edit also reaches the draft (the input limit, the question mark, a quick post's link resolved 3 s after the last edit)
        binding.contentEditText.doAfterTextChanged { ResultConsumer(this, 1).accept(it) }
        model.setOnUploadProgress { updateAttachmentPreview() }

        // Configure the editor
        binding.contentEditText.apply {
            // The editor's text is not restored by the view-state mechanism; onPopulateView
            // refills it from the draft instead.
            isSaveEnabled = false
            showSoftInputOnFocus = true

            // Configure suggestions
            setTokenizer(WordTokenizer(WordTokenizerConfig.Builder()
                .setThreshold(1)
                .setMaxNumKeywords(3)
                .setExplicitChars("#@")
                .build()))
            // Each token is passed to the model, and an empty list is returned, so the editor
            // builds no suggestion list of its own.
            setQueryTokenReceiver { queryToken ->
                model.onQueryReceived?.accept(queryToken)
                emptyList()
            }
            setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager {
                // The mention and hashtag toggles both receive the same display value.
                override fun displaySuggestions(display: Boolean) {
                    model.onToggleMentions?.accept(display)
                    model.onToggleHashtags?.accept(display)
                }

                override fun isDisplayingSuggestions(): Boolean {
                    // With no callback set, suggestions count as hidden.
                    return model.isShowingSuggestions?.run() ?: false
                }
            })
            // The mention color is read from the current network's theme once, when the layout is
            // initialized.
            setMentionSpanConfig(MentionSpanConfig.Builder()
                .setMentionTextColor(Network.current().theme.linkColor.get(this))
                .build())
            setOnMentionClickAction { model.onMentionClicked?.accept(it) }

            // Setup focus on content when clicked
            setOnClickListener {
                // A tap closes the suggestions and focuses the editor, just as onClicked does.
                this@ComposerComponent.hideSuggestions()
                focus()
            }

            // Find hashtags and mentions and re-color them
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Color ranges are computed only when hashtags are supported; otherwise the list
                // is left untouched.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (model.supportHashtags) {
                        colorizationWrappers = SuggestionsUtil.doOnTextChanged(this@apply, s, start, before, count)
                    }
                }
                override fun afterTextChanged(s: Editable?) {}
            })

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
                // The computed ranges are applied once and then cleared, so a later edit does not
                // repaint stale ranges.
                override fun afterTextChanged(s: Editable?) {
                    if (model.supportHashtags) {
                        colorizationWrappers.forEach {
                            setTextColorByRange(it.start, it.end, it.color.get(context))
                        }
                        colorizationWrappers.clear()
                    }
                }
            })
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        // The asset status callback lives only while the view is attached; on detach it is cleared
        // before super runs.
        model.setAssetStatusCallback()
    }

    override fun onComponentViewDetached() {
        model.clearAssetStatusCallback()
        super.onComponentViewDetached()
    }

    override fun onPopulateView() {
        // Any preview left from an earlier draft is cleared first; updateAttachmentPreview at the
        // end shows the current one.
        resetAttachmentPreview()
        val draftPost = model.draftPost
        // This holds the same draft as draftPost; it is used only to choose the hint.
        val postComponentData = model.draftPost

        binding.contentEditText.apply {
            // Set around the whole text load, including clear(), so none of these edits is
            // reported through onTextEdited.
            populating = true
            setHint(when (postComponentData) {
                is DraftPoll -> R.string.poll_hint_ellipsis
                else -> R.string.post_hint_ellipsis
            })

            // With an input limit, a LengthFilter caps the text length; for example, with
            // inputLimit 500 the editor holds at most 500 characters.
            filters = when {
                model.hasInputLimit -> arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
                else -> arrayOf()
            }

            // Both branches clear the editor; only a draft with content then has its text, mention
            // links and hashtag colors restored, and the cursor is placed at the end.
            if (draftPost.hasContent()) {
                clear()
                setMentionTextWithEmbeddedLinks(draftPost.content)
                setHashtagsTextWithColorization()
                setCursorToEnd()
            } else {
                clear()
            }

            updateTextColors()
            populating = false
        }

        val pollComponentData = draftPost as? DraftPoll
        // Choice rows appear only for a new poll that already has choices; edited polls and other
        // drafts hide them.
        if (!draftPost.isEditing && pollComponentData != null && pollComponentData.choicesList.isNotEmpty()) {
            listCreatorComponent.apply {
                populatingChoices = true
                // Each added row would trigger onComponentAdded and syncChoices; the flag stops
                // the draft's choice list from being rewritten while it is being copied from.
                prePopulate(pollComponentData.choicesList.size) { index, choice ->
                    choice.setText(pollComponentData.choicesList[index])
                }
                populatingChoices = false
                (model as ListCreatorContainerModel).show()
                renderAndPopulate()
            }
        } else {
            (listCreatorComponent.model as ListCreatorContainerModel).gone()
        }

        val isPoll = draftPost is DraftPoll
        // The checkbox is shown only for a new poll whose shouldShowPublicResponses is true; a
        // null poll counts as false.
        if (!draftPost.isEditing && isPoll &&
            pollComponentData?.shouldShowPublicResponses ?: false
        ) {
            publicPollCheckBox.apply {
                withTopPaddingRes(R.dimen.pixel_15dp)
                (model as CheckBoxModel).apply {
                    setText(R.string.public_responses)
                    setDescription(publicPollCheckBox.resolveString(
                        R.string.public_responses_description_template,
                        draftPost.owningSpaceTagWithFallback.tagData.name
                    ))
                    if (isPoll) {
                        // This starts the checkbox in the draft's current state; a null value
                        // starts it unchecked.
                        toggleChecked((pollComponentData as? DraftPoll)?.areAnswersPublic ?: false)
                    }
                    // The listener reads model.draftPost when the box is toggled, so it writes to
                    // whichever draft is current then.
                    setOnCheckChangedListener { checked ->
                        (this@ComposerComponent.model.draftPost as? DraftPoll)?.setAnswersPublic(checked.isChecked)
                    }
                    show()
                }
                renderAndPopulate()
            }
        } else {
            with(publicPollCheckBox.model as CheckBoxModel) { gone() }
        }
        updateAttachmentPreview()
    }

    /** A tap on the editor: open suggestions close, and the editor takes focus with the keyboard. */
    fun onClicked() {
        hideSuggestions()
        focus()
    }

    /** A choice row was added or removed: the draft poll's choices are those of the rows, in order. */
    private fun syncChoices() {
        // Rows added during onPopulateView are ignored here.
        if (populatingChoices) return
        // An edited poll keeps its choices (the rows are hidden while editing).
        val poll = (model.draftPost as? DraftPoll)?.takeIf { !it.isEditing } ?: return
        // The list is cleared and refilled from the rows in order; for example, rows A, B and C
        // with B removed leave choices A and C.
        poll.choicesList.clear()
        listCreatorComponent.iterateOnItems { _, row -> poll.choicesList.add(row.model.choice) }
        poll.refreshDirtyState()
    }

    fun onSuggestionToggled() {
        // Focus returns 500 ms after a suggestion toggle, not at once.
        rootView.postDelayed({ focus() }, 500L)
    }

    fun addHashtag(hashtag: HashtagData) {
        SuggestionsUtil.addHashtag(hashtag.text, binding.contentEditText)
    }

    fun addMentionWithSpace(member: MemberMention) {
        binding.contentEditText.apply {
            insertMention(member)
            // A space follows the inserted mention.
            appendSpace()
        }
    }

    fun getMentionText(): MentionsEditable = binding.contentEditText.mentionsText

    fun resetAttachmentPreview() {
        // This resets only the view: the draft still holds its attachment. The editor moves back
        // to the top, the preview is emptied and hidden, the background-image callback runs, text
        // colors follow the draft, and both tip buttons are hidden.
        applyNoAttachmentConstraints()
        binding.attachmentPreviewLayout.root.visible(false)
        showAttachment(EmptyAttachment())
        model.onRemoveBgImage?.run()
        updateTextColors()
        binding.tipRemoveBgImageButton.visible(false)
        binding.tipSwitchToCroppedButton.visible(false)
    }

    fun hideSuggestions() {
        model.onToggleMentions?.accept(false)
        model.onToggleHashtags?.accept(false)
    }

    fun showAttachment(attachmentData: BaseAttachment) {
        val baseAttachmentModel = mediaAttachmentComposite.model
        baseAttachmentModel.apply {
            // Clicks on the preview are given a handler that does nothing.
            attachment = attachmentData
            hasRoundedCorners = true
            setOnClickHandler { }
        }
        baseAttachmentModel.markDirty()

        (mediaAttachmentComposite.component as? VideoAttachmentComponent)?.let { videoComponent ->
            videoComponent.model.setOnReplaceThumbnailClicked {
                model.onReplaceThumbnailClicked?.accept(videoComponent)
            }
        }

        (mediaAttachmentComposite.component as? ImageAttachmentComponent)?.let { imageComponent ->
            (imageComponent.model.attachment as ImageAttachment).onSwitchToBackgroundClicked = MNAction { toggleCroppedImage() }
        }

        (mediaAttachmentComposite.component as? FileAttachmentComponent)?.let { fileComponent ->
            fileComponent.model.fileAttachment.setSubtitle(
                MNString.fromStringRes(R.string.file_attachment_uppercase)
            )
            // The model is marked dirty again so the file subtitle set above is shown.
            baseAttachmentModel.markDirty()
        }
    }

    private fun applyNoAttachmentConstraints() {
        val constraintSet = ConstraintSet().apply { clone(binding.composerContentWrapper) }
        with(constraintSet) {
            // With no image or video, the preview sits below the editor and the editor starts at
            // the top of the wrapper.
            connect(binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP, binding.contentEditLayout.id, ConstraintSet.BOTTOM)
            connect(binding.contentEditLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        constraintSet.applyTo(binding.composerContentWrapper)
    }

    fun updateAttachmentPreview() {
        // An uploaded asset is chosen first, checking video, then image, then file; without one,
        // the draft's existing image is used.
        val assetData = when {
            model.draftPost.hasUploadedVideoAsset -> model.draftPost.newAsset()
            model.draftPost.hasUploadedImageAsset -> model.draftPost.newAsset()
            model.draftPost.hasUploadedFileAsset -> model.draftPost.newAsset()
            else -> model.draftPost.existingImage
        }

        // For a draft with a background image, the asset goes to onSetBgImage and the tip buttons
        // appear; an empty asset is only logged, and nothing else changes.
        if ((model.draftPost as? DraftMiveRo)?.hasBackgroundImage == true) {
            if (assetData.isNotEmpty()) {
                model.onSetBgImage?.accept(assetData)
                binding.tipRemoveBgImageButton.visible()
                binding.tipSwitchToCroppedButton.visible()
            } else {
                Timber.w("Attempted to add a background image with empty asset -- disregarding")
            }
        } else {
            // Shown first, then hidden again below if the draft has no attachment.
            binding.attachmentPreviewLayout.root.visible()
            val attachment = model.draftPost.toAttachment()
            when (attachment) {
                is EmptyAttachment -> binding.attachmentPreviewLayout.root.visible(false)
                is ImageAttachment, is VideoAttachment -> {
                    val constraintSet = ConstraintSet().apply { clone(binding.composerContentWrapper) }
                    with(constraintSet) {
                        // An image or video moves above the editor, and the editor starts below
                        // the preview.
                        connect(binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        connect(binding.contentEditLayout.id, ConstraintSet.TOP, binding.attachmentPreviewLayout.root.id, ConstraintSet.BOTTOM)
                    }
                    constraintSet.applyTo(binding.composerContentWrapper)
                }
                else -> applyNoAttachmentConstraints()
            }

            // This runs for every attachment type, including EmptyAttachment.
            showAttachment(attachment)
        }

    }

    fun removeAttachment() {
        // The draft loses its attachment first, then the preview is reset to match.
        model.draftPost.deleteAttachment()
        resetAttachmentPreview()
    }

    private fun updateTextColors() {
        val hasBackgroundImage = (model.draftPost as? DraftMiveRo)?.hasBackgroundImage ?: false
        binding.contentEditText.apply {
            // A draft with a background image gets white text and grey_6 hints; any other draft
            // gets black text and grey_4 hints.
            setTextColor((if (hasBackgroundImage) MNColor.white else MNColor.black).get(this))
            setHintTextColor((if (hasBackgroundImage) MNColor.grey_6 else MNColor.grey_4).get(this))
        }
    }

    @JvmOverloads
    fun focus(showKeyboard: Boolean = true) {
        binding.contentEditText.forceFocus(showKeyboard)
    }

    @JvmOverloads
    fun clearFocus(hideKeyboard: Boolean = true) {
        binding.contentEditText.forceClearFocus(hideKeyboard)
    }

    fun toggleCroppedImage() {
        (model.draftPost as? DraftMiveRo)?.run {
            // Only DraftMiveRo drafts toggle. The flag is flipped, then the preview is reset and
            // rebuilt so the view follows the new state.
            hasCroppedImage = !hasCroppedImage
            resetAttachmentPreview()
            updateAttachmentPreview()
        }
    }

    fun toggleHashtags(active: Boolean) {
        // The hashtag state is stored in the model before the toggle callback is told.
        model.setHashtagsToggled(active)
        model.onToggleHashtags?.accept(active)
    }

    companion object
}
