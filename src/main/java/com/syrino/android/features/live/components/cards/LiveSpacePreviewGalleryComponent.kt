/*
 * Shows a horizontally scrolling row of live space preview cards inside a prompt card.
 * onSetupComponents builds the adapter, a horizontal layout manager and the inner recycler, and it
 * must run before onPopulateView, which uses the lateinit componentAdapter. onPopulateView works
 * out one card height from the screen width, stores it in model.height, then hands the card data
 * to the adapter. The binder copies that height and the single-card flag into every child it
 * binds. Scroll events tie back to the prompt base: starting a scroll removes the prompt, and
 * stopping one calls chooseTarget.
 */
package com.syrino.android.features.live.components.cards

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent

class LiveSpacePreviewGalleryComponent(model: LiveSpacePreviewGalleryModel) :
    BasePromptCardComponent<LiveSpacePreviewGalleryComponent, LiveSpacePreviewGalleryModel, LiveSpacePreviewGalleryCard>(model) {

    companion object {
        const val FULL_WIDTH_PERCENTAGE: Float = 1.0f
        const val NINETY_WIDTH_PERCENTAGE: Float = 0.9f
    }

    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var componentAdapter: ComponentAdapter<LiveSpacePreviewCard>
    /**
     * Created eagerly, unlike the lateinit fields, so onRenderLayout and onPopulateView can reach
     * it at any point.
     */
    var recyclerComponent = RecyclerComponent(RecyclerModel())

    override fun onPopulateView() {
        // Space not taken by cards: one outer margin plus either the other outer margin or two inner gaps
        val sideMargin = ContextResolver.getDimensionPixelSize(this, R.dimen.live_video_card_outer_margin) +
            if (model.cardModel.isSingleCard) {
                ContextResolver.getDimensionPixelSize(this, R.dimen.live_video_card_outer_margin)
            } else {
                ContextResolver.getDimensionPixelSize(this, R.dimen.live_video_card_inner_margin) * 2
            }
        // One card spans the full screen width; several cards each get 90% of it.
        val widthPercentage = if (model.cardModel.isSingleCard) FULL_WIDTH_PERCENTAGE else NINETY_WIDTH_PERCENTAGE
        // Card width is screenWidth * pct - sideMargin, and height is that width divided by
        // AspectRatio.getRatio(2), truncated to Int. For example, with a 1080 px screen, several
        // cards and a 64 px sideMargin: 1080 * (0.9 - 64/1080) = 972 - 64 = 908 px of width before
        // the ratio is applied.
        model.height = MNDimen.fromDimension(
            (Config.getScreenWidth()
                .times(widthPercentage - (sideMargin.toFloat() / Config.getScreenWidth())) / AspectRatio.getRatio(
                2
            )).toInt()
        )

        // Lets the card model trigger this component's removePrompt.
        model.cardModel.onPromptRemoved = MNConsumer { removePrompt() }
        // The height is set above first, because populateComponent reads model.height when each
        // child is bound.
        componentAdapter.updateSource(model.cardModel)

        // The recycler takes the same height as the cards so the row fits them exactly.
        recyclerComponent.model.height = model.height
        recyclerComponent.renderAndPopulate()
    }

    override fun onRenderLayout() {
        recyclerComponent.renderLayout()
    }

    override fun onSetupComponents() {
        componentAdapter =
            ComponentAdapter.create(MBApplication.getMainActivity(), LiveSpacePreviewGalleryCard(FeedData()), rootView.context).apply {
                registerComponentBinder(object : ComponentBinder<LiveSpacePreviewCard> {
                    override fun createComponent(): BaseComponent<*, *> =
                        LiveSpacePreviewComponent(LiveSpacePreviewModel())

                    override fun populateComponent(
                        component: BaseComponent<*, *>,
                        data: LiveSpacePreviewCard
                    ) {
                        (component as LiveSpacePreviewComponent).model.cardModel = data
                        // Only a lone card is centred.
                        component.model.cardModel.isCentered = model.cardModel.isSingleCard
                        component.model.cardHeight = model.height
                        // Marks the child model changed so it re-renders with the new data and
                        // height.
                        component.model.markDirty()
                    }

                    // Every item goes through this binder, so each item becomes a
                    // LiveSpacePreviewComponent.
                    override fun canBind(data: LiveSpacePreviewCard): Boolean = true

                    override fun toString(): String = "Live Space Preview Binder"
                })
            }
        // Horizontal and not reversed, so items run left to right.
        layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)

        recyclerComponent.apply {
            // Uses the same outer and inner margin dimensions that onPopulateView subtracts, so
            // the computed card width matches the real spacing.
            model.itemDecorator = CarouselDecoration(
                R.dimen.live_video_card_outer_margin, R.dimen.live_video_card_inner_margin
            )
            model.adapter = componentAdapter
            model.layoutManager = layoutManager
            model.enableNestedScrolling = true
            model.isSwipeToRefreshEnabled = false
            model.overScrollMode = View.OVER_SCROLL_NEVER
            // Any scroll hides the prompt.
            model.onStartScroll = MNConsumer { removePrompt() }
            model.onStopScroll = MNAction { chooseTarget() }
        }
        addComponent(recyclerComponent)
    }
}
