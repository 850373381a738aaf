/*
 * Holds what a FeedComposite reads at setup (host, feed instance, header, footer and empty state)
 * and relays the recycler's hard-refresh, scrolled-from-top and scroll events to optional
 * listeners. A signal does nothing when its listener is null.
 */
package com.syrino.android.features.feed.shared

import android.view.Gravity
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class FeedModel : BaseComponentModel<FeedModel>() {
    /**
     * Recomputed on every scrolled-from-top signal rather than latched, so scrolling back under
     * the threshold sets it false again.
     */
    var hasScrolledFromTop: Boolean = false
        private set

    /**
     * Receives this model and a continuation. The refresh only completes if the listener runs the
     * continuation, so a listener that never calls it leaves the refresh spinner running.
     */
    private var hardRefreshListener: MNBiConsumer<FeedModel, MNAction>? = null
    private var scrolledFromTopListener: MNBiConsumer<FeedModel, Boolean>? = null
    private var scrollListener: MNTriConsumer<in RecyclerModel, in Int, in Int>? = null

    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
    var feedModel: FeedInstance = FeedInstance.empty()
    var feedHeader: ContainerComponent = ContainerComponent(ContainerModel())
    var feedFooter: ContainerComponent = ContainerComponent(ContainerModel())
    var showFeedUpdateAlerts: Boolean = true
    var emptyStateComponent: BaseComponent<*, *> = ContainerComponent(ContainerModel())
    var emptyStateAlignment: Int = Gravity.CENTER_HORIZONTAL

    fun setOnHardRefreshListener(listener: MNBiConsumer<FeedModel, MNAction>?) {
        hardRefreshListener = listener
    }

    fun setOnScrolledFromTopListener(listener: MNBiConsumer<FeedModel, Boolean>?) {
        scrolledFromTopListener = listener
    }

    /**
     * Unlike the other setters, this one takes a non-null listener and returns this model for
     * chaining.
     */
    fun setOnScrollListener(listener: MNTriConsumer<in RecyclerModel, in Int, in Int>) = apply { scrollListener = listener }

    fun signalHardRefresh(onContinue: MNAction) {
        hardRefreshListener?.accept(this, onContinue)
    }

    fun signalOnScrolledFromTop(scrolledPercent: Int) {
        // For example, 20 gives true and 19 gives false. The listener receives the value on every
        // call, whether or not it changed.
        hasScrolledFromTop = scrolledPercent >= SCROLL_THRESHOLD_PERCENT
        scrolledFromTopListener?.accept(this, hasScrolledFromTop)
    }

    fun signalScroll(recyclerModel: RecyclerModel, dx: Int, dy: Int) {
        scrollListener?.accept(recyclerModel, dx, dy)
    }

    companion object {
        /**
         * FeedComposite uses this as the recycler's top scroll trigger limit, while
         * SCROLL_THRESHOLD_PERCENT is the cutoff for hasScrolledFromTop.
         */
        const val SCROLL_THRESHOLD_LIMIT = 100
        const val SCROLL_THRESHOLD_PERCENT = 20
    }
}
