/*
 * Hosts a horizontal carousel of GlobalLiveItemComponent cards backed by
 * Network.current().onlineLiveSpaces. onInitializeLayout builds a ComponentAdapter over that list,
 * plus a binder that creates one item model per card and copies the gallery's isCollapsed into
 * each card on every bind, so all cards share one collapse state held by GlobalLiveGalleryModel.
 * Collapse requests from any card are forwarded to that model. While the view is attached, two
 * handlers are registered for items added to and removed from the same list, and detach
 * unregisters them. onPopulateView then sizes the recycler from the model's height and renders it.
 */
package com.syrino.android.features.live.components

import android.view.View
import app.live.ui.LiveGalleryModelConsumer
import app.live.ui.LiveGalleryUiConsumer
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A component that hosts a list for our inline Live Spaces.
 * Will display a list of all available Live Spaces.
 */
class GlobalLiveGalleryComponent(
    model: GlobalLiveGalleryModel
) : BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model) {
    private val binding: ComponentGlobalLiveGalleryBinding by AutoComponentViewBinding(this) { ComponentGlobalLiveGalleryBinding.bind(rootView) }
    //region Fields
    var recycler: RecyclerComponent = RecyclerComponent(RecyclerModel())
    private lateinit var layoutManager: LinearLayoutManager
    lateinit var componentAdapter: ComponentAdapter<LiveSpace>

    /**
     * Both handlers are built once in init and kept in vals, so detach removes the same instances
     * that attach added.
     */
    private val onItemAddedHandler: MNBiConsumer<Int, LiveSpace>
    private val onItemRemovedHandler: MNBiConsumer<Int, LiveSpace>
    //endregion

    //region Initialization
    init {
        onItemAddedHandler = LiveGalleryModelConsumer(this, model, 0) as MNBiConsumer<Int, LiveSpace>
        onItemRemovedHandler = LiveGalleryUiConsumer(this, 0) as MNBiConsumer<Int, LiveSpace>
    }
    //endregion

    //region Lifecycle Methods
    override fun getLayoutResource(): Int {
        return R.layout.component_global_live_gallery
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        Network.current().onlineLiveSpaces.let {
            // Registered after the base attach work has run; the detach override removes this same
            // pair.
            it.addOnItemAddedHandler(onItemAddedHandler)
            it.addOnItemRemovedHandler(onItemRemovedHandler)
        }
    }

    override fun onComponentViewDetached() {
        Network.current().onlineLiveSpaces.let {
            // Handlers are removed before the base detach runs, which reverses the attach order.
            it.removeOnItemAddedHandler(onItemAddedHandler)
            it.removeOnItemRemovedHandler(onItemRemovedHandler)
        }
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        recycler.attachRootView(binding.globalLiveSpaceGallery.root)

        // The adapter reads the same onlineLiveSpaces list that the attach handlers watch, so the
        // cards follow the current network's live spaces.
        componentAdapter = ComponentAdapter.create(MBApplication.getMainActivity(), Network.current().onlineLiveSpaces, rootView.context)
        componentAdapter.registerComponentBinder(object : ComponentBinder<LiveSpace> {
            override fun createComponent(): BaseComponent<*, *> {
                val liveItemModel = GlobalLiveItemModel()
                // Each card's collapse toggle is routed to the gallery model, which owns the
                // collapse flag shared by all cards.
                liveItemModel.setOnToggleCollapsedHandler(MNConsumer<Boolean> {
                    model.toggleCollapsed(it)
                })
                return GlobalLiveItemComponent(liveItemModel)
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: LiveSpace) {
                (component as GlobalLiveItemComponent).run {
                    model.liveSpace = data
                    // Copies the gallery-wide flag on each bind, so a reused card takes the
                    // current shared state instead of keeping the state of the space it showed
                    // before.
                    model.isCollapsed = this@GlobalLiveGalleryComponent.model.isCollapsed
                    model.markDirty()
                }
            }

            override fun canBind(data: LiveSpace): Boolean {
                // Accepts every LiveSpace, so this one binder serves all rows.
                return true
            }

            override fun toString(): String {
                return "Global Live Gallery Binder"
            }
        })

        // A horizontal layout that is not reversed turns the list into a side-scrolling strip.
        layoutManager = LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)

        recycler.model.let {
            it.itemDecorator = CarouselDecoration(R.dimen.live_video_card_outer_margin, R.dimen.live_video_card_inner_margin)
            it.adapter = componentAdapter
            it.layoutManager = layoutManager
            it.enableNestedScrolling = true
            it.setSwipeToRefreshEnabled(false)
            it.setOverScrollMode(View.OVER_SCROLL_NEVER)
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // Height is recomputed from the collapse flag on every populate, so a toggle resizes the
        // whole strip the next time this runs.
        recycler.model.height = model.height

        recycler.renderAndPopulate()
    }
    //endregion

    companion object
}
