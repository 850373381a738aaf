package com.syrino.android.features.feed.components.posts

import app.actions.CaptureConsumer
import app.billing.DeferredConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

/**
 * Card of an ordinary post (type "tip", a MiveRoCard): who posted it and where, its text, its
 * attachment, location and date, tags, and the action bar (feed) or the cheer bar (detail). A tap
 * opens the post in detail; a tap on its image shows the image full size.
 */
class MiveRoComposite(model: MiveRoCompositeModel) : PostCardComposite<MiveRoComposite, MiveRoCompositeModel, MiveRoCard>(model) {

    private lateinit var bodyTextComponent: TextComponent

    override fun onSetupComponents() {
        super.onSetupComponents()
        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()

        createStory()
        createAttributionTitle()
        createMediaComposite()
        createLocationAndDateText()
        createTags()
        bodyTextComponent = TextComponent(TextModel())
        if (isDetailMode) createCheerBar() else createActionBar()
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        headerContainerComponent.clearChildren()
        containerComponent.clearChildren()
        footerContainerComponent.clearChildren()
        height = model.height.get(this)
        minimumHeight = model.minimumHeight.get(this)

        val card = postCard
        addStory(headerContainerComponent)
        if (card.shouldShowAttribution) addAttributionTitle(headerContainerComponent)

        // A post with a background image shows that image full size on a tap; any other opens.
        if (card.hasBackgroundImage) containerComponent.model.setOnClickHandler(CaptureConsumer(card, 5))
        else containerComponent.model.setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })

        if (card.postText.isNotBlank()) {
            bodyTextComponent.withDefaultHorizontalMargins()
                .withTopMarginRes(R.dimen.pixel_16dp)
                .model
                .setOnClickHandler(MNDebouncer().debouncedConsumer { onCardClicked() })
                .setTextAsHtml(card.postText)
            if (isDetailMode) bodyTextComponent.model.clearMaxLines() else bodyTextComponent.model.setMaxLines(6)
            containerComponent.addChild(bodyTextComponent)
        }

        if (card.hasMainImage || card.hasFileAttachment || card.hasEmbeddedLink || card.hasVideoAttachment) {
            // a video plays on a tap (its attachment's own)
            addMediaComposite(containerComponent, false, if (card.hasVideoAttachment) null else MNAction { onCardClicked() })
            if (card.hasMainImage) mediaComposite.model.setOnClickHandler(DeferredConsumer(card, 4))
        }

        addLocationAndDateText()
        if (card.shouldShowTags) addTags()

        if (isDetailMode) {
            if (card.cheeringEnabled) addCheerBar()
        } else {
            toggleBodyOverlay(isVideoProcessing)
            if (isVideoProcessing) addProgressBar() else removeProgressBar()
            addActionBar(footerContainerComponent)
        }
    }
}
