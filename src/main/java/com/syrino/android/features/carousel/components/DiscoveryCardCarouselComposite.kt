/*
 * Wraps a DiscoveryCardAdapter in a horizontal RecyclerComponent. The recycler has the plan-card
 * height, refresh turned off and carousel spacing. onSetupComponents configures the recycler and
 * adds it. Each onPopulateView then gives the adapter the current fragment and a one-item list
 * holding the model's searchResultData, under a DiscoveryEmpty. A touch listener is installed on
 * the first populate only, guarded by a flag, and reports presses and releases on the carousel.
 */
package com.syrino.android.features.carousel.components

import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consumers5.SwitchConsumer2
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
 * A horizontal carousel of discovery cards for one search result (a gallery). While it is dragged
 * sideways the page around it stops scrolling.
 */
class DiscoveryCardCarouselComposite(model: DiscoveryCardCarouselModel) :
    BaseCompositeComponent<DiscoveryCardCarouselComposite, DiscoveryCardCarouselModel>(model) {

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Built once per component for the current network, and reused across every populate.
     */
    private val adapter = DiscoveryCardAdapter(Network.current())
    private var touchListenerAdded = false

    override fun onSetupComponents() {
        recyclerComponent.model.apply {
            // The carousel's height is fixed to the same dimension that sizes plan cards.
            height = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)
            setLayoutManager(LinearLayoutManager(viewContext, RecyclerView.HORIZONTAL, false))
            setItemDecorator(CarouselDecoration(R.dimen.pixel_16dp, R.dimen.pixel_8dp))
            setSwipeToRefreshEnabled(false)
            setAdapter(adapter)
        }
        addComponent(recyclerComponent)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The fragment is refreshed on every populate, before the models, so the rebinding that
        // updateModels triggers uses it.
        adapter.updateFragment(FragmentNavigator.getCurrentFragment())
        adapter.updateModels(DiscoveryEmpty(), listOf(model.searchResultData))
        // The flag stops a second listener from being added when the component is populated again.
        if (touchListenerAdded) return
        touchListenerAdded = true
        recyclerComponent.recycler.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    // A press sends true through SwitchConsumer2 with selector 2, and a release or
                    // cancel sends false. Returning false leaves the gesture to the recycler
                    // itself.
                    MotionEvent.ACTION_DOWN -> SwitchConsumer2(this@DiscoveryCardCarouselComposite, 2).accept(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> SwitchConsumer2(this@DiscoveryCardCarouselComposite, 2).accept(false)
                }
                return false
            }
        })
    }
}
