/*
 * Builds a feed screen from one RecyclerComponent, whose adapter, layout manager, decoration,
 * empty state and scroll and refresh callbacks are all wired up in onSetupComponents from the
 * FeedModel passed in. Scroll, scrolled-from-top and pull-to-refresh events flow from the recycler
 * into FeedModel signals, which forward them to whatever listeners the host has set. In the other
 * direction, the composite listens to the FeedInstance for added, refreshed and removed items and
 * for staleness. It converts each data index to an adapter index before notifying the adapter.
 * onSetupComponents must run before any method that touches componentAdapter or layoutManager,
 * because both are lateinit.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.models.Feed
import android.os.Bundle
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptSetCard
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.DynamicIndexablePageableModel
import com.syrino.android.features.feed.decorations.FeedDecoration
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class FeedComposite(
    model: FeedModel,
) : BaseCompositeComponent<FeedComposite, FeedModel>(model),
    DynamicIndexablePageableModel.ChangeListener<FeedCard> {

    /**
     * Created together with the composite, unlike the adapter and layout manager, which exist only
     * once onSetupComponents has run.
     */
    val recyclerComponent = RecyclerComponent(model = RecyclerModel())
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Public, but reading it before onSetupComponents throws UninitializedPropertyAccessException.
     */
    lateinit var componentAdapter: ComponentAdapter<FeedCard>

    fun canScrollVertically(direction: Int): Boolean = recyclerComponent.recycler.canScrollVertically(direction)
    fun isRefreshing(): Boolean = recyclerComponent.isRecyclerRefreshing

    fun notifyFeedStopped() {
        componentAdapter.clearLoadingFlags()
    }

    fun notifyHeaderUpdated() {
        recyclerComponent.applyEmptyStatePaddings()
    }

    //region Setup Composite
    override fun onSetupComponents() {
        // Add listener to our DynamicPageableModel that will, when very specific criteria are met, refresh the model
        model.feedModel.attachDynamicChangeListener(this)

        // Initialize ComponentAdapter for composite RecyclerView
        componentAdapter = ComponentAdapter.create(MBApplication.getMainActivity(), model.feedModel, rootView.context)
        FeedBinder.registerAllBinders(model.feedHost, componentAdapter.componentBinders)
        // The header and footer share the adapter with the data rows, so positions from the
        // FeedInstance are data indices and are always mapped through getAdapterIndex or
        // getDataIndex below.
        componentAdapter.header = model.feedHeader
        componentAdapter.footer = model.feedFooter

        // Setup our layoutManager
        layoutManager = LinearLayoutManager(rootView.context)

        // Setup recyclerComponent
        recyclerComponent.model.apply {
            adapter = componentAdapter
            // Qualified with this@FeedComposite because inside apply the bare name resolves to the
            // RecyclerModel's own layoutManager property, which would assign it to itself.
            layoutManager = this@FeedComposite.layoutManager
            itemDecorator = FeedDecoration(model.feedModel)

            //bind model emptyStateComponent
            setEmptyStateComponent(model.emptyStateComponent)
            setEmptyStateAlignment(model.emptyStateAlignment)

            topScrollTriggerLimit = FeedModel.SCROLL_THRESHOLD_LIMIT
            topScrollTriggerAsPercent = true

            enableNestedScrolling = true

            // Only the fourth argument, the percent scrolled, is passed on. FeedModel turns it
            // into hasScrolledFromTop: 25 gives true and 19 gives false against its threshold of
            // 20.
            setOnScrollFromTopListener { _, _, _, percentViewScrolled ->
                model.signalOnScrolledFromTop(percentViewScrolled)
            }

            setOnScrollListener { recyclerModel, dx, dy ->
                model.signalScroll(recyclerModel, dx, dy)
            }

            // A pull-to-refresh is handed to the host as a hard refresh
            setOnRefreshListener {
                // The spinner stops and the recycler is repopulated only when the host runs this
                // continuation. With no hard-refresh listener set, nothing happens.
                model.signalHardRefresh { recyclerComponent.cancelRefresh(); recyclerComponent.populateView() }
            }
        }

        // Added only after its model is fully configured above.
        addComponent(recyclerComponent)

    }
    //endregion

    //region Render Composite
    override fun onRenderLayout() {
        recyclerComponent.renderLayout()
    }
    //endregion

    //region PopulateView
    override fun onPopulateView() {
        recyclerComponent.populateView()
    }
    //endregion


    fun refresh() {
        // This is the same refresh path that onCollectionStale takes after it clears the data.
        recyclerComponent.model.signalOnRefresh()
    }

    /**
     * Applies a feed update broadcast (its "Key::post_id") to this feed: the card of that post, when
     * shown here, is bound again.
     */
    fun updateFeedItem(update: Bundle) {
        // A missing key yields the default -1, so the early return covers both an absent id and a
        // negative one.
        val postId = update.getLong("Key::post_id", -1L)
        if (postId < 0L) return
        val card = Feed.getPostCard(postId) ?: return
        // A negative result means the card is not in this feed, so nothing is notified.
        val index = model.feedModel.getItemPosition(card)
        if (index >= 0) componentAdapter.notifyItemChanged(componentAdapter.getAdapterIndex(index))
    }

    fun refreshEmptyState() {
        recyclerComponent.model.setEmptyStateComponent(model.emptyStateComponent)
        recyclerComponent.model.setEmptyStateAlignment(model.emptyStateAlignment)
        recyclerComponent.model.markDirty()
    }

    fun rerenderVisibleCards() {
        // These are adapter positions that include header and footer rows, which isDataItem
        // filters out before rebinding. When nothing is visible, both ends are -1, and the loop
        // then only checks -1.
        val startIndex = layoutManager.findFirstVisibleItemPosition()
        val endIndex = layoutManager.findLastVisibleItemPosition()
        (startIndex..endIndex).forEach {
            if (componentAdapter.isDataItem(it)) {
                componentAdapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * The cards on screen count as seen: their feed ids go to the [ImpressionsTracker] (sent by its
     * next flush), an advertisement card's prompts to their impression window.
     */
    fun recordImpressions(scrollingUp: Boolean) {
        val tracker = ImpressionsTracker.getInstance()
        (layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()).filter(componentAdapter::isDataItem).forEach {
            // The adapter position is mapped back with getDataIndex to read the card from the
            // FeedInstance.
            val card = model.feedModel.getItem(componentAdapter.getDataIndex(it))
            // Ids that do not parse as a Long are skipped. Each id is stored as both key and
            // value, so repeated calls for the same card keep a single entry.
            card.feedData.id.toLongOrNull()?.let { id -> tracker.cardImpressions[id] = id }
            val view = layoutManager.findViewByPosition(it)
            // Prompt impressions also need the card's view and the recycler height, so a card
            // whose view findViewByPosition cannot find records only its id.
            if (card is AdvertisementPromptSetCard && view != null) card.getPrompts().forEach { prompt ->
                tracker.setImpressionForAdvertisementPrompt(prompt, view, scrollingUp, recyclerComponent.recycler.height)
            }
        }
    }

    fun scrollToTop(shouldScrollSmoothly: Boolean = false) {
        val recycler = recyclerComponent.recycler
        if (shouldScrollSmoothly) recycler.smoothScrollToPosition(0) else recycler.scrollToPosition(0)
    }

    fun toggleScrollIntercept(enable: Boolean) {
        recyclerComponent.toggleTouchIntercept(enable)
    }

    /**
     * Each model callback receives a data index, which is converted to the adapter's position
     * before the adapter is notified.
     */
    override fun onItemAdded(item: FeedCard, index: Int) {
        componentAdapter.notifyItemInserted(componentAdapter.getAdapterIndex(index))
    }

    override fun onItemRefresh(index: Int) {
        componentAdapter.notifyItemChanged(componentAdapter.getAdapterIndex(index))
    }

    override fun onItemRemoved(index: Int) {
        componentAdapter.notifyItemRemoved(componentAdapter.getAdapterIndex(index))
    }

    override fun onCollectionStale() {
        // While cards are pending, a stale signal is ignored and the list is not cleared.
        // Otherwise the data is cleared, the adapter is told everything changed, and a refresh is
        // signalled to reload it.
        if (model.feedModel.hasPendingCards) return

        model.feedModel.clear()
        componentAdapter.notifyDataSetChanged()
        refresh()
    }
}
