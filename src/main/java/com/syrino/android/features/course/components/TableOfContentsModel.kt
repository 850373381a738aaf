package com.syrino.android.features.course.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * State of a TableOfContentsComposite: the number of content rows, whether the progress card and
 * the see-more button show, and whether the list sits in a swipe-to-refresh layout.
 */
class TableOfContentsModel : BaseComponentModel<TableOfContentsModel>() {

    var itemCount: Int = 0
        @JvmName("updateItemCount") set

    var showCurrentProgress: Boolean = true

    var showSeeMore: Boolean = false

    var useSwipeRefreshLayout: Boolean = true

    /** Makes the next render measure the list height again. */
    var forceHeightRecalculation: Boolean = false
        @JvmName("updateForceHeightRecalculation") set

    fun setItemCount(count: Int): TableOfContentsModel {
        itemCount = count
        return this
    }

    fun setForceHeightRecalculation(force: Boolean): TableOfContentsModel {
        forceHeightRecalculation = force
        return this
    }

    fun setSwipeToRefreshEnabled(enabled: Boolean): TableOfContentsModel {
        useSwipeRefreshLayout = enabled
        return this
    }
}
