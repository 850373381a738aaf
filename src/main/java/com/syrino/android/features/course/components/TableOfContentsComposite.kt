/*
 * Builds a course table of contents as one composite: a recycler list plus a "see more" button
 * below it. The list's rows are an optional custom header, an optional progress card and a number
 * of menu items. The composite's model holds the item count and the showCurrentProgress,
 * showSeeMore and forceHeightRecalculation flags, and the nested MenuItemAdapter reads them on
 * every call, so row counts and positions follow the model. onSetupComponents installs the adapter
 * and layout manager and must run before onRenderLayout renders the list. notifyChanges keeps the
 * count and adapter notifications in step, and the adapter sizes the pull-to-refresh wrapper to
 * the list's measured children.
 */
package com.syrino.android.features.course.components

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks6.CallbackForwardingConsumer
import app.callbacks6.ErrorForwardConsumer
import app.dispatch7.DispatchConsumer
import app.quanezo.TocTopVisibilityConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView

class TableOfContentsComposite(model: TableOfContentsModel) : BaseCompositeComponent<TableOfContentsComposite, TableOfContentsModel>(model) {

    companion object {
        @DimenRes val PROGRESS_BUTTON_MARGIN_RES = R.dimen.component_progress_button_margin

        /**
         * Source retention makes this only a compile-time marker for int styles; onRenderLayout
         * handles NONE and LIGHT, and any other value leaves the root background untouched.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class BackgroundStyle {
            companion object {
                const val NONE = 0
                const val LIGHT = 1
            }
        }
    }

    /**
     * Receives each bound menu item together with its index among the items only, that is its
     * adapter position minus the header and progress rows.
     */
    private var onItemPreRenderListener: MNBiConsumer<in MenuItemComponent, in Int>? = null
    /**
     * When set, this same component instance becomes the row at adapter position 0 and shifts
     * every other row down by one.
     */
    private var recyclerHeader: BaseComponent<*, *>? = null
    var headerVisibilityListener: MNConsumer<Boolean>? = null
    /**
     * Starts as 0, which equals BackgroundStyle.NONE, so the root background is cleared unless
     * LIGHT is set.
     */
    private var backgroundStyle: Int = 0

    /**
     * One instance serves as the progress card row inside the list; it is never added as a direct
     * child in onSetupComponents.
     */
    val progressButton = ProgressButtonComponent(ProgressButtonModel())
        .withBottomMarginRes(R.dimen.pixel_20dp)

    val recycler = RecyclerComponent(RecyclerModel())

    val seeMoreButton: LegacyButtonComponent = LegacyButtonComponent.create(R.string.see_more_arrow, 820)

    val progressButtonModel: ProgressButtonModel get() = progressButton.model

    fun hasRecyclerHeader(): Boolean = recyclerHeader != null

    fun setBackgroundStyle(@BackgroundStyle style: Int): TableOfContentsComposite {
        backgroundStyle = style
        return this
    }

    fun setHeaderVisibilityListener(listener: MNConsumer<Boolean>): TableOfContentsComposite {
        headerVisibilityListener = listener
        return this
    }

    fun setIsRefreshing(isRefreshing: Boolean): TableOfContentsComposite {
        recycler.toggleRecyclerRefreshing(isRefreshing)
        return this
    }

    fun setOnItemPreRenderListener(preRenderListener: MNBiConsumer<in MenuItemComponent, in Int>): TableOfContentsComposite {
        this.onItemPreRenderListener = preRenderListener
        return this
    }

    /**
     * The given consumer is wrapped together with this composite and stored as the recycler
     * model's refresh listener.
     */
    fun setOnRefreshListener(listener: MNConsumer<TableOfContentsComposite>): TableOfContentsComposite {
        (recycler.model as RecyclerModel).onRefreshListener = DispatchConsumer(listener, this)
        return this
    }

    fun setProgressButtonClickListener(handler: MNConsumer<ProgressButtonComponent>): TableOfContentsComposite {
        progressButton.setOnClickListener(CallbackForwardingConsumer(handler, 3))
        return this
    }

    fun setProgressButtonStyle(style: Int): TableOfContentsComposite {
        progressButton.setStyle(style)
        return this
    }

    fun setRecyclerHeader(component: BaseComponent<*, *>): TableOfContentsComposite {
        recyclerHeader = component
        return this
    }

    fun setSeeMoreClickListener(handler: MNConsumer<LegacyButtonComponent>): TableOfContentsComposite {
        this.seeMoreButton.setOnClickListener(ErrorForwardConsumer(handler, 2))
        return this
    }

    /**
     * Follows RecyclerView.canScrollVertically: a negative direction checks upward scrolling and a
     * positive one checks downward.
     */
    fun canScroll(direction: Int): Boolean {
        return recycler.recycler.canScrollVertically(direction)
    }

    /**
     * Example: an addition over positions 3..5 with both header and progress shown adds 3 to
     * itemCount, inserts 3 rows starting at adapter position 5 and then refreshes row 4, the row
     * just before the change.
     */
    fun notifyChanges(result: CourseContent.AnimationResult) {
        val itemCount = result.positionRange.count()
        // rows come and go: the pull-to-refresh around the list takes the list's height again
        if (recycler.isLayoutInitialized) (recycler.recycler.parent as SwipeRefreshLayout).setLayoutParamsHeight(ViewGroup.LayoutParams.WRAP_CONTENT, true)
        if (result.isAddition) {
            model.itemCount += itemCount
            // The count is updated even before layout exists, so a later first render reads the
            // right size; adapter notifications are only sent once the layout is there.
            if(!isLayoutInitialized) return

            var position = result.positionRange.first

            if(hasRecyclerHeader()) position++
            if(model.showCurrentProgress) position++

            val recyclerModel = recycler.model as RecyclerModel
            recyclerModel.notifyItemRangeInserted(position, itemCount)
            recyclerModel.notifyItemChanged(position.dec())
        } else {
            model.itemCount -= result.positionRange.count()
            if(!isLayoutInitialized) return

            var position = result.positionRange.first

            if(hasRecyclerHeader()) position++
            if(model.showCurrentProgress) position++

            val recyclerModel = recycler.model as RecyclerModel
            recyclerModel.notifyItemRangeRemoved(position, itemCount)
            recyclerModel.notifyItemChanged(position.dec())
        }
    }

    override fun onRenderLayout() {
        // Clearing the adapter's flag lets the next menu-item bind attach a fresh global layout
        // listener, which measures the list again; the model flag is reset so this happens once
        // per request.
        if (model.forceHeightRecalculation) {
            model.forceHeightRecalculation = false
            val adapter = (recycler.model as RecyclerModel).adapter
            (adapter as? MenuItemAdapter)?.isGlobalLayoutListenerAttached = false
        }

        when(backgroundStyle){
            BackgroundStyle.NONE -> rootView.background = null
            BackgroundStyle.LIGHT -> rootView.setBackgroundColor(MNColor.grey_8)
        }

        (progressButton.model as ProgressButtonModel).toggleGone(!model.showCurrentProgress)
        if (model.showCurrentProgress) progressButton.renderAndPopulate()

        recycler.renderAndPopulate()

        (seeMoreButton.model as LegacyButtonModel).toggleGone(!model.showSeeMore)
    }

    override fun onPopulateView() {}

    override fun onSetupComponents() {
        // Clearing first means that running setup again does not add the recycler and see-more
        // button twice; their order here is their order in the layout.
        clearAllComponents()

        addComponent(recycler)
        addComponent(seeMoreButton)

        // The same layout manager instance is given to both the recycler model and its scroll
        // listener.
        val layoutManager = LinearLayoutManager(this.rootView.context)

        (recycler.model as RecyclerModel).apply {
            adapter = MenuItemAdapter(this@TableOfContentsComposite)
            isSwipeToRefreshEnabled = model.useSwipeRefreshLayout
            this.layoutManager = layoutManager
            enableNestedScrolling = true
            minimumHeight = MNDimen.fromDimension(5000)
            setOnScrollListener(TocTopVisibilityConsumer(this@TableOfContentsComposite, layoutManager))
        }
    }

    /**
     * Holds no row data of its own: every count, type and position is recomputed from the
     * composite's model and header on each call.
     */
    class MenuItemAdapter(val composite: TableOfContentsComposite) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val CUSTOM_HEADER = 0
            const val PROGRESS_CARD_HEADER = 1
            const val MENU_ITEM = 2
        }

        var isGlobalLayoutListenerAttached = false

        /**
         * Example: itemCount 4 with a header and progress shown gives 6 rows.
         */
        override fun getItemCount(): Int {
            // SectionHeader + countOfItems + ProgressButton (if needed)

            var count = composite.model.itemCount
            if (composite.hasRecyclerHeader()) count++
            if (composite.model.showCurrentProgress) count++

            return count
        }

        /**
         * With both header and progress, rows 0 and 1 are header and progress card; with only one
         * of them, that one is row 0; every other position is a menu item.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0 && composite.hasRecyclerHeader()) return CUSTOM_HEADER
            if(position == 0 && composite.model.showCurrentProgress) return PROGRESS_CARD_HEADER
            if (position == 1 && composite.hasRecyclerHeader() && composite.model.showCurrentProgress) return PROGRESS_CARD_HEADER
            return MENU_ITEM
        }

        /**
         * Each attach renders the holder's component again, so recycled or re-shown rows reflect
         * the current models.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            val viewHolder = (holder as ComponentViewHolder<*>)
            viewHolder.component.renderAndPopulate()
            super.onViewAttachedToWindow(viewHolder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                CUSTOM_HEADER -> {
                    // getItemViewType only returns CUSTOM_HEADER when a header is set, so this is
                    // non-null here.
                    val component = composite.recyclerHeader!!
                    component.createView(parent.inflater, parent)
                    return ComponentViewHolder(component)
                }
                PROGRESS_CARD_HEADER -> {
                    val progressComposite = composite.progressButton
                    progressComposite.createView(parent.inflater, parent)
                    return ComponentViewHolder(progressComposite)
                }
                else -> {
                    val menuItem = MenuItemComponent(MenuItemModel())
                    menuItem.createView(parent.inflater, parent)
                    menuItem.setTitleMaxLines(3)
                    return ComponentViewHolder(menuItem)
                }
            }
        }

        /**
         * Only menu items need work here; the header and the progress card rows are rendered when
         * they are attached.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = (holder as ComponentViewHolder<*>)
            val viewType = getItemViewType(position)

            if (viewType == MENU_ITEM) {
                val component = (viewHolder.component as MenuItemComponent)

                // Only one listener is attached until the flag is cleared again by
                // onRenderLayout's forced recalculation.
                if (!isGlobalLayoutListenerAttached) {
                    isGlobalLayoutListenerAttached = true

                    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // Removing itself first makes the measurement run once per attached
                            // listener.
                            component.rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            val recyclerView = component.rootView.parent as MNRecyclerView
                            // Adds each attached child's measured height and vertical margins, for
                            // example three 100px rows with 8px top and bottom margins give 348,
                            // then fixes the pull-to-refresh wrapper to that height.
                            val heightSpan = recyclerView.children.toList().sumBy {
                                val childViewHeight = it.measuredHeight
                                val childTopMarginHeight = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                                val childBottomMarginHeight = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                                childViewHeight + childTopMarginHeight + childBottomMarginHeight
                            }

                            (recyclerView.parent as SwipeRefreshLayout).setLayoutParamsHeight(heightSpan, true)
                        }
                    }

                    component.rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }

                // Items get the progress button's horizontal margin only while the progress card
                // is shown, so they line up with it; otherwise they get no horizontal margin.
                val marginRes = if (composite.model.showCurrentProgress) PROGRESS_BUTTON_MARGIN_RES  else R.dimen.pixel_0dp
                component.withHorizontalMarginsRes(marginRes)

                // Example: adapter position 5 with header and progress shown becomes item index 3.
                var adjustedPosition = position
                if (composite.hasRecyclerHeader()) adjustedPosition--
                if (composite.model.showCurrentProgress) adjustedPosition--

                composite.onItemPreRenderListener?.accept(component, adjustedPosition)
            }
        }
    }
}
