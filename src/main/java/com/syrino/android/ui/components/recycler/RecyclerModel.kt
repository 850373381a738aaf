package com.syrino.android.ui.components.recycler

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class RecyclerModel : BaseComponentModel<RecyclerModel>(), HeightAdjustableModel {
    // Setting a new adapter marks it as dirty
    @set:JvmName("assignAdapter")
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        set(value) {
            // Any assignment marks the adapter dirty, even the same adapter again. The next
            // onRenderLayout swaps it onto the recycler.
            adapterDirty = true
            field = value
        }

    // Flag to determine if the adapter has changed
    var adapterDirty: Boolean = false
        /**
         * Cleared only through markAdapterClean.
         */
        private set

    // Layout manager for the recycler view, null until one is set
    @set:JvmName("assignLayoutManager")
    var layoutManager: RecyclerView.LayoutManager? = null

    // Setting a new item decorator marks it as dirty
    @set:JvmName("assignItemDecorator")
    var itemDecorator: RecyclerView.ItemDecoration? = null
        set(value) {
            itemDecoratorDirty = true
            field = value
        }

    // Flag to determine if the item decorator has changed
    var itemDecoratorDirty: Boolean = false
        private set

    // Toggle to specify if the recycler should use nested scrolling, default is false
    @set:JvmName("assignEnableNestedScrolling")
    var enableNestedScrolling: Boolean = false

    // Flag to let if the recycler can perform a swipe to refresh gesture, default is true
    @set:JvmName("assignSwipeToRefreshEnabled")
    var isSwipeToRefreshEnabled: Boolean = true

    // If set to true, will toggle the visibility of the empty state view automatically when the adapter is either empty
    // or items are present
    var automaticEmptyStateToggle: Boolean = true

    // Alignment style for the empty state component
    @set:JvmName("assignEmptyStateAlignment")
    var emptyStateAlignment: Int = 1

    fun setEmptyStateAlignment(alignment: Int): RecyclerModel = apply { emptyStateAlignment = alignment }

    // Setting a new empty state component marks it as dirty
    @set:JvmName("assignEmptyStateComponent")
    var emptyStateComponent: BaseComponent<*, *> = ContainerComponent(ContainerModel())
        set(value) {
            // Starts dirty, so the default empty container is attached on the first render.
            emptyStateDirty = true
            field = value
        }

    fun setEmptyStateComponent(component: BaseComponent<*, *>): RecyclerModel
    {
        emptyStateComponent = component
        return this
    }

    // Flag to determine if the empty state component has been altered
    var emptyStateDirty: Boolean = true

    @set:JvmName("assignEmptyStateText")
    var emptyStateText: MNString = MNString.EMPTY
        set(value) { field = value; setEmptyStateText(value) }

    // Offset from the top of the view until the trigger fires
    var topScrollTriggerLimit: Int = 0

    // Flag to determine if the scroll offset is reported as a percent of the top scroll trigger limit or as pixels
    var topScrollTriggerAsPercent: Boolean = true

    // Over scroll mode applied to the recycler view
    @set:JvmName("assignOverScrollMode")
    var overScrollMode: Int = 0

    // Style the fading edges respect: 0 is none, 1 is vertical, 2 is horizontal
    @set:JvmName("assignFadingEdgeStyle")
    var fadingEdgeStyle: Int = 0

    // Dimension resource for the length of the fading edges
    @set:JvmName("assignFadingEdgeLength")
    @DimenRes var fadingEdgeLength: Int = R.dimen.pixel_0dp

    // Edges of the recycler view that are enabled
    var isBottomEdgeEnabled: Boolean = true
    var isLeftEdgeEnabled: Boolean = true
    var isRightEdgeEnabled: Boolean = true
    var isTopEdgeEnabled: Boolean = true
    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO

    // Callbacks
    @set:JvmName("assignOnRefreshListener")
    var onRefreshListener: MNConsumer<RecyclerModel>? = null
    /**
     * Private. Set it only through setOnScrollListener.
     */
    private var onScrollListener: MNTriConsumer<RecyclerModel, Int, Int>? = null
    var onScrollFromTopListener: MNBiConsumer<RecyclerModel, Int>? = null

    /** Receives the scroll step (dx, dy) with the distance from the top (see signalOnScrollFromTop). */
    fun interface OnScrollFromTopListener
    {
        fun accept(model: RecyclerModel, dx: Int, dy: Int, fromTop: Int)
    }

    var scrollFromTopListener: OnScrollFromTopListener? = null

    fun setOnScrollFromTopListener(listener: OnScrollFromTopListener?): RecyclerModel = apply { scrollFromTopListener = listener }
    /**
     * Receives the recycler scroll state at the moment the first move of a touch gesture is seen.
     */
    @set:JvmName("assignOnStartScroll")
    var onStartScroll: MNConsumer<Int>? = null
    @set:JvmName("assignOnStopScroll")
    var onStopScroll: MNAction? = null

    // Chainable setters: callers configure the model inside apply blocks and from Java.
    fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?): RecyclerModel = apply { this.adapter = adapter }
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): RecyclerModel = apply { this.layoutManager = layoutManager }
    fun setItemDecorator(decorator: RecyclerView.ItemDecoration?): RecyclerModel = apply { itemDecorator = decorator }
    fun setEnableNestedScrolling(enabled: Boolean): RecyclerModel = apply { enableNestedScrolling = enabled }
    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel = apply { isSwipeToRefreshEnabled = enabled }
    fun setOverScrollMode(mode: Int): RecyclerModel = apply { overScrollMode = mode }
    fun setFadingEdgeStyle(style: Int): RecyclerModel = apply { fadingEdgeStyle = style }

    /** Whether the bottom edge fades (with a vertical fading edge style). */
    var bottomEdgeEnabled: Boolean = true
        private set

    fun setBottomEdgeEnabled(enabled: Boolean): RecyclerModel = apply { bottomEdgeEnabled = enabled }
    fun setFadingEdgeLength(@DimenRes lengthRes: Int): RecyclerModel = apply { fadingEdgeLength = lengthRes }
    fun setOnRefreshListener(listener: MNConsumer<RecyclerModel>?): RecyclerModel = apply { onRefreshListener = listener }
    fun setOnStartScroll(listener: MNConsumer<Int>?): RecyclerModel = apply { onStartScroll = listener }
    fun setOnStopScroll(action: MNAction?): RecyclerModel = apply { onStopScroll = action }

    /** Reloads the list from its first page (e.g. after a new search term). */
    fun refreshItems() {
        (adapter as? ComponentAdapter<*>)?.forceRefresh(MNAction {}, MNConsumer {}) ?: adapter?.notifyDataSetChanged()
    }

    /** The recycler fills its parent's height. */
    fun fillParent(): RecyclerModel = apply { setMatchParentHeight() }

    fun setOnScrollListener(listener: MNTriConsumer<RecyclerModel, Int, Int>) {
        onScrollListener = listener
    }

    /**
     * A ComponentAdapter is judged by its source, not by itemCount. With no adapter, null == 0 is
     * false, so the list counts as not empty and the empty state stays hidden.
     */
    fun isAdapterEmpty(): Boolean = when (val adapter = adapter) {
        is ComponentAdapter<*> -> adapter.isSourceEmpty
        else -> adapter?.itemCount == 0
    }

    fun markAdapterClean() {
        adapterDirty = false
    }

    fun markItemDecoratorClean() {
        itemDecoratorDirty = false
    }

    fun markEmptyStateClean() {
        emptyStateDirty = false
    }

    /**
     * With no adapter set, all notify calls do nothing.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemChanged(index: Int) {
        adapter?.notifyItemChanged(index)
    }

    fun notifyItemRangeInserted(start: Int, count: Int) {
        adapter?.notifyItemRangeInserted(start, count)
    }

    fun notifyItemRangeRemoved(start: Int, count: Int) {
        adapter?.notifyItemRangeRemoved(start, count)
    }

    /**
     * Builds a fresh component on every call. Assigning it marks the empty state dirty, so the
     * next render replaces the current one.
     */
    fun setEmptyStateText(emptyStateText: MNString) {
        val containerModel = ContainerModel()
        containerModel.setBackgroundColor(MNColor.grey_2)
        containerModel.setCornerRadius(R.dimen.pixel_8dp)
        val component = ContainerComponent(containerModel)
        component.setStyle(30)
        component.setAsFullWidth()
        component.withMarginsRes(R.dimen.pixel_16dp, R.dimen.pixel_16dp, R.dimen.pixel_46dp, R.dimen.pixel_46dp)
        component.addChild(
            TextComponent(TextModel().setText(emptyStateText).setOverrideTextColor(MNColor.white))
                .setHorizontalAlignment(1)
                .withMarginsRes(R.dimen.pixel_32dp, R.dimen.pixel_32dp, R.dimen.pixel_24dp, R.dimen.pixel_24dp)
                .setStyle(3145728)
        )
        emptyStateComponent = component
    }

    /**
     * Returns this model for chaining.
     */
    fun setEmptyStateText(@StringRes stringResId: Int): RecyclerModel = apply {
        setEmptyStateText(MNString.fromStringRes(stringResId))
    }

    /**
     * The values 0, 1 and 2 are mapped to gravity by VerticalAlignmentStyle.mapStyleToGravity when
     * the empty state is rendered.
     */
    fun alignEmptyStateComponentToParentTop() {
        this.emptyStateAlignment = 0
    }

    fun alignEmptyStateComponentToParentCenter() {
        this.emptyStateAlignment = 1
    }

    fun alignEmptyStateComponentToParentBottom() {
        this.emptyStateAlignment = 2
    }

    /**
     * Callback firing on refresh events.
     */
    fun signalOnRefresh() {
        onRefreshListener?.accept(this)
    }

    /**
     * Callback firing on scroll events, specifically when the recycler has a dx/dy offset change between scrolls.
     */
    fun signalOnScroll(dx: Int, dy: Int) {
        onScrollListener?.accept(this, dx, dy)
    }

    /**
     * Callback firing on scrolling with the offset from the top, only while a top scroll trigger limit is set
     */
    @JvmOverloads
    fun signalOnScrollFromTop(fromTop: Int, dx: Int = 0, dy: Int = 0) {
        // A limit of zero or less disables the callback and also avoids dividing by zero.
        if (topScrollTriggerLimit <= 0) return
        // As a percent, integer division truncates and nothing caps the result. With a limit of
        // 200, an offset of 50 gives 25, 3 gives 1, and 400 gives 200.
        val value = if (topScrollTriggerAsPercent) fromTop * 100 / topScrollTriggerLimit else fromTop
        onScrollFromTopListener?.accept(this, value)
        scrollFromTopListener?.accept(this, dx, dy, value)
    }

    // Refreshing state is not tracked on the model
    fun isRefreshing(): Boolean = false
}
