/*
 * Shows the current network's discovery contents in a horizontal carousel fed by one
 * DiscoveryCardAdapter created with that network. Each populate gives the current fragment to the
 * adapter and calls NetworkPresenter.fetchDiscoveryContents for posts, events and flex spaces. The
 * returned groups are flattened into a single list for the adapter. A touch listener passes true
 * to DispatchConsumer2 on touch down and false on up or cancel, without consuming any event.
 */
package com.syrino.android.features.feed.cards.prompt.discovery

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DispatchConsumer2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.todo_base.BaseComponent
import timber.log.Timber

/**
 * A feed card of things to discover in the network: its posts, events and spaces side by side. While
 * the cards are swiped (revealed) the feed stops scrolling, and scrolls again once let go.
 */
class DiscoveryCardPromptComponent(model: DiscoveryCardPromptModel) :
    BaseComponent<DiscoveryCardPromptComponent, DiscoveryCardPromptModel>(model) {

    /**
     * Network.current() is read once, when the component is built.
     */
    private val adapter = DiscoveryCardAdapter(Network.current())
    private lateinit var recyclerView: RecyclerView

    override fun getLayoutResource(): Int = R.layout.component_prompt_set_container

    override fun onInitializeLayout(rootView: View) {
        recyclerView = rootView.findViewById(R.id.prompts_recycler)!!
        recyclerView.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(CarouselDecoration(R.dimen.pixel_20dp, R.dimen.pixel_10dp))
        // The adapter is attached once here; later data reaches it through updateModels rather
        // than a new adapter.
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    // Each down passes true and each up or cancel passes false, bracketing the
                    // gesture; moves pass nothing.
                    MotionEvent.ACTION_DOWN -> DispatchConsumer2(this@DiscoveryCardPromptComponent, 4).accept(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> DispatchConsumer2(this@DiscoveryCardPromptComponent, 4).accept(false)
                }
                // False keeps every event with the RecyclerView, so the carousel still scrolls.
                return false
            }
        })
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The same fragment is given to the adapter and passed as the request's first argument.
        val fragment = FragmentNavigator.getCurrentFragment()
        adapter.updateFragment(fragment)
        // On success the groups' items are flattened into one list and given along with a
        // DiscoveryEmpty; on failure only a warning is logged, and the adapter keeps its earlier
        // models.
        NetworkPresenter.fetchDiscoveryContents(fragment, Network.current().id, 10,
            listOf(SearchAndDiscoverySupportedTypes.POSTS.value, SearchAndDiscoverySupportedTypes.EVENTS.value,
                SearchAndDiscoverySupportedTypes.FLEX_SPACES.value),
            MNConsumer { groups -> adapter.updateModels(DiscoveryEmpty(), groups.flatMap { it.items }) },
            MNConsumer { Timber.w("Failed fetching discovery contents: %s", it.message) })
    }
}
