package com.syrino.android.ui.components.recycler

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.syrino.android.R
import com.syrino.android.data.constants.VerticalAlignmentStyle
import com.syrino.android.databinding.ComponentRecyclerBinding
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.recycler.MNRecyclerView

open class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {
    var touchIntercepting: Boolean = false
    var lastTouchX: Float = 0f
    var lastTouchY: Float = 0f

    private val b by AutoComponentViewBinding(this) { ComponentRecyclerBinding.bind(rootView) }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        private fun updateEmptyState() {
            // The empty state shows only when the adapter reports empty and automatic toggling is
            // on. The footer is hidden whenever the empty state is shown, and shown again
            // otherwise.
            val shouldShowEmptyState = model.isAdapterEmpty() && model.automaticEmptyStateToggle
            b.emptyStateContainer.visible(shouldShowEmptyState)
            (model.adapter as? ComponentAdapter<*>)?.toggleFooterVisibility(!shouldShowEmptyState)
        }

        // Every kind of adapter change re-evaluates the empty state, so inserts, removes, moves
        // and range changes all keep it in sync.
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = updateEmptyState()
    }

    fun applyEmptyStatePaddings() {
        b.emptyStateContainer.apply {
            // Only a ComponentAdapter has a header and footer. With any other adapter the paddings
            // stay as they are.
            val adapter = model.adapter as? ComponentAdapter<*> ?: return@apply
            adapter.header.rootView?.let { header ->
                alterPadding(top = header.height)
            }
            adapter.footer.rootView?.let { footer ->
                alterPadding(bottom = footer.height)
            }
        }
    }

    fun applySunkEdges(animateSecond: Boolean = false, animateEnd: Boolean = false) {
        // Returns before the binding is touched when there is no adapter or the layout is not
        // initialized yet.
        if (model.adapter == null || !isLayoutInitialized) return
        recycler.apply {
            AnimationHelper.sinkingEdges(this, animateSecond, animateEnd)
            // Applied again once the recycler has gone through its next layout pass
            post { AnimationHelper.sinkingEdges(recycler, animateSecond, animateEnd) }
        }
    }

    // region // UI CALLS

    val recycler: MNRecyclerView get() = b.recyclerView
    val isRecyclerRefreshing get() = isLayoutInitialized && b.swipeRefresh.isRefreshing

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        b.swipeRefresh.isRefreshing = false
        b.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled
    }

    /**
     * The swipe refresh is disabled while detached, so no refresh gesture can fire. Super runs
     * last, after the swipe refresh is reset.
     */
    override fun onComponentViewDetached() {
        b.swipeRefresh.isRefreshing = false
        b.swipeRefresh.isEnabled = false
        super.onComponentViewDetached()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View) {
        b.apply {
            swipeRefresh.setOnRefreshListener { model.signalOnRefresh() }

            // set scrolling listeners to dispatch the appropriate callbacks for the triggers on the model
            recyclerView.apply {
                // Clears every scroll listener, not just an earlier one from here, so initializing
                // the layout again never stacks duplicate listeners.
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        model.signalOnScroll(dx, dy)
                        model.signalOnScrollFromTop(recyclerView.computeVerticalScrollOffset(), dx, dy)
                    }
                })

                // Track the touch position and notify the model once a touch starts moving the list
                setOnTouchListener { _, event ->
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchX = event.x
                            lastTouchY = event.y
                            touchIntercepting = false
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // onStartScroll fires once per gesture, on the first move after a down
                            // event. A down, up or cancel event rearms it.
                            if (!touchIntercepting) {
                                touchIntercepting = true
                                model.onStartScroll?.accept(scrollState)
                            }
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            touchIntercepting = false
                        }
                    }
                    // Returning false never consumes the event, so the recycler still scrolls and
                    // handles clicks normally.
                    false
                }
                (itemAnimator as? SimpleItemAnimator)?.apply {
                    // Without change animations, an item change rebinds in place instead of
                    // crossfading.
                    supportsChangeAnimations = false
                }
            }
        }
    }

    override fun onPopulateView() = b.recyclerView.run {
        // If the item decorator is dirty, we want to remove all current decorators and replace them
        // with the one currently on the model
        if (model.itemDecoratorDirty) {
            // Removes every decoration on the recycler, including ones not added from the model. A
            // null decorator then leaves none.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            model.itemDecorator?.let { addItemDecoration(it) }
            model.markItemDecoratorClean()
        }

        // Set all appropriate values on the recycler view
        setBottomEdgeEnabled(model.isBottomEdgeEnabled)
        setLeftEdgeEnabled(model.isLeftEdgeEnabled)
        setRightEdgeEnabled(model.isRightEdgeEnabled)
        setTopEdgeEnabled(model.isTopEdgeEnabled)
        setFadingEdgeLength(resolveDimen(model.fadingEdgeLength))
        overScrollMode = model.overScrollMode
        isNestedScrollingEnabled = model.enableNestedScrolling

        b.swipeRefresh.isEnabled = model.isSwipeToRefreshEnabled
        // Each populate rebinds the whole list. That change also reaches the data observer, which
        // re-evaluates the empty state.
        model.notifyDataSetChanged()
    }

    override fun onRenderLayout() = b.run {
        recyclerView.run {
            // If the adapter is dirty, we want to swap out the current one on the recycler view for the one on the
            // model
            if (model.adapterDirty) {
                // The observer is unregistered from the outgoing adapter first. This keeps it
                // registered only on the current adapter and stops the replaced one from toggling
                // the empty state.
                adapter?.unregisterAdapterDataObserver(adapterObserver)
                adapter = model.adapter
                adapter?.registerAdapterDataObserver(adapterObserver)
                model.markAdapterClean()
            }

            // Set the appropriate fading edge flags to display it correctly in the recycler view
            if (this is MNRecyclerView) setBottomEdgeEnabled(model.bottomEdgeEnabled)
            when (model.fadingEdgeStyle) {
                // Fading edge styles other than 0, 1 or 2 leave both flags as they were.
                0 -> {
                    isHorizontalFadingEdgeEnabled = false
                    isVerticalFadingEdgeEnabled = false
                }
                1 -> {
                    isHorizontalFadingEdgeEnabled = false
                    isVerticalFadingEdgeEnabled = true
                }
                2 -> {
                    isHorizontalFadingEdgeEnabled = true
                    isVerticalFadingEdgeEnabled = false
                }
            }

            // Set the layout manager for the recycler view directly from the model
            layoutManager = model.layoutManager

            // If the empty state component is dirty, we want to add the one from the model instead of the one
            // currently in the UI
            if (model.emptyStateDirty) {
                b.emptyStateContainer.run {
                    // Clearing the container first keeps exactly one empty state view in it.
                    removeAllViews()
                    model.run {
                        emptyStateComponent.createView(inflater).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = VerticalAlignmentStyle.mapStyleToGravity(emptyStateAlignment)
                            }
                        }.let { addView(it) }

                        // If our adapter is a component adapter, let's listen to the on render complete callbacks on it
                        // and make sure every time if/when that message comes in, the padding is accounted for for the
                        // header/footer of that recycler and set it on this container
                        (adapter as? ComponentAdapter<*>)?.apply {
                            // These callbacks are registered again each time the empty state is
                            // rebuilt. The paddings then follow the header and footer height after
                            // every render of them.
                            header.setOnRenderComplete { _ ->
                                header.rootView?.let { alterPadding(top = it.height) }
                            }
                            footer.setOnRenderComplete { _ ->
                                footer.rootView?.let { alterPadding(bottom = it.height) }
                            }
                        }

                        // Rendered only after the view is added, so it lays out inside the
                        // container.
                        emptyStateComponent.renderAndPopulate()
                    }
                    model.markEmptyStateClean()
                }
            }
        }
    }

    /** Stops the pull-to-refresh indicator. */
    fun cancelRefresh() = toggleRecyclerRefreshing(false)

    fun toggleRecyclerRefreshing(isRefreshing: Boolean) {
        // Before the layout is initialized the request is dropped, not queued.
        if (isLayoutInitialized) {
            b.swipeRefresh.isRefreshing = isRefreshing
        }
    }

    fun toggleTouchIntercept(enable: Boolean) {
        // Enabling lets parent views intercept touches. Disabling asks them to leave touches to
        // the recycler.
        recycler.requestDisallowInterceptTouchEvent(!enable)
    }

    // endregion

    override fun getLayoutResource(): Int = R.layout.component_recycler

    companion object
}
