/*
 * Builds a fixed placeholder card: a grey, rounded, padded container holding the no_activity_yet
 * text and a create_post button wired to ActionConsumer.openPost. onSetupComponents adds the
 * container to the card first. The text and button are then added as children of the container
 * rather than of the card, so they sit inside its padding and background. Rendering and populating
 * do nothing, because nothing on the card depends on data.
 */
package com.syrino.android.features.feed.cards.empty

import app.actions.ActionConsumer
import com.syrino.android.R
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.features.feed.cards.BaseFeedCardComponent
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

class EmptyUserFeedCardComposite(model : EmptyUserFeedCardModel)
    : BaseFeedCardComponent<EmptyUserFeedCardComposite, EmptyUserFeedCardModel, FeedCard>(model)
{
    /**
     * Kept as a field so that setup can add the text and button into it after it has joined the
     * card.
     */
    private val container : ContainerComponent = ContainerComponent(ContainerModel())

    companion object
    {
        @JvmStatic
        public fun create(): EmptyUserFeedCardComposite
        {
            // Builds the card with a fresh model; @JvmStatic lets Java callers use it as a plain
            // static call.
            return EmptyUserFeedCardComposite(EmptyUserFeedCardModel())
        }
    }

    override fun onSetupComponents()
    {

        container
             .also {
                 // Each component gets createView before its margin, padding, style and model
                 // calls; the text and button below follow the same order.
                 it.createView(getInflater())
                 it.withTopMarginRes(R.dimen.pixel_15dp)
                 it.withPaddingRes(
                           R.dimen.pixel_30dp,
                           R.dimen.pixel_30dp,
                           R.dimen.pixel_60dp,
                           R.dimen.pixel_60dp
                          )
                 it.setStyle(20)
                 it.setCornerRadius(CornerRadius.singleRes(R.dimen.pixel_4dp))
                 it.model.setGrey2Color()
             }
            .let { addComponent(it) }

        TextComponent(TextModel())
                    .also {
                        it.createView(getInflater())
                        it.setStyle(3145728)
                        it.setHorizontalAlignment(1)
                        it.model.setText(R.string.no_activity_yet)
                    }
            .let { container.addChild(it) }

        LegacyButtonComponent(LegacyButtonModel())
                  .also {
                      it.createView(getInflater())
                      it.withTopMarginRes(R.dimen.pixel_30dp)
                      it.setStyle(100)
                      it.model.setTitle(R.string.create_post)
                      it.model.setOnClickHandler(ActionConsumer.openPost)
                  }
            .let { container.addChild(it) }
    }

    /**
     * The content is fixed at setup, so no work is needed on render or populate.
     */
    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
