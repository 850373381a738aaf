/*
 * An article post card that renders either as a compact feed preview or, in detail mode, as the
 * full article with web content, attribution, cheering and course-lesson controls.
 * onSetupComponents creates the child components once, and onPopulateView fills them and adds them
 * in display order each time the card is populated. For a course lesson opened by a member,
 * populating records a "viewed" progress, fetchMorePosts then loads the next lesson and
 * buildCourseControls rebuilds coursesContainer. Completing a lesson runs markLessonProgress, then
 * onLessonCompleted, then buildCourseControls again. Any network failure stores a retry in
 * reloadAction, which showReloadAction turns into a reload card, and each success clears it.
 */
package com.syrino.android.features.feed.components.articles

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.asFlexSpace
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.getLayoutInflater
import com.syrino.android.extensions.iff
import com.syrino.android.features.course.CourseHelper
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardComponent
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.fragments.MBFragment
import app.handlers3.ActivityEventConsumer

class ArticleComposite(model: ArticleCompositeModel) : PostCardComposite<ArticleComposite, ArticleCompositeModel, ArticleCard>(model) {
    private lateinit var storyAndAttributionContainer: ContainerComponent
    private lateinit var topBodySpacer: DividerComponent
    private lateinit var titleTextComponent: TextComponent
    private lateinit var bodyTextComponent: TextComponent
    /**
     * This field and the five after it are assigned only inside the isDetailMode branch of
     * onSetupComponents, so reading any of them on a feed-mode card throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webViewComponent: HtmlComponent
    private lateinit var coursesContainer: ContainerComponent
    private lateinit var coursesLoadingPlaceholder: PlaceholderComponent
    private lateinit var lessonActionCard: ActionCardComponent
    lateinit var nextLessonNavigation: PostNavigationCardComponent
    private lateinit var bottomMemberAttribution: MemberAttributionCardComponent
    private lateinit var bottomBodySpacer: DividerComponent
    /**
     * Next lesson as returned by fetchMorePosts; when it is empty, buildCourseControls shows the
     * completion message instead of a link to it, and onLessonCompleted fetches it before
     * rebuilding.
     */
    var nextLesson = PostData()
    /**
     * Set by onLessonCompleted so isLessonCompleted turns true at once, without waiting for the
     * course's own completion state to change.
     */
    var lessonCompleted = false
    /**
     * Non-null means the last network step failed and holds the call that repeats it; every
     * success path sets it back to null.
     */
    var reloadAction: MNAction? = null

    /**
     * Marks lessonActionCard dirty, then requests the post after this one. On success it stores
     * the result and runs onFinished; on failure the stored retry passes the same onFinished
     * along, so the controls are still rebuilt once a retry succeeds.
     */
    fun fetchMorePosts(onFinished: MNAction) {
        lessonActionCard.model.markDirty()
        NetworkPresenter.getMorePosts(
            this.fragment,
            this.model.cardModel.postId,
            { nextLesson ->
                this.nextLesson = nextLesson
                this.reloadAction = null
                onFinished.run()
            },
            {
                // Retrying repeats the same request
                this.reloadAction = MNAction { fetchMorePosts(onFinished) }
                showReloadAction()
            }
        )
    }

    private val spaceId get() = this.model.cardModel.owningSpaceId
    /**
     * Resolved on every access from the navigator, so callbacks that run later use whichever
     * fragment is current at that time.
     */
    val fragment: MBFragment get() = FragmentNavigator.getCurrentFragment()

    /** The screen that runs this card's delayed steps (the fragment it is shown in). */
    fun delayHandler(): MBFragment = fragment
    /**
     * Falls back to Course.EMPTY when the space is not a flex space or has no course feature, so
     * callers never deal with null.
     */
    val course: Course<*> get() = this.space.asFlexSpace()?.courseFeature ?: Course.EMPTY
    
    /**
     * True only for course items, and then when either the course reports the post completed or
     * this card has recorded completion locally.
     */
    private val isLessonCompleted get() = this.postCard.isCourseItem && (this.course.isCompleted(this.postCard.postId) || this.lessonCompleted)

    /**
     * Rebuilds coursesContainer from scratch and needs the post card to be a CourseItemCard, since
     * the cast fails otherwise. Example: a member on an unfinished lesson with "button" criteria
     * gets spaceIsMine false, postTypeHasActions true and showDivider true, so 10dp top padding, a
     * clickable action card with button text, a 40dp divider, the next-lesson card and a closing
     * 20dp divider.
     */
    fun buildCourseControls() {
        val card = this.postCard as CourseItemCard
        this.coursesContainer.clearChildren()
        val spaceIsMine = this.space.isHostOrModerator()
        val postTypeHasActions = spaceIsMine || card.hasCompletionCriteria("visited", "button", "video")
        val showDivider = !spaceIsMine && !this.isLessonCompleted && "button" == card.completionCriteria
        // Less top padding when an action card may be shown, more when only the navigation card
        // follows.
        this.coursesContainer.withTopPaddingRes(if (postTypeHasActions) R.dimen.pixel_10dp else R.dimen.pixel_40dp)

        if (postTypeHasActions) {
            // An "action" card only reports state (host subtitle or completed state) and gets no
            // click handler further down.
            val isAction = spaceIsMine || this.isLessonCompleted
            val cardModel = ActionCardModel()
                .setTitleText(CourseHelper.getActionCardTitle(this.spaceId, card, nextLesson))
                .setHasDivider(showDivider)
                .setThemeContext(this.space)
                .markIdle()

            val cardComponent = ActionCardComponent(cardModel).setStyle(1)

            if (spaceIsMine) {
                cardModel.setSubTitleText(MNString.fromStringRes(R.string.host_completion_subtitle))
            } else if (isAction) {
                // With no next lesson to go to, the completed-state card is shown disabled.
                if (this.nextLesson.isEmpty) cardModel.markDisabled()
                cardModel.setStateLessonCompleted(spaceId, card, nextLesson)
            } else {
                val failure = this.reloadAction

                // A pending failure replaces the action card with the reload card instead of
                // setting it up again.
                if (failure != null) {
                    showReloadAction()
                } else when (card.completionCriteria) {
                    "visited" -> markLessonProgress(true, this::onLessonCompleted)
                    "video" -> {
                        cardModel.setPictureResId(R.drawable.stopwatch_24)
                        cardModel.removeButton()
                        cardComponent.setPictureStyle(1)}
                    "button" -> cardModel.setButtonText(CourseHelper.getActionCardButtonText(spaceId, card.post))
                    else     -> { cardModel.setButtonText(CourseHelper.getActionCardButtonText(spaceId, card.post))}
                }
            }

            // Only non-action cards are tappable; a tap records completion and onLessonCompleted
            // then rebuilds these controls.
            if (!isAction) cardComponent.model.setOnClickHandler { markLessonProgress(true, this::onLessonCompleted) }
            // The card is added only if it ended up with a title or subtitle, so a card with
            // nothing to show stays out of the container.
            if (cardModel.titleText.isNotBlank() || cardModel.subTitleText.isNotBlank()) this.coursesContainer.addChild(cardComponent)
        } else LoadingDialog.close()

        if (showDivider) this.coursesContainer.addChild(DividerComponent.spaceDivider40dp())
        else this.coursesContainer.addChild(DividerComponent.spaceDivider10dp())

        // Without a next lesson the navigation card takes style 1 and shows the course-completion
        // message, and no click handler is set on it here.
        if (nextLesson.isEmpty) {
            this.nextLessonNavigation.setStyle(1).model
                .setMessage(CourseHelper.getNavigationCardCompletionMessage(this.spaceId, this.postCard.post))

            this.coursesContainer.addChild(this.nextLessonNavigation)
        } else {
            this.nextLessonNavigation.model
                .setPostTitle(nextLesson.title)
                .setTimeUnlockedAsSubtitle(this.course.getPostUnlockDate(nextLesson.id).orEmpty())

            // Locked lessons get style 1, unlocked ones style 0; the click handler below is set in
            // both cases.
            if (this.course.isLocked(nextLesson.id)) this.nextLessonNavigation.setStyle(1)
            else this.nextLessonNavigation.setStyle(0)

            this.nextLessonNavigation.model.setOnClickHandler { navigateToNextLesson() }
            this.coursesContainer.addChild(this.nextLessonNavigation)
        }

        if (showDivider) this.coursesContainer.addChild(DividerComponent.spaceDivider20dp())
        // Marks the container dirty so the rebuilt children are drawn.
        this.coursesContainer.model.markDirty()
    }

    /**
     * Does nothing unless a retry is pending. Otherwise it empties coursesContainer and reuses
     * lessonActionCard as a reload card; a tap shows it busy and runs the retry, whose own success
     * path rebuilds the container.
     */
    fun showReloadAction() {
        val action = this.reloadAction ?: return

        this.coursesContainer.clearChildren()
        this.lessonActionCard.model.apply {
            setOnClickHandler {
                markBusy()
                action.run()
            }
            setTitleText(R.string.something_went_wrong_reload)
            setSubTitleText(R.string.reload)
            setHasDivider(false)
            markIdle()
            markDirty()
        }
        this.coursesContainer.addChild(this.lessonActionCard)
    }

    /** Runs once, after [loadVideo] has loaded the post again. */
    var pendingVideoAction: MNAction? = null

    /** The post's video is prepared once the server is done processing it. */
    fun isVideoReady(): Boolean = !isVideoProcessing()

    /** Populates the card again, so that it shows the post's video as it now stands. */
    fun showVideo() {
        this.renderAndPopulate()
    }

    /** Fetches the post again, shows its video and then runs [pendingVideoAction]. */
    fun loadVideo() {
        // On failure only an error dialog is shown and pendingVideoAction stays set, so a later
        // successful load still runs it.
        this.postCard.refresh(this.fragment,
            {
                showVideo()
                val action = this.pendingVideoAction
                // Cleared before running, so the action runs at most once even if it starts
                // another load.
                this.pendingVideoAction = null
                action?.run()
            },
            { DialogUtil.showError(it) })
    }

    /**
     * Looked up by owning space id on every access rather than cached.
     */
    val space: OwnableSpace get() = OwnableSpace.get(this.postCard.owningSpaceId)

    private fun navigateToNextLesson() {
        // Replaces the current screen with the next lesson's detail fragment.
        FragmentNavigator.replace(nextLesson.toFeedCard().getFragment())
    }

    /**
     * Shows a busy state and then sends "completed" or "viewed" progress for this post. If the
     * action card is on screen it spins; otherwise the container is replaced by a spinner
     * placeholder, sized to the container's current height when it has a root view or given style
     * 4 when it has none.
     */
    fun markLessonProgress(completed: Boolean, action: MNAction) {
        if(this.coursesContainer.hasChild(this.lessonActionCard)) this.lessonActionCard.model.markBusy()
        else {
            if(this.coursesContainer.rootView == null) this.coursesLoadingPlaceholder.setStyle(4)
            else this.coursesLoadingPlaceholder.setCustomHeight(this.coursesContainer.rootView.height)

            this.coursesContainer.clearChildren()
            this.coursesContainer.addChild(this.coursesLoadingPlaceholder)
        }

        this.course.markProgress(this.fragment, this.postCard.postId, if (completed) "completed" else "viewed",
            {
                this.reloadAction = null
                action.run()
            },
            {
                // Retrying repeats the same progress update
                this.reloadAction = MNAction { markLessonProgress(completed, action) }
                showReloadAction()
            })
    }

    /**
     * Records completion locally, then rebuilds the controls, fetching the next lesson first only
     * if it is not known yet.
     */
    private fun onLessonCompleted() {
        this.lessonCompleted = true
        if(this.nextLesson.isEmpty) {
            fetchMorePosts(this::buildCourseControls)
        } else this.buildCourseControls()
    }

    /**
     * Clears and refills the whole card on each populate; the order of the addChild calls below is
     * the vertical order on screen.
     */
    override fun onPopulateView() {
        containerComponent.clearChildren()
        height = this.model.height.get(this)
        minimumHeight = this.model.minimumHeight.get(this)

        containerComponent.setStyle(10)
            .model.setOnClickHandler(MNDebouncer().debouncedConsumer { this.onCardClicked() })
        containerComponent.model.setWhiteColor()

        // Detail view of a "space_page" post also turns the hosting feed's background white.
        if (isDetailMode && postCard.postType == "space_page") {
            this.model.feedHost.setHostBackgroundColor(ContextResolver.getColor(this, R.color.white))
        }

        this.containerComponent.renderAndPopulate()

        // In the feed, a post whose video is still processing gets a body overlay and a progress
        // bar, which are removed again once processing ends.
        if (!isDetailMode) {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) {
                addProgressBar()
            } else {
                removeProgressBar()
            }
        }

        // Feed previews with a main image use it as the story container's background at a fixed
        // minimum height, and tapping it opens the image.
        if (this.postCard.hasMainImage && !isDetailMode) {
            this.storyAndAttributionContainer.setStyle(10)
                .model.setMinimumHeight(ContextResolver.getDimen(this, R.dimen.article_bg_image_height))
                .setBackgroundImageUrl(this.postCard.getHeaderImageUrl(this.viewContext))
                .setOnClickHandler(::viewImageInDetails)
        } else {
            this.storyAndAttributionContainer.model
                .clearFixedHeight()
                .clearBackgroundImageUrl()
        }

        // A play icon marks video posts, but only when a header image is shown.
        if (this.postCard.hasMainImage && this.postCard.post.isVideo && !isDetailMode) {
            this.storyAndAttributionContainer.model.setIconOverlay(
                R.drawable.play_button_40,
                40
            )
        } else {
            this.storyAndAttributionContainer.model.clearIconOverlay()
        }

        addMediaComposite(storyAndAttributionContainer, false) { this.onCardClicked() }
        addStory(storyAndAttributionContainer)
        if (this.postCard.shouldShowAttribution) {
            addAttributionTitle(this.storyAndAttributionContainer)
        }
        this.containerComponent.addChild(this.storyAndAttributionContainer)

        if(isDetailMode && this.postCard.shouldShowTags) {
            addTags()
        }

        this.containerComponent.addChild(topBodySpacer)
        this.titleTextComponent.withTopMarginRes(R.dimen.pixel_16dp)
        this.titleTextComponent.withDefaultHorizontalMargins()
        // Detail mode uses title style 12 and unlimited lines; feed mode uses style 11 and at most
        // two lines.
        this.titleTextComponent.setStyle(iff(isDetailMode, 12, 11))
        val titleTextModel = this.titleTextComponent.model
        titleTextModel.setOnClickHandler(MNDebouncer().debouncedConsumer { this.onCardClicked() })
        titleTextModel.setTextAsHtml(this.postCard.postTitle)

        when {
            isDetailMode -> titleTextModel.clearMaxLines()
            else -> titleTextModel.setMaxLines(2)
        }

        titleTextModel.setOnClickHandler(::viewPostInDetails)
        this.containerComponent.addChild(this.titleTextComponent)

        // Detail mode shows the full article HTML in a web view with JavaScript enabled and the
        // post's share link as base URL; links go to the article link handler and videos open in a
        // new activity.
        if (isDetailMode) {
            this.webViewComponent
                .setCustomUrlRequestHandler(ActivityEventConsumer.articleLink)
                .setOpenVideoHandler { _, intent -> this.viewContext.startActivity(intent) }
                .model
                .setJSEnabled(true)
                .setBaseUrl(this.postCard.shareLink)
                .setHtml(postCard.getArticleFullText(viewContext))
                .setMimeTextHtml()
                .setTextEncodingUtf8()
                .setScrollType(0)
            this.containerComponent.addChild(this.webViewComponent)

            // Members on a course lesson record a "viewed" progress; the course container is added
            // now and filled once the next lesson is fetched. Other posts show location and date
            // instead.
            if(this.postCard.isCourseItem && this.postCard.owningSpaceTag.isMember) {
                markLessonProgress(false, this::onLessonViewed)
                this.containerComponent.addChild(this.coursesContainer)
            } else {
                addLocationAndDateText()
            }

            if (this.postCard.shouldShowAttribution) {
                // Course items credit the attributed user, every other post its creator.
                val user: MemberData = when {
                    this.postCard.isCourseItem -> this.postCard.feedData.post.attributedUser
                    else -> this.postCard.feedData.post.creator
                }
                this.bottomMemberAttribution.setStyle(2)
                    .model
                    .setThemeContext(model.cardModel.contextTheme)
                    .updateFromMember(user, model.cardModel.contextSpace)
                    .setOnClickHandler { user.visitMemberProfile() }

                // Course items add extra top spacing and the member's attribution title, themed by
                // the owning space.
                if(postCard.isCourseItem) {
                    val attributionTitle = user.getAttributionTitle(this.space)
                    this.bottomMemberAttribution.withTopMarginRes(R.dimen.pixel_40dp).model
                        .setThemeContext(this.postCard.owningSpaceTag)
                        .setSegment(attributionTitle.get(this.viewContext))
                }

                this.containerComponent.addChild(this.bottomMemberAttribution)
            }

            if (this.postCard.cheeringEnabled) {
                addCheerBar()
            }
        } else {
            toggleBodyOverlay(isVideoProcessing)

            // Feed previews show at most three lines of the plain article text, and only when that
            // text is not blank.
            if (!this.postCard.articleSimpleText.isBlank()) {
                this.bodyTextComponent.withDefaultHorizontalMargins()
                    .setStyle(110)
                    .model
                    .setOnClickHandler(MNDebouncer().debouncedConsumer { this.onCardClicked() })
                    .setMaxLines(3)
                    .setTextAsHtml(this.postCard.articleSimpleText)
                this.containerComponent.addChild(bodyTextComponent)
            }

            addLocationAndDateText()
            this.containerComponent.addChild(this.bottomBodySpacer)

            if(this.postCard.shouldShowTags) {
                addTags()
            }

            addActionBar(this.footerContainerComponent)

            // contrastStyle 1 makes the main container transparent, 2 uses the space theme's
            // button color, and any other value uses white.
            when (this.postCard.contrastStyle) {
                1 -> this.mainContainerComponent.model.setBackgroundColor(MNColor.transparent)
                2 -> {
                    val controlElementColor = this.postCard.contextSpace.theme.buttonColor
                    this.mainContainerComponent.model.setBackgroundColor(controlElementColor)
                }
                else -> this.mainContainerComponent.model.setBackgroundColor(MNColor.white)
            }
        }
    }

    /**
     * After a view is recorded the next lesson is always fetched, and the controls are built once
     * it arrives.
     */
    private fun onLessonViewed() {
        fetchMorePosts(this::buildCourseControls)
    }

    /**
     * Intentionally empty: all layout work happens in onSetupComponents and onPopulateView.
     */
    override fun onRenderLayout() {}

    /**
     * Creates every child component once, before any populate. Detail-only components are created
     * only in detail mode, matching the detail-only branches of onPopulateView.
     */
    override fun onSetupComponents() {
        super.onSetupComponents()
        val rootView = getRootView()
        val inflater = rootView.getLayoutInflater()

        this.createAndAddHeaderContainer()
        this.createAndAddContainer()
        this.createAndAddFooterContainer()

        this.storyAndAttributionContainer = ContainerComponent.create().apply { createView(inflater) }

        createMediaComposite()
        createStory()
        createAttributionTitle()

        this.topBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }
        this.titleTextComponent = TextComponent(TextModel()).apply { createView(inflater) }
        this.bodyTextComponent = TextComponent(TextModel()).apply {
            createView(inflater)
            withTopMarginRes(R.dimen.pixel_16dp)
        }

        if (isDetailMode) {
            this.webViewComponent =
                HtmlComponent(HtmlModel()).apply {
                    createView(inflater)
                    withTopMarginRes(R.dimen.pixel_16dp)
                }

            this.coursesContainer = ContainerComponent.createBox().apply {
                createView(inflater)
                withTopMarginRes(R.dimen.pixel_40dp)
                withTopPaddingRes(R.dimen.pixel_40dp)
                withBottomPaddingRes(R.dimen.pixel_40dp)
                withLeftPaddingRes(R.dimen.pixel_16dp)
                withRightPaddingRes(R.dimen.pixel_16dp)
                model.setLightColor(false)
            }

            this.coursesLoadingPlaceholder = PlaceholderComponent.darkSpinnerPlaceholder().apply { createView(inflater) }

            this.lessonActionCard = ActionCardComponent(ActionCardModel()).apply { createView(inflater) }

            // Inflated with coursesContainer's root view as parent, so coursesContainer has to be
            // created before this line.
            this.nextLessonNavigation = PostNavigationCardComponent(PostNavigationCardModel()).apply { createView(inflater, this@ArticleComposite.coursesContainer.rootView as ViewGroup) }

            // Created without createView here, unlike the components around it.
            this.bottomMemberAttribution = MemberAttributionCardComponent(MemberAttributionCardModel())
            createCheerBar()
        }

        this.bottomBodySpacer = DividerComponent.spaceDividerFullWeight().apply { createView(inflater) }
        createLocationAndDateText()
        createTags()
        createActionBar()
    }

    /**
     * Sets the [ArticleComposite]'s [TitleModel]
     */
    override fun onSetupTitle(titleModel: TitleModel) {
        // Course lessons take the post title, color style 100 and the post's theme; every other
        // card only sets color style 0.
        super.onSetupTitle(titleModel)
        when (val card = this.postCard) {
            is CourseItemCard -> {
                titleModel.setTitle(card.postTitle)
                titleModel.setColorStyle(100)
                titleModel.setThemeContext(this.postCard.contextTheme)
            }

            else -> titleModel.setColorStyle(0)
        }
    }
}
