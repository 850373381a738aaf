/*
 * Shows one space collection as a title header above a paged list of its spaces and galleries, and
 * gives hosts and moderators a settings icon as well. The collection id is stored in the fragment
 * arguments and is looked up lazily among the current network's collections. CollectionSpacePager
 * fetches pages for that id into its items list. ComponentAdapter renders those items through
 * three binders: gallery carousels, cards for spaces the user belongs to, and join cards for the
 * rest. While the fragment is at least STARTED, it listens on the event bus to patch the title,
 * the empty-state text or single rows in place, or to pop to the network root when the collection
 * is deleted.
 */
package com.syrino.android.features.midetec.fragments

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.navigationBus
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselComposite
import com.syrino.android.features.carousel.components.DiscoveryCardCarouselModel
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.FlexSpaceCollectionDeletedEvent
import com.syrino.android.features.midetec.api.FlexSpaceCollectionUpdatedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.decorations.FlexSpaceCollectionDecoration
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

@FeedNavigation
@ShowDrawerButton
class FlexSpaceCollectionFragment : FullComponentFragment(), CurrentNetworkContext {

    companion object {
        /**
         * Number of items asked for in each page request, sent together with the pager's current
         * page number.
         */
        private var PAGE_SIZE = 10

        /**
         * Stores the collection id under "collection_id" as a Serializable Long; the lazy
         * collection lookup reads it back with getArgumentSafe and falls back to -1 when it is
         * absent.
         */
        fun createForCollection(flexSpaceCollectionId: Long) : FlexSpaceCollectionFragment {
            val fragment = FlexSpaceCollectionFragment()
            val arg = fragment.arguments ?: Bundle()
            val argumentMap = mutableMapOf<String, Any>()
            argumentMap["collection_id"] = flexSpaceCollectionId
            // Each entry is cast to Serializable before it is put in the bundle; the boxed Long id
            // passes that cast.
            for ((key, value) in argumentMap) {
                arg.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arg

            return fragment
        }
    }

    /**
     * Resolved on first access and then cached: the argument id is matched against
     * Network.current().flexSpaceCollections, and a missing argument (-1) or an unknown id gives
     * FlexSpaceCollection.EMPTY instead of null.
     */
    val collection: FlexSpaceCollection by lazy {
        Network.current().flexSpaceCollections.find { it.id == getArgumentSafe("collection_id", -1L)} ?: FlexSpaceCollection.EMPTY
    }

    /**
     * Holds the list data; the adapter, the item decoration and the event handlers below all index
     * into pager.items.
     */
    val pager = CollectionSpacePager()
    /**
     * Lazy because requireContext() needs an attached fragment; it is first touched in
     * onSetupComponents.
     */
    private val componentAdapter: ComponentAdapter<SearchResultData> by lazy {
        ComponentAdapter.create(this, pager, requireContext())
    }

    private val titleComponent            = TitleComponent(TitleModel())
    val recyclerComponent         = RecyclerComponent(RecyclerModel())

    override fun onResume() {
        super.onResume()

        // Safe call: nothing is reported when there is no drawer view model.
        navigationDrawerViewModel?.onCollectionResumed(collection.id)

        // On every resume, this collection is serialized to JSON and written as the sticky
        // navigation destination, replacing whatever value was stored under that key.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination.createForCollection(collection))
        )
    }

    /**
     * Reads User.current() each time it is called, and the collection update handler calls it
     * again, so the text matches the user's role at that moment: get_started for hosts and
     * moderators, no_spaces_here for everyone else.
     */
    private fun getEmptyStateText() : MNString {
        return if (User.current().isHostOrModerator())
            MNString.fromStringRes(R.string.get_started)
        else
            MNString.fromStringRes(R.string.no_spaces_here)
    }

    override fun onSetupComponents() {
        titleComponent.model.apply {
            setTitle(collection.name)

            setPrimaryLeftDefault(this@FlexSpaceCollectionFragment)

            // The role is checked only once, while the header is built; later update events do not
            // add or remove the icon.
            if (User.current().isHostOrModerator()) {
                setPrimaryRightIcon(
                    R.drawable.settings_24,
                    MNDebouncer().lockableConsumer { _, unlocker ->
                        titleComponent.lifecycleScope.launch {
                            // The debouncer passes an unlocker along with the click, and that
                            // unlocker is handed to unlockCollection, which runs in the title
                            // component's lifecycle scope.
                            CollectionSettingsModel.unlockCollection(this@FlexSpaceCollectionFragment, unlocker)
                        }
                    }
                )
            }
        }
        titleComponent.attachToFragment(this)

        addHeaderComponent(titleComponent)

        componentAdapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return DiscoveryCardCarouselComposite(DiscoveryCardCarouselModel())
            }

            override fun canBind(data: SearchResultData): Boolean {
                return data.isGallery
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                (component.model as DiscoveryCardCarouselModel).apply {
                    // The carousel can claim a swipe for itself: when enabled is false, the list
                    // stops intercepting touches (see setScrollEnabled).
                    setOnInterceptTouchHandler { enabled -> this@FlexSpaceCollectionFragment.setScrollEnabled(enabled) }
                    setSearchResultData(data.gallery)

                    markDirty()
                }
            }
        })

        // Spaces the current user is already a member of
        componentAdapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return PromoCardComponent(PromoCardModel())
            }

            override fun canBind(data: SearchResultData): Boolean {
                // This binder and the next one test the same flex space condition with opposite
                // membership results, so each flex space row matches exactly one of them;
                // membership is read when the row is bound.
                return data.isFlexSpace && User.current().isFlexSpaceMember(data.flexSpace.id)
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                (component as PromoCardComponent).model.apply {
                    setFlexSpace(data.toFlexSpace())

                    markDirty()
                }
            }
        })

        componentAdapter.registerComponentBinder(object : ComponentBinder<SearchResultData> {
            override fun createComponent(): BaseComponent<*, *> {
                return PromoCardComponent(PromoCardModel().apply {
                    setStyle(2)
                }).withBottomMarginRes(R.dimen.pixel_2dp)
                    .withTopMargin(0)
            }

            override fun canBind(data: SearchResultData): Boolean {
                return data.isFlexSpace && !User.current().isFlexSpaceMember(data.flexSpace.id)
            }

            override fun populateComponent(component: BaseComponent<*, *>, data: SearchResultData) {
                (component as PromoCardComponent).model.apply {
                    // Uses toFlexSpace(false), unlike the member binder's toFlexSpace(). A tap
                    // starts a join for data.flexSpace through the card component and passes this
                    // fragment along.
                    setFlexSpace(data.toFlexSpace(false))
                    setOnClickHandler { component.joinFlexSpace(this@FlexSpaceCollectionFragment, data.flexSpace) }

                    markDirty()
                }
            }
        })

        recyclerComponent.model.apply {
            setEmptyStateText(getEmptyStateText())
            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(componentAdapter)
            setItemDecorator(FlexSpaceCollectionDecoration(componentAdapter, pager))
            setEnableNestedScrolling(true)
            // Pull-to-refresh first clears the pager, which drops the loaded items, resets the
            // page to 1 and turns paging back on. It then fetches again and stops the spinner in
            // the result callback.
            setOnRefreshListener {
                pager.clear()
                pager.fetchItems(this@FlexSpaceCollectionFragment) { count ->
                    recyclerComponent.cancelRefresh()
                    // The adapter is notified after every refresh, even when no kept item came
                    // back.
                    componentAdapter.notifyDataSetChanged()
                }
            }
        }

        addBodyComponent(recyclerComponent)

        // collect suspends for as long as the fragment is STARTED. repeatOnLifecycle cancels it
        // when the fragment falls below STARTED and opens a fresh subscription each time it is
        // started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { event ->
                    when (event) {
                        is FlexSpaceCollectionDeletedEvent -> {
                            // takeIf on the scope works as an if here: run executes only when the
                            // event's collection id equals this fragment's collection id.
                            takeIf { event.collection.id == collection.id }?.run {
                                ToastUtil.showNeutral(R.string.collection_has_been_deleted)
                                // After the toast, the navigation bus pops back to the network
                                // root, which leaves this collection screen.
                                navigationBus.send(PopToNetworkRoot())
                            }
                        }
                        is FlexSpaceCollectionUpdatedEvent -> {
                            takeIf { event.collection.id == collection.id }?.run {
                                titleComponent.model.apply {
                                    // Re-reads name from the lazily cached collection object, then
                                    // marks the title model dirty.
                                    setTitle(collection.name)
                                    markDirty()
                                }

                                recyclerComponent.model.apply {
                                    setEmptyStateText(getEmptyStateText())
                                    markDirty()
                                }
                            }
                        }
                        is SpaceUpdatedEvent  -> {
                            (event.space as? FlexSpace)?.let { updatedFlexSpace ->
                                val updatedSpaceIndex = pager.items.indexOfFirst {
                                    it.isFlexSpace && it.flexSpace.id == updatedFlexSpace.id
                                }

                                takeIf { updatedSpaceIndex >= 0 }?.let {
                                    // Replaces the item at the same index. For example, an update
                                    // for the space at pager index 3 removes item 3, inserts the
                                    // new SearchResultData at 3, and notifies the adapter position
                                    // that getAdapterIndex maps 3 to.
                                    pager.items.removeAt(updatedSpaceIndex)
                                    pager.items.add(updatedSpaceIndex, updatedFlexSpace.toSearchResultData())
                                    componentAdapter.notifyItemChanged(componentAdapter.getAdapterIndex(updatedSpaceIndex))
                                }
                            }
                        }
                        is SpaceDeletedEvent  -> {
                            // Same lookup by flex space id; a result of -1, meaning the space is
                            // not among the loaded items, leaves the list untouched.
                            val updatedSpaceIndex = pager.items.indexOfFirst {
                                it.isFlexSpace && it.flexSpace.id == event.spaceId
                            }

                            takeIf { updatedSpaceIndex >= 0 }?.let {
                                pager.items.removeAt(updatedSpaceIndex)
                                // Notifies a single removal at the adapter position mapped from
                                // the pager index, instead of reloading the whole list.
                                componentAdapter.notifyItemRemoved(componentAdapter.getAdapterIndex(updatedSpaceIndex))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The fragment body reports itself as not scrollable; the recycler handles its own scrolling,
     * with nested scrolling turned on above.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    /** A tap on a space's promo card opens that space. */
    suspend fun openSearchResult(searchResult: SearchResultData) {
        // Only the flex space id goes to the navigation command; nothing else from the search
        // result is passed on.
        navigationBus.send(NavigateToSpace(searchResult.flexSpace.id))
    }

    /**
     * A gallery carousel turns the collection list's scrolling off while it handles a swipe: the
     * list then leaves the gesture to the carousel (until the gesture ends).
     */
    fun setScrollEnabled(enabled: Boolean) {
        // The flag is inverted: enabled=false becomes disallow-intercept=true, so the recycler
        // leaves the rest of the touch stream to the child that asked.
        recyclerComponent.recycler.requestDisallowInterceptTouchEvent(!enabled)
    }

    /**
     * An inner class, so it can read the fragment's collection id and reach componentAdapter from
     * its callbacks. Paging only goes forward: page starts at 1, each successful fetch advances
     * it, and clear() resets it.
     */
    inner class CollectionSpacePager : ListIndexablePageableModel<SearchResultData>() {
        private var page: Int = 1

        override val loadStrategy: Int = 2
        override var hasNext = true
        override var hasPrevious = false

        /**
         * Besides emptying the base items, this turns paging back on after an error or an empty
         * page switched it off, and restarts from page 1.
         */
        override fun clear() {
            super.clear()

            hasNext = true
            page = 1
        }

        override fun fetchNext(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Asks for the page after the last successful one. page only advances in
            // onFetchSuccess, so a failed request leaves it unchanged.
            NetworkPresenter.getFlexSpaceCollectionSpaces(
                this@FlexSpaceCollectionFragment,
                collection.id,
                page,
                PAGE_SIZE,
                { onFetchSuccess(onSuccess, it) },
                { onFetchError(onError, it) }
            )
        }

        override fun fetchPrevious(
            handler: SubscriptionHandler,
            onSuccess: MNConsumer<Int>,
            onError: MNConsumer<CommandError>
        ) {
            // Backward paging is not offered (hasPrevious is false); if it is called anyway, it
            // logs the call and reports zero new items.
            Timber.e("Not Supported: Fetch Previous Invoked")
            onSuccess.accept(0)
        }

        /**
         * Example: a page of 10 results with 7 spaces, 1 gallery and 2 other kinds keeps 8,
         * appends them to items, leaves hasNext true, moves page from 1 to 2 and reports 8.
         * hasNext follows the kept count, so a page whose results are all of other kinds stops
         * paging just like an empty page does.
         */
        fun onFetchSuccess(onSuccess: MNConsumer<Int>, flexSpaceList: ListData<SearchResultData>) {
            // Keep only flex spaces and galleries
            val results  = flexSpaceList.items
                .filter {
                    it.isFlexSpace.let { isFlexSpace ->
                        if (isFlexSpace) it.toFlexSpace()
                        isFlexSpace || it.isGallery
                    }
                }

            items.addAll(results)
            hasNext = results.isNotEmpty()
            page++
            onSuccess.accept(results.size)
        }

        /**
         * Stops further paging until a refresh clears the pager, then shows the error dialog,
         * passes the error on and redraws the whole list.
         */
        fun onFetchError(onError: MNConsumer<CommandError>, error: CommandError) {
            hasNext = false
            DialogUtil.showError(error)
            onError.accept(error)
            componentAdapter.notifyDataSetChanged()
        }
    }
}
