/*
 * Shows one post's detail screen: the post card as the first list row, then its comments, pager
 * rows and reply prompts, with a composer bar in the footer for writing, editing or replying to a
 * comment. onSetupComponents reads the fragment arguments and builds a PostDetail from the card.
 * It then wires the recycler to the inner adapter, which reads every row from that PostDetail, and
 * configures the composer and title bar. The composer methods share one current DraftComment, and
 * each method that starts a draft first goes through guardDirtyDraft, which asks before discarding
 * unsaved text. Event bus events refresh the post or rebind membership-dependent touch handlers,
 * and results from other screens either commit the draft or go to handlers registered by request
 * id.
 */
package com.syrino.android.features.feed.screens

import app.consumers5.SwitchingConsumer
import app.feed.callbacks.CommentOptionsConsumer
import android.graphics.Rect
import com.syrino.android.app.callbacks.MNConsumer
import app.callbacks6.BackgroundFetchConsumer
import app.callbacks6.MultiActionBiConsumer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.inflater
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.comments.components.CommentPagerModel
import com.syrino.android.features.detail.comments.components.CommentReplyComponent
import com.syrino.android.features.detail.comments.components.CommentReplyModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.cards.BaseCardModel
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.midetec.api.FlexSpaceCommentedPageVisibilityChangedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.models.FragmentModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderGroup
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Implements FeedScreenHost so the post card binders registered in the adapter get this fragment
 * as their host and can call back for title, background, scroll-intercept and result-handler
 * requests.
 */
class PostDetailFragment : FullComponentFragment(),
                           OnFragmentBackListener,
                           FeedScreenHost,
                           DisableSpaceContext {

    //region | Composites
    val composer by lazy { ComposerBarComponent(ComposerBarModel()) }
    /**
     * Read once from the arguments, falling back to PostCard.create() when the key is absent; the
     * cast throws if the stored value is some other type. Every other member reads the card
     * through this property.
     */
    val postCard by lazy { getArgumentSafe(arg_card_model, PostCard.create()) as PostCard }
    /**
     * Lazy because the context is not available at construction; the first access comes from
     * onSetupComponents.
     */
    val layoutManager by lazy { LinearLayoutManager(context) }
    /**
     * Measured from the recycler's on-screen rectangle on first access and then cached, so a read
     * made before layout fixes whatever height the rectangle held at that moment.
     */
    val recyclerHeight by lazy {
        val r = Rect()
        recyclerComponent.recycler.getGlobalVisibleRect(r)
        r.bottom - r.top
    }
    //endregion

    //region | State
    lateinit var postDetail: PostDetail
    /**
     * Set to true when commitDraft starts. Reset to false only by the commit's success or failure
     * callback, or by a failed mention check.
     */
    var committingDraft: Boolean = false
    //endregion

    //region | Components
    var recyclerComponent: RecyclerComponent = RecyclerComponent(RecyclerModel())
    //endregion

    //region | Members
    lateinit var recyclerAdapter: PostDetailAdapter
    /**
     * Built at construction, then exposed as hostTitle and given to a TitleComponent in
     * onSetupComponents.
     */
    private val titleModel: TitleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(1)
    /**
     * Holds one handler per request id, so registering the same id again replaces the earlier
     * handler; each handler is removed after its first result.
     */
    var fragmentResultHandlers = mutableMapOf<String, MNBiConsumer<String, Serializable?>>()
    /**
     * -1 means the screen was not opened on a particular comment; the real value comes from the
     * arguments in onSetupComponents.
     */
    var scrollToCommentId: Long = -1L
    /**
     * Read from the arguments; when set and no scroll target is given, a new draft opens once
     * comments have loaded.
     */
    var startNewComment: Boolean = false
    //endregion

    //region |  IDs
    var composerRequestId = ""
    //endregion

//    region Overrides

    override fun canScrollDown(): Boolean = recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    /**
     * The contrast-style scroll listener relies on this: it is false only at the very top of the
     * list, when neither the recycler nor the parent can scroll up.
     */
    override fun canScrollUp(): Boolean = recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    /**
     * Blocks swipe-to-dismiss while the draft holds unsaved text, so the text cannot be lost
     * without the discard dialog.
     */
    override fun canSwipeToDismiss(): Boolean {
        return super.canSwipeToDismiss() && !draft.isDirty
    }

    /**
     * Reports that the body does not scroll as a whole; scrolling belongs to the recycler, whose
     * direction checks feed canScrollUp and canScrollDown.
     */
    override fun canBodyScroll(): Boolean = false

    override val hostContext: Int get() = FeedContext.DETAIL

    override val hostTitle: TitleModel get() = titleModel

    /**
     * Popup navigation applies only when the screen stands alone, not when it is embedded in a
     * space or event page.
     */
    override fun isPopupNavigation(): Boolean {
        return !isForSpacePage && !isForEventPage
    }

    /**
     * With a clean draft the guard returns true and back continues at once. With a dirty draft the
     * guard shows a dialog, and onContinueBack runs only if the user chooses to discard.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (guardDirtyDraft(onContinueBack)) {
            MNCallback.safeInvoke(onContinueBack)
        }
    }

    /**
     * Attaches the post card to the fragment model under the key "field:post_card".
     */
    override fun onCreateFragmentModel(): FragmentModel {
        return super.onCreateFragmentModel()
            .attachTemporaryField("field:post_card", postCard)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Bound to the view lifecycle, so collection stops when the view drops below STARTED and
        // resumes when it returns. Each event goes to handleEvent with updateComposerTouchHandler
        // as the action to run on a membership change.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { event ->
                    handleEvent(event, MNAction { updateComposerTouchHandler() })
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when {
            // Only an exact Boolean true for the composer's request id commits, and it skips
            // mention validation. Any other result for that id, such as false or null, falls to
            // the next branch and is dropped unless a handler was registered under the same id.
            composerRequestId == requestId && (result as? Boolean) == true -> {
                composer.model.markBusy()
                commitDraft(false, MNAction {
                    composer.model.markIdle()
                })
            }
            fragmentResultHandlers.containsKey(requestId) -> {
                Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
                // The handler runs once and is then removed, so a second result with the same id
                // is ignored unless the id is registered again.
                MNCallback.safeInvoke(fragmentResultHandlers[requestId], requestId, result)
                fragmentResultHandlers.remove(requestId)
            }
        }
    }

    override fun onMainFragmentResume() {
        super.onMainFragmentResume()
        // Asks CourseHelper to refresh the course for this card each time the main fragment
        // resumes.
        CourseHelper.refreshCourseAfterAppResume(this, postCard)
    }

    override fun onPause() {
        // Reverses the top-bar overlay that onResume sets for contrast style 1.
        FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(false)
        AppUtil.runAfterDelay(500L) { composer.clearFocus() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Contrast style 1 puts the top bar over the container; onPause and the scroll listener
        // set it back.
        if (postCard.contrastStyle == 1) {
            FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(true)
        }

        // Embedded pages with comments enabled announce that the commented page is visible. The
        // send runs on the fragment's lifecycle scope rather than the view's.
        if ((isForSpacePage || isForEventPage) && postCard.commentsEnabled) {
            lifecycleScope.launch {
                eventBus.send(FlexSpaceCommentedPageVisibilityChangedEvent(true))
            }
        }
    }

    override fun onSetupComponents() {
        // a post's detail draws on its own background, so the feed beneath does not show through
        setBackgroundColorRes(R.color.white)
        startNewComment = getArgumentSafe(arg_start_new_comment, false)
        scrollToCommentId = getArgumentSafe(arg_scroll_to_comment, -1L)

        // postDetail must be assigned before the adapter is used, because getItemCount and every
        // bind read it and a lateinit read before assignment throws.
        postDetail = PostDetail(postCard, scrollToCommentId)
        recyclerAdapter = PostDetailAdapter()

        recyclerComponent.model.apply {
            setAdapter(recyclerAdapter)
            setLayoutManager(this@PostDetailFragment.layoutManager)
            setSwipeToRefreshEnabled(false)
            // Nested scrolling is enabled only when the screen is embedded in a space or event
            // page.
            setEnableNestedScrolling(isForSpacePage || isForEventPage)
        }

        composer.model.apply {
            setSpaceId(postCard.owningSpaceTag.id)
            setHashtagField(HashtagField.DESCRIPTION)
            setHashtagEntityType(HashtagEntityType.COMMENT)
            setDraftRepositoryKey(DraftComment.draftRepositoryKey)
            setThemeContext(postCard.contextTheme)

            // Hides the composer entirely when the post has comments disabled; the rest of the
            // chain still configures it.
            toggleGone(!postDetail.commentsEnabled)
                .setContrastStyle(postCard.contrastStyle)
                .setOnAttachImageClickListener(MNBiConsumer<ComposerBarModel, MNConsumer<*>> { _, onPicked ->
                    // The picked image goes to the bar's consumer, which uploads it.
                    @Suppress("UNCHECKED_CAST")
                    DialogUtil.showImageChooserDialog { picked -> picked.value?.let { (onPicked as MNConsumer<Any?>).accept(it) } }
                })
                .setOnAttachFileClickListener(MultiActionBiConsumer(this@PostDetailFragment, 2))
                .setOnAttachGifClickListener(BackgroundFetchConsumer(this@PostDetailFragment, 1))
                .setOnCancelClickListener { guardDirtyDraft(null) }
                .setOnCommitClickListener {
                    // The commit button path runs with mention validation and passes markIdle as
                    // the completion action.
                    composer.model.markBusy()
                    commitDraft(true, MNAction { composer.model.markIdle() })
                }
        }

        // Sets the composer's context text, hint and icon to match whatever draft is current,
        // including one left from earlier, and installs the membership touch handler.
        refreshComposerContext()

        titleModel.apply {
            setPrimaryLeftDefault(this@PostDetailFragment)

            // The more icon appears unless the card is a course item with comments disabled; for
            // example, a course post with comments on still gets it.
            val showMore = postCard.isNotCourseItem() || postCard.commentsEnabled
            if (showMore) {
                setPrimaryRightIcon(
                    R.drawable.more_24,
                    MNDebouncer().debouncedConsumer<IconGutterModel> {
                        // When the menu reports back, row 0 (the post card) is redrawn, so a
                        // change made from the menu shows up without reloading the comments.
                        DialogUtil.showRootMoreMenu(viewContext, postCard, hostContext) {
                            recyclerAdapter.notifyItemChanged(0)
                        }
                    }
                )
            }

            // Standalone screens attach their own title bar; embedded pages rely on the
            // surrounding page for one.
            if (!isForSpacePage && !isForEventPage) {
                TitleComponent(this).attachToFragment(this@PostDetailFragment)
            }
        }

        addBodyComponent(recyclerComponent)

        // Only contrast styles 1 and 2 get the listener. With style 2, useDarkTopBar is false, so
        // every scroll sets the overlay off. With style 1 the overlay is on only when the list is
        // at its top.
        if (postCard.contrastStyle.isEqualAny(1, 2)) {
            val useDarkTopBar = postCard.contrastStyle == 1
            recyclerComponent.model.setOnScrollListener { _, _, _ ->
                FullScreenContainerDialog.getInstance()?.setTopBarOverContainer(useDarkTopBar && !canScrollUp())
            }
        }

        addFooterComponent(composer)

        // After the first load the whole list is redrawn. A scroll target takes precedence over
        // startNewComment, so a screen opened with both only scrolls. A failed fetch is only
        // logged.
        if (postDetail.commentsEnabled) {
            postDetail.fetchComments(this, {
                recyclerAdapter.notifyDataSetChanged()
                if (scrollToCommentId != -1L) {
                    goScrollToComment()
                } else if (startNewComment) {
                    startNewDraft()
                }
            }, { Timber.w("Unable to fetch comments") })
        }
    }

//    endregion

    //region | Utilities

    private val draft: DraftComment
        get() {
            // Read fresh on every access from DraftComment rather than stored here, so after
            // create, edit or clear the next read sees the new draft.
            return DraftComment.current
        }

    /**
     * Arguments are read on each access and default to false; each factory sets at most one of the
     * two page flags.
     */
    private val isForEventPage: Boolean
        get() = getArgumentSafe(arg_for_event_page, false)

    private val isForSpacePage: Boolean
        get() = getArgumentSafe(arg_for_space_page, false)

    // Non-members get a touch handler that intercepts interaction; members get none
    private val membershipCheckAction: MNResult<Boolean>?
        get() = postCard.owningSpaceTag.run {
            // Computed on each access, so it follows the current isMember value. For non-members
            // the handler shows the join dialog and returns true to consume the touch.
            return if (isMember) null else MNResult<Boolean> {
                DialogUtil.showJoinOwningSpaceDialog(this, MNAction { })
                true
            }
        }

    fun scrollToComment(commentId: Long) {
        // Converts the comment id to a list position through PostDetail and scrolls there.
        scrollToPosition(postDetail.findCommentIndex(commentId))
    }

    fun scrollToPosition(position: Int) {
        // Waits 100 ms before the smooth scroll, so a caller's own delay adds to this one.
        runWithDelay({ recyclerComponent.recycler.smoothScrollToPosition(position) }, 100)
    }

    fun goScrollToComment() {
        // Posting defers the scroll until after the notifyDataSetChanged issued just before it has
        // been handled.
        post { scrollToComment(scrollToCommentId) }
    }

    //endregion

    //region | Draft Editing

    /**
     * Returns true if there is no unsaved draft (the draft is cleared). Otherwise asks whether to discard it,
     * running [onContinue] after a discard, and returns false.
     */
    fun guardDirtyDraft(onContinue: MNAction?): Boolean {
        return when {
            draft.isDirty -> {
                // The second action, keeping the draft, only refocuses the composer; the method
                // still returns false and onContinue is not run.
                DialogUtil.showDraftDirtyDiscardDialog(
                    MNAction {
                        clearDraft()
                        MNCallback.safeInvoke(onContinue)
                    },
                    MNAction { composer.focus() }
                )
                false
            }
            else -> {
                // Clearing even a clean draft also resets the composer's context text and hint.
                clearDraft()
                true
            }
        }
    }

    fun startNewDraft() {
        // When the draft is dirty this returns at once and passes itself as the continuation, so
        // after a discard it runs again on a clean draft and goes through.
        if (!guardDirtyDraft(MNAction { startNewDraft() })) {
            return
        }

        // After the new draft is created, the list scrolls to its last row. For example, with 12
        // rows it targets position 11, after 300 ms here plus the 100 ms in scrollToPosition.
        DraftComment.create(postDetail.postId)
        composer.apply {
            model.markDirty()
            focus()
        }

        runWithDelay({ scrollToPosition(postDetail.detailItemsCount - 1) }, 300)
    }

    fun startEditingComment(comment: Comment) {
        if (!guardDirtyDraft(MNAction { startEditingComment(comment) })) {
            return
        }

        // Loads the comment into the draft; the context refresh that follows switches the composer
        // to the editing label and the check icon.
        DraftComment.edit(postDetail.postId, comment)

        refreshComposerContext()
        composer.model.markDirty()

        // Focus and scroll wait 500 ms, then bring the edited comment into view.
        runWithDelay({
            composer.focus()
            scrollToComment(comment.id)
        }, 500)
    }

    fun startReplyToComment(comment: Comment) {
        if (!guardDirtyDraft(MNAction { startReplyToComment(comment) })) {
            return
        }

        // The reply draft carries the target's name, which refreshComposerContext puts into the
        // reply-to context text.
        DraftComment.createReply(postDetail.postId, comment)
        refreshComposerContext()

        composer.apply {
            model.markDirty()
            focus()
        }

        runWithDelay({ scrollToComment(comment.id) }, 500)
    }

    fun clearDraft() {
        // Clears the draft, resets the composer to the plain comment hint, drops focus and redraws
        // the composer.
        DraftComment.clear()
        refreshComposerContext()
        composer.apply {
            clearFocus()
            renderAndPopulate()
        }
    }

    fun commitDraft(
        validateMentions: Boolean,
        onComplete: MNAction?
    ) {
        Timber.d("Committing Draft Comment...")
        // Stays true through mention validation and the network commit.
        committingDraft = true

        // Captures the draft once, so what is validated and submitted does not change if
        // DraftComment.current is replaced meanwhile.
        val currentDraft = draft
        val index = postDetail.findCommentIndex(currentDraft.originalId)

        // Runs onComplete first and then submits. On success it resets the flag, clears the draft
        // and redraws the list. On failure it resets the flag and shows the error, and the draft
        // is kept.
        val submit = MNAction {
            MNCallback.safeInvoke(onComplete)
            postDetail.commitDraft(this, currentDraft, { _ ->
                committingDraft = false
                clearDraft()
                recyclerAdapter.notifyDataSetChanged()
            }, { committingDraft = false; DialogUtil.showError(it) })
        }
        // The commit button validates mentions, and a confirmed composer request skips validation.
        // Members who won't be notified are named in a popup; "Post anyway" comes back as the
        // composer request's result and commits.
        if (validateMentions) {
            Timber.d("Validating At-Mentions...")
            // Three outcomes: submit when the mentions pass, a result passed to SwitchingConsumer
            // after the composer is marked idle, or an error that resets the flag and marks the
            // composer idle.
            postDetail.validateDraftMentions(this, currentDraft, submit,
                { composer.model.markIdle(); SwitchingConsumer(this, 5).accept(it) },
                { Timber.w("Unable to validate mentions"); committingDraft = false; composer.model.markIdle(); DialogUtil.showError(it) })
        } else {
            Timber.d("Skipping At-Mention Validation...")
            // The composer-request path calls submit directly, without validation.
            MNCallback.safeInvoke(submit)
        }
    }

    //endregion

    //region | Composer Handling

    private fun refreshComposerContext() {
        val model = composer.model
        // Each refresh sets the analytics screen name to "comment" before choosing one of three
        // states: editing, reply or new comment.
        model.analyticsContext.screenName = "comment"
        // Editing shows a fixed label, removes the hint and uses the check icon. Replies and new
        // comments share the up-arrow icon.
        if (draft.isEditing) {
            model.setContextTextRes(R.string.editing_comment)
            model.clearHintText()
            model.setCommitButtonIconRes(R.drawable.checkbox_fill_selected_24)
        } else {
            if (draft.isReply) {
                // Fills the reply template with the draft's replyingToName, so a reply to a given
                // person names them in the context text.
                model.setContextText(ContextResolver.getStringFormatted(this, R.string.reply_to_template, draft.replyingToName))
                model.setHintTextRes(R.string.reply_hint_ellipsis)
            } else {
                model.clearContextText()
                model.setHintTextRes(R.string.comment_hint_ellipsis)
            }
            model.setCommitButtonIconRes(R.drawable.arrow_boxed_up_24)
        }

        // Every context change also reinstalls the membership touch handler.
        updateComposerTouchHandler()
    }

    fun updateComposerTouchHandler() {
        composer.model.apply {
            // Null for members, so their touches pass through; the markDirty that follows redraws
            // the composer with the new handler.
            setOnTouch(membershipCheckAction)
            markDirty()
        }
    }

    //endregion

    //region | Action Callbacks

    override fun refreshBranding(onComplete: MNAction) {
        // No branding is applied here; the completion runs at once.
        onComplete.run()
    }

    override fun refreshHostTitle() {
        // Marks the title model dirty so the title is redrawn.
        titleModel.markDirty()
    }

    override fun registerHostFragmentResultHandler(requestId: String, callback: MNBiConsumer<String, Serializable?>) {
        Timber.d("Registering Fragment Result Handler: $requestId")
        // Stores the handler for onFragmentResult, which invokes it once and removes it.
        fragmentResultHandlers[requestId] = callback
    }

    override fun setHostBackgroundColor(@ColorInt color: Int) {
        // The background goes on the container, and the recycler's onScrolled is then called with
        // zero deltas.
        withContainerBackgroundColor(color)
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun setHostBackgroundImage(url: String) {
        withContainerBackgroundImage(url)
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        // Passes the scroll-intercept toggle on to the recycler component.
        recyclerComponent.toggleTouchIntercept(enable)
    }

    //endregion

    //region | Event Handling

    fun handleEvent(event: Event, onMembershipChanged: MNAction) {
        when (event) {
            is PostUpdatedEvent -> {
                val postType = postCard.postType
                // Only updates for this post refresh it, and only when the post type is "event" or
                // "event_page"; the refresh redraws just row 0.
                if (event.feedData.postId == postCard.postId && postType.isEqualAny("event", "event_page")) {
                    postCard.refresh(this,
                        { recyclerAdapter.notifyItemChanged(0) },
                        { Timber.w("Unable to refresh post") })
                }
            }
            is UserJoinedSpaceEvent -> if (event.spaceId == postCard.owningSpaceId) {
                // Join and leave events for the owning space run the supplied action; events for
                // other spaces and all other event types are ignored.
                onMembershipChanged.run()
            }
            is UserLeftSpaceEvent -> if (event.spaceId == postCard.owningSpaceId) {
                onMembershipChanged.run()
            }
        }
    }

    //endregion

    //region |  Nested Classes
    inner class PostDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentActionHandler {
        /**
         * Chosen in init by matching the post card against the registered post binders; the !!
         * throws if none matches.
         */
        private val binder: ComponentBinder<FeedCard>
        /**
         * One subscription job per comment component; binding a recycled component cancels its
         * earlier job first, so each component has a single subscription.
         */
        private val membershipJobs = mutableMapOf<CommentComponent, Job>()

        init {
            val group: ComponentBinderGroup<FeedCard> = ComponentBinderGroup()
            FeedBinder.registerPostBinders(this@PostDetailFragment, group)
            binder = group.findBinder(postCard)!!
        }

        override fun getItemCount(): Int {
            // The row count comes entirely from PostDetail, which holds the post row, comments,
            // pagers and reply prompts.
            return postDetail.detailItemsCount
        }

        override fun getItemViewType(position: Int): Int {
            val item = postDetail[position]
            // View types: 0 post content, 1 comment, 2 pager, 3 reply prompt. -1 marks any other
            // item, which onCreateViewHolder fills with UnimplementedComponent.
            return when (item) {
                is ContentItem -> {
                    0
                }
                is CommentItem -> {
                    1
                }
                is CommentPagerItem -> {
                    2
                }
                is CommentReplyItem -> {
                    3
                }
                else -> -1
            }
        }

        override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
            // Every holder made by onCreateViewHolder is wrapped through wrapInVH, so this cast
            // covers all view types.
            val holder = baseHolder as ComponentViewHolder<*>
            val item = postDetail[position]

            when (item) {
                is ContentItem -> {
                    // The post card row is filled by the binder chosen in init, then redrawn.
                    binder.populateComponent(holder.component, postDetail.card)
                    holder.component.renderAndPopulate()
                }
                is CommentItem -> {
                    val component = holder.component as CommentComponent
                    membershipJobs.remove(component)?.cancel()
                    // Runs on the component's lifecycle scope; a join or leave event for any space
                    // rebinds that row's action bar handler.
                    membershipJobs[component] = component.lifecycleScope.launch {
                        eventBus.subscribe().collect { event ->
                            if (event is UserJoinedSpaceEvent || event is UserLeftSpaceEvent) {
                                component.bindCommentActions()
                            }
                        }
                    }

                    val model = component.model
                    model.comment = item.comment
                    model.setThemeContext(postDetail.card.contextTheme)
                    // Highlights the comment the screen was opened to scroll to.
                    model.toggleHighlight(model.comment.id == scrollToCommentId)

                    model.setOnAttributionClickListener { model.comment.openAuthor() }
                    model.setOnCheerIconClickListener {
                        model.comment.toggleCheer(this@PostDetailFragment) { component.renderAndPopulate() }
                    }
                    model.setOnReplyIconClickListener {
                        // Members start a reply at once. For non-members the action bar handler is
                        // rebound, so the membership prompt takes effect.
                        if (membershipCheckAction == null) {
                            startReplyToComment(model.comment)
                        } else {
                            component.bindCommentActions()
                        }
                    }
                    // The reply control scrolls the list to this row's own comment.
                    model.setOnReplyClickListener { scrollToComment(model.comment.id) }
                    model.setOnMediaClickListener { model.comment.openAttachedMedia() }
                    // The options consumer gets the model, the holder, this fragment and this
                    // adapter as its CommentActionHandler.
                    model.setOnOptionsClickListener(CommentOptionsConsumer(model, holder, this@PostDetailFragment, this))

                    component.bindCommentActions()
                }
                is CommentPagerItem -> {
                    val component = holder.component as CommentPagerComponent
                    val model = component.model
                    model.setStyle(postDetail.card.contrastStyle)
                    model.setThemeContext(postDetail.card.contextTheme)
                    model.setCount(item.count)
                    model.setDepth(item.depth)
                    model.setDirection(item.direction)
                    model.setOnClickHandler {
                        // Shows the pager as busy while PostDetail loads more comments, then
                        // redraws the whole list.
                        component.model.markBusy()
                        postDetail.expandPager(this@PostDetailFragment, item) { notifyDataSetChanged() }
                    }
                    component.renderAndPopulate()
                }
                is CommentReplyItem -> {
                    val replyItem = item
                    val component = holder.component as CommentReplyComponent
                    val model = component.model
                    model.setThemeContext(postDetail.card.contextTheme)
                    model.style = postDetail.card.contrastStyle
                    model.setCurrentUserAvatar()
                    model.setDepth(replyItem.depth)
                    model.setText(replyItem.buildText())
                    // Tapping a reply prompt starts a reply to the comment the prompt belongs to.
                    model.setOnClickHandler { startReplyToComment(replyItem.comment) }
                    component.renderAndPopulate()
                }
                else -> {
                    // Logs the item's class name and redraws the placeholder component.
                    Timber.w("Unknown Item Type: ${postDetail[position].javaClass.canonicalName}")
                    holder.component.renderAndPopulate()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            when (type) {
                0 -> {
                    // The post row's component comes from the same binder and is given the card
                    // and this fragment as its feed host when its model accepts them.
                    val component: BaseComponent<*, *> = binder.createComponent()
                    (component.model as? PostCardCompositeModel)?.setCardModelAsPostCard(postCard)
                    (component.model as? BaseCardModel<*, *>)?.feedHost = this@PostDetailFragment
                    component.createView(parent.inflater, parent)
                    return component.wrapInVH()
                }
                1 -> {
                    val component = CommentComponent(CommentModel())
                    component.createView(parent.inflater, parent)
                    return component.wrapInVH()
                }
                2 -> {
                    val component = CommentPagerComponent(CommentPagerModel())
                    component.createView(parent.inflater, parent)
                    return component.wrapInVH()
                }
                3 -> {
                    val component = CommentReplyComponent(CommentReplyModel())
                    component.createView(parent.inflater, parent)
                    return component.wrapInVH()
                }
                else -> {
                    val componentVH = UnimplementedComponent.create()
                    componentVH.createView(parent.inflater, parent)
                    return componentVH.wrapInVH()
                }
            }
        }

        /**
         * The handler method delegates to the private extension below, which sets the action bar
         * handler.
         */
        override fun bindCommentActions(component: CommentComponent) = component.bindCommentActions()

        /**
         * The JvmName is needed because this extension and the member above would both compile to
         * bindCommentActions(CommentComponent) on the adapter, and the two JVM signatures would
         * clash.
         */
        @JvmName("bindOwnCommentActions") private fun CommentComponent.bindCommentActions() {
            model.apply {
                // Null for members, otherwise the join-prompt handler; markDirty redraws the row.
                setOnActionBarClickHandler(membershipCheckAction)
                markDirty()
            }
        }
    }
//    endregion

    /** Binds a comment row's actions (reply, cheer, options) to this screen. */
    interface CommentActionHandler {
        /**
         * Implemented by the adapter, which is passed to CommentOptionsConsumer as the handler.
         */
        fun bindCommentActions(component: CommentComponent)
    }

    /**
     * The argument keys are private, so these factories are the only way the flags, the scroll
     * target and the start-new-comment option get set.
     */
    companion object {
        private const val arg_card_model: String = "card_model"
        private const val arg_for_space_page = "for_space_page"
        private const val arg_for_event_page = "for_event_page"
        private const val arg_start_new_comment = "start_new_comment"
        private const val arg_scroll_to_comment = "scroll_to_comment"

        @JvmStatic
        fun createForEventPage(model: PostCard): PostDetailFragment {
            val fragment = PostDetailFragment()
            // A freshly built fragment has no arguments, so a new Bundle is used; the Boolean and
            // Long values are stored as Serializable.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(arg_card_model to model, arg_for_event_page to true)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForSpacePage(model: PostCard): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(arg_card_model to model, arg_for_space_page to true)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun create(model: PostCard, startNewComment: Boolean): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(arg_card_model to model, arg_start_new_comment to startNewComment)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun create(model: PostCard, scrollToCommentId: Long): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(arg_card_model to model, arg_scroll_to_comment to scrollToCommentId)
                .forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }
    }
}
