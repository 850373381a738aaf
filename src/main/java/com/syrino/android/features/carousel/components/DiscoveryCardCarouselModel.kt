package com.syrino.android.features.carousel.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * The model of a horizontal carousel of discovery cards: the result it shows, and who is told when
 * the carousel takes touches for itself (so the page around it stops scrolling meanwhile).
 */
class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>() {

    var searchResultData: SearchResultData = SearchResultData()
        private set

    private var onInterceptTouchHandler: MNConsumer<Boolean>? = null

    fun setSearchResultData(data: SearchResultData): DiscoveryCardCarouselModel = apply { searchResultData = data }

    fun setOnInterceptTouchHandler(handler: MNConsumer<Boolean>?): DiscoveryCardCarouselModel =
        apply { onInterceptTouchHandler = handler }

    /** [enabled] false while the carousel is dragged, true once released. */
    fun signalOnInterceptTouch(enabled: Boolean) = MNCallback.safeInvoke(onInterceptTouchHandler, enabled)
}
