package com.syrino.android.features.feed.components

import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import app.listeners.carousel.DeferredAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.ViewImageDialog

/**
 * Base of every feed card showing a post (PC). The card is a white container holding a header, a
 * body (containerComponent) and a footer, each created on demand by the subclass. In feed mode a
 * tap opens the post in detail; in detail mode (FeedContext of the host) it does nothing.
 */
abstract class PostCardComposite<C : PostCardComposite<C, M, PC>, M : PostCardCompositeModel, PC : PostCard>(
    model: M
) : BaseCompositeComponent<C, PostCardCompositeModel>(model) {

    lateinit var mainContainerComponent: ContainerComponent
    lateinit var headerContainerComponent: ContainerComponent
    lateinit var containerComponent: ContainerComponent
    lateinit var footerContainerComponent: ContainerComponent
    private var progressBar: ProgressBarComponent? = null
    private lateinit var storyComponent: StoryComponent
    private lateinit var tagComponent: TagComponent
    lateinit var mediaComposite: MediaAttachmentComposite
    private lateinit var locationAndDateText: TextComponent
    lateinit var actionBar: ActionBarComponent
    lateinit var cheerBar: LegacyCheerBarComponent
    lateinit var attributionTitle: AttributionComponent

    @Suppress("UNCHECKED_CAST")
    val postCard: PC get() = model.cardModel as PC

    val isDetailMode: Boolean
        get() = model.feedHost.isHostDetailMode || FeedContext.isDetailMode(model.feedHost.hostContext)

    /** A video post whose upload the server is still transcoding. */
    @get:JvmName("videoProcessing")
    val isVideoProcessing: Boolean get() = isVideoProcessing()

    fun isVideoProcessing(): Boolean = postCard.post.isVideo && postCard.post.status == "processing"

    /** The card's height in pixels; written to its root view's layout params. */
    var height: Int = 0
        set(value) {
            field = value
            rootView?.layoutParams?.let { it.height = value; rootView.layoutParams = it }
        }

    var minimumHeight: Int = 0
        set(value) {
            field = value
            rootView?.minimumHeight = value
        }

    override fun onSetupComponents() {
        mainContainerComponent = ContainerComponent.createWhiteCard()
        addComponent(mainContainerComponent)
        // In detail the card sets up the host's title (a course lesson shows its own).
        if (isDetailMode) {
            onSetupTitle(model.feedHost.hostTitle)
            model.feedHost.refreshHostTitle()
        }
    }

    /** Lets a card set up the host's title; cards without a title of their own leave it as is. */
    open fun onSetupTitle(titleModel: TitleModel) {}

    fun createAndAddHeaderContainer() {
        headerContainerComponent = ContainerComponent.create()
        mainContainerComponent.addChild(headerContainerComponent)
    }

    fun createAndAddContainer() {
        containerComponent = ContainerComponent.create()
        mainContainerComponent.addChild(containerComponent)
    }

    fun createAndAddFooterContainer() {
        footerContainerComponent = ContainerComponent.create()
        mainContainerComponent.addChild(footerContainerComponent)
    }

    fun createStory() {
        storyComponent = StoryComponent(StoryModel())
    }

    /** Adds the post's story line (where and to whom it was posted) to [container]. */
    fun addStory(container: ContainerComponent) {
        storyComponent.model.setFeedContext(model.feedHost.hostContext).postCard = postCard
        container.addChild(storyComponent)
    }

    fun createMediaComposite() {
        mediaComposite = MediaAttachmentComposite(MediaAttachmentModel())
    }

    /** Adds the post's attachment to [container], small or full size; a tap runs [onClick] (none: the attachment's own). */
    fun addMediaComposite(container: ContainerComponent, small: Boolean, onClick: MNAction?) {
        mediaComposite.model.apply {
            attachment = postCard.postAttachment
            size = if (small) 1 else 0
            setOnClickHandler(onClick?.let { action -> MNConsumer<MediaAttachmentModel> { action.run() } })
        }
        container.addChild(mediaComposite)
    }

    fun createLocationAndDateText() {
        locationAndDateText = TextComponent(TextModel()).withDefaultHorizontalMargins()
    }

    /** Adds the post's location (when shown) and date under the body. */
    fun addLocationAndDateText() {
        locationAndDateText.model.setText(postCard.buildLocationAndDateText(isDetailMode))
        containerComponent.addChild(locationAndDateText)
    }

    fun createTags() {
        tagComponent = TagComponent(TagModel()).withDefaultHorizontalMargins()
    }

    /** Adds the post's tags to the body; a tap on one goes to its space. */
    fun addTags() {
        tagComponent.model.apply {
            card = postCard
            isDetailMode = this@PostCardComposite.isDetailMode
            contrastStyle = postCard.contrastStyle
            onTagClickListener = MNBiConsumer { _, tag -> tag.goToSpace() }
        }
        containerComponent.addChild(tagComponent)
    }

    fun createActionBar() {
        actionBar = ActionBarComponent(ActionBarModel())
    }

    /** Adds the bar of cheer, comment and more to [container] (the footer in the feed). */
    fun addActionBar(container: ContainerComponent) {
        actionBar.model.apply {
            feedHost = model.feedHost
            postCardModel = postCard
            markDirty()
        }
        container.addChild(actionBar)
    }

    fun createCheerBar() {
        cheerBar = LegacyCheerBarComponent(LegacyCheerBarModel())
    }

    /** Adds the bar of who cheered, with the cheer button (detail mode). */
    fun addCheerBar() {
        cheerBar.model.postCard = postCard
        cheerBar.model.feedHost = model.feedHost
        cheerBar.model.markDirty()
        containerComponent.addChild(cheerBar)
    }

    fun createAttributionTitle() {
        attributionTitle = AttributionComponent(AttributionModel())
    }

    /** Adds who posted (avatar, name, title) to [container]; a tap opens their profile. */
    fun addAttributionTitle(container: ContainerComponent) {
        val member = postCard.attributedUser
        attributionTitle.model
            .updateFromMember(member, postCard.contextSpace)
            .setOnAvatarAndTitleClickListener { member.visitMemberProfile() }
            .markDirty()
        container.addChild(attributionTitle)
    }

    /** Opens the post in detail, unless the card already is the detail; a course item passes the course's access checks first. */
    fun onCardClicked() {
        if (isDetailMode) return
        if (postCard is CourseItemCard) ContentController.selectCard(postCard).go() else postCard.getFragment().show()
    }

    fun viewPostInDetails(source: Any?) = onCardClicked()

    fun viewImageInDetails(source: Any?) {
        ViewImageDialog.createUsingUrl(postCard.thumbnailImageUrl).show()
    }

    /** Dims the card's body while shown (a video still processing). */
    fun toggleBodyOverlay(show: Boolean) {
        if (::containerComponent.isInitialized && containerComponent.hasRootView()) {
            containerComponent.rootView.alpha = if (show) 0.5f else 1f
        }
    }

    /** Adds, once, a bar under the body that follows the video's estimated processing progress. */
    fun addProgressBar() {
        if (progressBar != null) return
        val barModel = ProgressBarModel()
        barModel.currentProgress = (postCard.getEstimatedVideoProgress() * 100).toInt()
        barModel.tickHandler = Pair(1000L, DeferredAction(barModel, this, 1))
        progressBar = ProgressBarComponent(barModel).also { mainContainerComponent.addChild(it) }
    }

    fun removeProgressBar() {
        val bar = progressBar ?: return
        bar.model.tickHandler = null
        mainContainerComponent.removeChild(bar)
        progressBar = null
    }
}
