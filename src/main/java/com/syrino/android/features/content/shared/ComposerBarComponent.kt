/*
 * Runs a chat-style composer bar: a text input with @-mention and #-hashtag suggestions, at most
 * one attachment preview, a context line with a cancel button, and a commit button that slides in
 * and out. Edits flow from the input's watchers into updateDraftContent, which writes
 * anchor-encoded text into the model's draft and debounces link resolution. updateHint and
 * updateCommitState then re-derive the hint, line limit, commit visibility and attachment preview
 * from that draft. Listeners, the tokenizer and the attachment composite are wired in
 * onInitializeLayout, and onPopulateView loads the draft into the input. The settingText flag
 * keeps those programmatic loads from being treated as typing.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import android.os.Handler
import app.actions.UiAction
import app.billing.DeferredAction
import app.dispatch.UiActionRunnable
import app.dispatch5.ActionConsumer
import com.syrino.android.data.models.MemberMention
import com.syrino.android.models.utils.MentionUtil
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

/**
 * Keeps view-only flags (commit animation state, suggestion visibility, upload state) next to the
 * model, whose draft holds the actual message state.
 */
class ComposerBarComponent(model: ComposerBarModel) : BaseComponent<ComposerBarComponent, ComposerBarModel>(model)
{
    /**
     * Debounces link resolution: every draft update cancels any queued resolve and posts a new
     * one.
     */
    private val linkHandler = Handler()
    /**
     * Delays the hashtag panel reveal by 50 ms; toggleMentions cancels a queued reveal so it
     * cannot override a later mentions decision.
     */
    private val hashtagHandler = Handler()

    val binding by AutoComponentViewBinding(this) { ComponentComposerBarBinding.bind(rootView) }

    /**
     * Renamed on the JVM because the generated setter would clash with the setAttachmentsExpanded
     * method below, which has the same signature.
     */
    @set:JvmName("assignAttachmentsExpanded")
    var attachmentsExpanded = false
    /**
     * Set when the slide-in starts and cleared only when a slide-out animation finishes.
     */
    var commitShowing = false
    /**
     * Set when updateCommitState runs while the commit button is already showing; the animation
     * end callbacks re-run the check if it is set.
     */
    var commitPending = false
    /**
     * Keeps the spinner visible while link loading toggles, and greys the attachment buttons even
     * before an attachment exists.
     */
    private var uploading = false
    /**
     * Reported to the suggestions library as isDisplayingSuggestions; toggleHashtags clears it
     * because hashtag visibility is tracked by hashtagsPending instead.
     */
    var mentionsDisplayed = false
    var hashtagsPending = false
    var settingText = false
    /**
     * Built in onInitializeLayout and posted after a mention is inserted, so the refresh runs once
     * the insertion's text change has been handled.
     */
    var pendingAction: Runnable? = null

    /**
     * Filled by the first text watcher's onTextChanged, then coloured and emptied by the second
     * watcher's afterTextChanged.
     */
    var hashtagRanges: ArrayList<TextColorizationWrapper> = ArrayList()

    /**
     * Preview of the draft's single attachment; updateCommitState shows or hides it.
     */
    private val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
    /**
     * Created on first use, which happens in onInitializeLayout.
     */
    val mentionAdapter by lazy { MentionMemberAdapter(subscriptionContext) }
    val hashtagAdapter by lazy { HashtagAdapter(subscriptionContext) }

    /**
     * Both callbacks passed to uploadAsset clear the flag, so the spinner hides whichever one
     * fires.
     */
    fun uploadAttachment(info: FileInfo)
    {
        model.draft.setPendingAsset(info)
        setUploading(true)
        model.draft.uploadAsset(
            subscriptionContext,
            { setUploading(false) },
            { setUploading(false) })
    }

    fun removeAttachment()
    {
        // With no attachment there is nothing to delete, so the draft and commit state are left
        // untouched.
        if (!model.draft.hasAttachment) return

        model.draft.deleteAttachment()
        // Re-syncs the draft from the input before the commit check, which reads the draft's dirty
        // state.
        updateDraftContent()
        updateCommitState()
    }

    @JvmOverloads
    fun clearFocus(hideKeyboard: Boolean = true)
    {
        // The default of true, plus JvmOverloads, gives Java callers a no-argument variant that
        // also hides the keyboard.
        binding.inputEdit.forceClearFocus(hideKeyboard)
    }

    fun updateContextLayout()
    {
        // The context row is hidden when the model has no context text.
        binding.contextLayout.visible(model.hasContextText)
        binding.contextText.text = model.contextText

        updateHint()

        binding.inputEdit.setCursorToEnd()
        // Re-read here so the label matches the model after a context change.
        binding.commitTextButton.text = model.commitButtonText
    }

    /** The context line a cancelled reply or edit falls back to: none. */
    val defaultContext = ""

    fun updateContext(text: String)
    {
        model.contextText = text
        updateContextLayout()
    }

    fun updateHint()
    {
        with(binding.inputEdit)
        {
            // Blank input shows the model's hint on a single line; once there is text the hint is
            // cleared and the field can grow to 8 lines.
            if (text.isBlank())
            {
                hint = model.hintText.get(context)
                setMaxLines(1)
            }
            else
            {
                hint = ""
                setMaxLines(8)
            }
        }
    }

    fun updateDraftContent()
    {
        // Stores the anchor-encoded text, not the display names, so mentions survive in the draft.
        model.draft.updateContent(binding.inputEdit.textWithMentionAnchors)

        // Start the link handler to detect any new links in the text
        linkHandler.removeCallbacksAndMessages(null)
        // A resolve is queued only when a link is waiting and none is in flight; the timer
        // restarts on each edit, so keystrokes at 0 s and 0.5 s resolve at 1.5 s.
        if (model.draft.hasPendingLink && !model.draft.isResolvingLink)
        {
            linkHandler.postDelayed({ model.draft.resolveLinkDetails(subscriptionContext) { updateCommitState() } }, 1000L)
        }
    }

    fun setAttachmentsExpanded(expanded: Boolean)
    {
        attachmentsExpanded = expanded

        // Expanding rotates the icon to 45° and shows only the buttons whose attachment type the
        // model supports; collapsing rotates back to 0° and hides all three.
        if (expanded)
        {
            AnimationHelper.rotateImageView(
                binding.expandAttachmentsIcon,
                binding.expandAttachmentsIcon.rotation,
                45f)
            binding.photoButton.visible(model.supportImageAttachments)
            binding.fileButton.visible(model.supportFileAttachments)
            binding.gifButton.visible(model.supportGifAttachments)
        }
        else
        {
            AnimationHelper.rotateImageView(
                binding.expandAttachmentsIcon,
                binding.expandAttachmentsIcon.rotation,
                0f)
            binding.photoButton.visible(false)
            binding.fileButton.visible(false)
            binding.gifButton.visible(false)
        }

    }

    /**
     * Only colour changes here: white when attaching is possible, grey_3 otherwise. The click
     * listeners stay attached.
     */
    private fun tintAttachmentButtons(enabled: Boolean)
    {
        val resId = if (enabled) R.color.white else R.color.grey_3
        binding.photoButton.paint(resId)
        binding.fileButton.paint(resId)
        binding.gifButton.paint(resId)
    }

    fun setUploading(uploading: Boolean)
    {
        this.uploading = uploading
        binding.inputSpinner.visible(uploading)
        updateCommitState()
    }

    /** While a typed link is being resolved the input's spinner shows (as during an upload). */
    fun setLinkLoading(loading: Boolean)
    {
        // Ending link loading keeps the spinner up while an upload is still running.
        binding.inputSpinner.visible(loading || uploading)
        updateCommitState()
    }

    /**
     * Shows the commit button when the draft is dirty and no operation is pending, otherwise hides
     * it. It also greys or enables the attachment buttons and shows or hides the preview. For
     * example, if the text is erased during the slide-in, commitPending is set, and the end
     * callback re-runs the check, which then slides the button out.
     */
    fun updateCommitState()
    {
        if (model.draft.isDirty && !model.draft.isPendingOperation)
        {
            // Typing state goes to the model on every check, not just on transitions.
            model.signalOnTyping(true)

            if (!commitShowing)
            {
                commitShowing = true

                binding.commitIconButton.setImageResource(model.commitButtonIconResId)
                binding.commitTextButton.text = model.commitButtonText

                AnimationHelper.runAnimation(
                    binding.commitContainer,
                    {
                        if (commitPending)
                        {
                            commitPending = false
                            updateCommitState()
                        }
                    },
                    R.anim.slide_in_right,
                    200L)
            }
            else
            {
                commitPending = true
            }
        }
        else
        {
            model.signalOnTyping(false)

            if (binding.commitContainer.isVisible)
            {
                AnimationHelper.runAnimation(
                    binding.commitContainer,
                    {
                        commitShowing = false
                        if (commitPending)
                        {
                            commitPending = false
                            updateCommitState()
                        }
                    },
                    R.anim.slide_out_left,
                    200L)
            }
        }

        // && binds tighter than ||, so this is a new attachment, or an existing one not marked for
        // deletion.
        if (model.draft.hasNewAttachment || model.draft.hasExistingAttachment && !model.draft.deleteExistingAttachment)
        {
            tintAttachmentButtons(false)

            // The preview is filled only on its gone-to-visible transition, so repeated checks do
            // not reset it.
            if (attachmentComposite.model.isGone())
            {
                attachmentComposite.model.setAttachment(model.draft.toAttachment())
                attachmentComposite.model.toggleGone(false)
                attachmentComposite.model.markDirty()
            }
        }
        else if (uploading)
        {
            tintAttachmentButtons(false)
        }
        else
        {
            tintAttachmentButtons(true)

            if (!attachmentComposite.model.isGone())
            {
                attachmentComposite.model.toggleGone(true)
                attachmentComposite.model.markDirty()
            }
        }

        // Re-applies the current expansion so button visibility follows the model's support flags.
        setAttachmentsExpanded(attachmentsExpanded)
    }

    override fun onInitializeLayout(view: View)
    {
        // Returning false lets the touch continue to the children after the model's onTouch runs,
        // which happens on every touch event.
        binding.root.setOnTouchListener { _, _ ->
            model.onTouch?.run()
            false
        }

        model.onImageClick = UiAction(this, 1)
        model.onFileClick = DeferredAction(this, 3)
        model.onGifClick = UiActionRunnable(this, 4)

        // The composite renders into the preview layout, and its remove control routes through
        // removeAttachment so the draft and commit state stay in sync.
        attachmentComposite.attachRootView(binding.attachmentPreviewLayout.root)
        attachmentComposite.model.apply {
            setThemeContext(themeContext)
            setPreloadPlaceholderDrawableRes(R.drawable.grey_3_rectangle)
            size = 1
            // The qualified label selects the composer's model rather than a member of the apply
            // receiver.
            draftRepositoryKey = this@ComposerBarComponent.model.draftRepositoryKey
            onRemoveAttachment = MNAction { removeAttachment() }
            markDirty()
        }

        binding.contextCancel.setOnClickListener { model.runOnCancelContext() }

        // Both commit buttons share one listener, so either one runs the model's commit.
        val commitListener = View.OnClickListener { model.runOnCommit() }
        binding.commitTextButton.setOnClickListener(commitListener)
        binding.commitIconButton.setOnClickListener(commitListener)

        binding.inputEdit.addAfterTextChangedWatcher {
            // Ignore changes made while the draft content is being loaded into the input
            if (settingText) return@addAfterTextChangedWatcher

            // The draft is updated first because updateCommitState reads the draft's dirty state.
            updateDraftContent()
            updateHint()
            updateCommitState()
        }

        binding.expandAttachmentsIcon.setOnClickListener {
            setAttachmentsExpanded(!attachmentsExpanded)
        }
        binding.photoButton.setOnClickListener {
            model.onImageClick.run()
        }
        binding.fileButton.setOnClickListener {
            model.onFileClick.run()
        }
        binding.gifButton.setOnClickListener {
            model.onGifClick.run()
        }

        // Does nothing unless the draft is already dirty.
        pendingAction = Runnable {
            if (model.draft.isDirty)
            {
                updateDraftContent()
                updateCommitState()
            }
        }

        mentionAdapter.apply {
            // An empty result list hides the suggestions panel.
            setOnSearchResultHandler { toggleMentions(it.isNotEmpty()) }
            setOnResultSelectedHandler {
                insertMention(it)
                pendingAction?.let { action -> binding.inputEdit.post(action) }
            }
        }

        hashtagAdapter.apply {
            spaceId = model.spaceId
            hashtagEntityType = model.hashtagEntityType
            hashtagField = model.hashtagField
            setOnSearchResultHandler { toggleHashtags(it.isNotEmpty()) }
            // Each hashtag adapter is scoped to the model's space, entity type and field.
            setOnResultSelectedHandler(ActionConsumer(this@ComposerBarComponent, 1))
        }

        // When contrastStyle is 1, the shadow above the suggestions uses the dark gradient.
        if (model.contrastStyle == 1)
        {
            binding.suggestionsShadow.setBackgroundResource(R.drawable.gradient_background_shadow_dark)
        }

        binding.inputScroll.paintBackground(R.color.grey_2)
        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(binding.suggestionsRecycler.context)

        with(binding.inputEdit)
        {
            setSaveEnabled(false)
            setShowSoftInputOnFocus(true)
            // Explicit '@' or '#' starts a query token, and a query spans at most three words.
            tokenizer = WordTokenizer(
                WordTokenizerConfig.Builder()
                    .setThreshold(1)
                    .setMaxNumKeywords(3)
                    .setExplicitChars("#@")
                    .build()
            )
            // Stores the token in the draft, where insertMention and toggleHashtags read it.
            // Returns the bucket for the adapter that took the query: "@" for mentions, "#" for
            // hashtags, or none, which also hides the panel.
            setQueryTokenReceiver(QueryTokenReceiver { queryToken ->
                model.draft.suggestionsQuery = queryToken
                val tokenString = queryToken.tokenString
                if (tokenString.startsWith("@"))
                {
                    binding.suggestionsRecycler.adapter = mentionAdapter
                    mentionAdapter.beginSearch(queryToken.keywords)
                    listOf("@")
                }
                else if (tokenString.startsWith("#") && model.supportHashtags)
                {
                    // Passing null only triggers the "open hashtags_list" analytics check below.
                    onHashtagSelected(null)
                    binding.suggestionsRecycler.adapter = hashtagAdapter
                    hashtagAdapter.onKeywordsRetrieved(queryToken.keywords)
                    listOf("#")
                }
                else
                {
                    toggleMentions(false)
                    emptyList()
                }
            })

            // Only mention state is reported, and display requests go through toggleMentions.
            setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager
            {
                override fun displaySuggestions(display: Boolean)
                {
                    toggleMentions(display)
                }

                override fun isDisplayingSuggestions(): Boolean
                {
                    return mentionsDisplayed
                }
            })

            // Mention spans take the current network theme's link colour.
            setMentionSpanConfig(
                MentionSpanConfig.Builder()
                    .setMentionTextColor(Network.current().theme.linkColor.get(this))
                    .build()
            )
        }

        // Records the hashtag ranges during onTextChanged; colouring waits for afterTextChanged,
        // where changing the Editable is permitted.
        binding.inputEdit.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(editable: Editable?)
            {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int)
            { }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int)
            {
                if (model.supportHashtags)
                {
                    hashtagRanges = SuggestionsUtil.doOnTextChanged(binding.inputEdit, s, start, before, count)
                }
            }
        })

        binding.inputEdit.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(editable: Editable?)
            {
                if (model.supportHashtags)
                {
                    hashtagRanges.forEach {
                        binding.inputEdit.setTextColorByRange(it.start, it.end, it.color.get(binding.inputEdit.context))
                    }
                    // Cleared so the same ranges are not re-applied on the next edit.
                    hashtagRanges.clear()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int)
            {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int)
            {
            }
        })
    }

    override fun onPopulateView()
    {
        // Touches are intercepted only when the model has a handler for them.
        binding.root.interceptTouch = model.onTouch != null

        updateContextLayout()

        if (model.draft.hasContent())
        {
            // settingText brackets the programmatic load so the after-change watcher does not
            // treat it as user typing.
            settingText = true
            binding.inputEdit.clear()
            binding.inputEdit.setMentionText(model.draft.content)
            binding.inputEdit.setCursorToEnd()
            settingText = false
        }
        else
        {
            settingText = true
            binding.inputEdit.clear()
            settingText = false
        }
        // The commit and attachment state is re-derived from the freshly loaded draft.
        updateCommitState()
    }

    override fun onRenderLayout()
    {
        binding.attachmentOptionsContainer.visible(model.supportAttachments)

        // With attachment options shown the input has no margin; without them it gets 8dp. The 8dp
        // left padding applies either way.
        if (model.supportAttachments)
        {
            binding.inputScroll.setMargins(0)
        }
        else
        {
            binding.inputScroll.setMarginsRes(R.dimen.pixel_8dp)
        }
        binding.inputScroll.setPadding(ContextResolver.getDimen(this, R.dimen.pixel_8dp), 0, 0, 0)

        // The input length is capped at the model's maximum.
        binding.inputEdit.setMaxLength(model.maximumInputLength)

        binding.commitTextButton.visible(false)
        binding.commitIconButton.visible(false)
        binding.commitIconButton.visible(true)
    }

    override fun getLayoutResource() = R.layout.component_composer_bar

    @JvmOverloads
    /** Replaces the "@…" being typed with the member's mention anchor. */
    private fun insertMention(mention: MemberMention)
    {
        // The trailing space separates the anchor from text typed next.
        val anchor = MentionUtil.createMentionAnchor(Network.current().id, mention.id, mention.fullName) + " "
        val token = model.draft.suggestionsQuery.tokenString
        val text = binding.inputEdit.textWithMentionAnchors
        // Replaces the last occurrence of the token anywhere in the text. For "hi @jo" with token
        // "@jo", at is 3, giving "hi " plus the anchor. An empty or absent token just appends the
        // anchor.
        val at = if (token.isEmpty()) -1 else text.lastIndexOf(token)
        binding.inputEdit.setMentionText(if (at >= 0) text.substring(0, at) + anchor + text.substring(at + token.length) else text + anchor)
        binding.inputEdit.setCursorToEnd()
        toggleMentions(false)
    }

    /** A file picked elsewhere (e.g. the system picker) is uploaded as the attachment. */
    fun addAttachment(info: FileInfo) = uploadAttachment(info)

    /** Empties the draft and the input after a send. */
    fun clearDraft()
    {
        // The draft is reset and the model flagged dirty, so the view is refreshed from the empty
        // draft.
        model.draft.reset()
        model.markDirty()
    }

    fun focus(showKeyboard: Boolean = true)
    {
        // The default of true also opens the soft keyboard.
        binding.inputEdit.forceFocus(showKeyboard)
    }

    fun toggleMentions(show: Boolean)
    {
        // The panel visibility changes at once, and any queued hashtag reveal is dropped.
        binding.suggestionsLayout.visible(show)

        hashtagHandler.removeCallbacksAndMessages(null)
        hashtagsPending = false
        mentionsDisplayed = show
    }

    fun toggleHashtags(show: Boolean)
    {
        val showHashtag = if (show)
        {
            // Hashtags are shown only when the adapter does not predict an empty result for the
            // current token.
            !hashtagAdapter.predictablyEmptyResult(model.draft.suggestionsQuery.tokenString)
        }
        else
        {
            false
        }

        // Queued reveals are not cancelled here, so after rapid calls the last one queued decides
        // the final visibility.
        hashtagHandler.postDelayed({
            binding.suggestionsLayout.visible(showHashtag)
        }, 50L)

        hashtagsPending = showHashtag
        mentionsDisplayed = false
    }

    fun onHashtagSelected(chosenHashtagData: HashtagData?)
    {
        // Highlighted takes precedence over trending when choosing the analytics label.
        chosenHashtagData?.let {
            Analytics.sendEvent(
                when
                {
                    it.isHighlighted -> "select dropdown highlighted_hashtag"
                    it.isTrending -> "select dropdown trending_hashtag"
                    else -> "select dropdown neutral_hashtag"
                },
                "click",
                "hashtag_dropdown",
                model.analyticsContext.screenName
            )
        }

        // Sends the list-open event only for a bare "#" token, with no selection, while the panel
        // is hidden.
        if (chosenHashtagData == null && model.draft.suggestionsQuery.tokenString == "#" && !binding.suggestionsLayout.isVisible)
        {
            Analytics.sendEvent(
                "open hashtags_list",
                "open",
                "hashtag_dropdown",
                model.analyticsContext.screenName
            )
        }
    }

    companion object
}
