package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.messages.Message
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getOrFalse
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionOverflowItem
import com.syrino.android.features.drawer.components.collections.FlexSpaceCollectionState
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState
import com.syrino.android.features.drawer.components.links.LinkItemState
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.api.PromotedIndicatorState
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NavigationDrawerViewModel(
    private val getUser: () -> User,
    private val getNetwork: () -> Network,
    private val flexSpaceRepository: SpaceRepository<FlexSpace>,
    private val indicatorsRepository: IndicatorsRepository,
    val navigationBus: Message.Bus<NavigationCommand>,
) : ViewModel() {

    private var user: User = getUser()
    private var network: Network = getNetwork()

    /**
     * This holds one id shared by global features, collections and flex spaces, and each kind
     * compares its own id against it.
     */
    private var selectedId: Long? = null
    /**
     * This is an item shown in a collection although the collection's data does not list it. It is
     * kept until the selection moves elsewhere.
     */
    private var selectedFlexSpace: FlexSpaceItemState? = null

    val sideEffectFlow = MutableStateFlow<SideEffect?>(null)
    /**
     * Expansion per collection id, kept across rebuilds and cleared when the network changes.
     */
    private val expandedStates = mutableMapOf<Long, Boolean>()
    val drawerState = NavigationDrawerState().apply {
        networkSwitchEnabled = true
        // This opens the switcher directly without closing the drawer first.
        switchNetworkClickHandler = {
            sideEffectFlow.update {
                SideEffect.ShowNetworkSwitcher(onCloseHandler = ::resetSideEffect)
            }
        }
    }

    val sideEffect: StateFlow<SideEffect?> = sideEffectFlow.asStateFlow()

    /**
     * observeCollections reads network and user and may call buildItems, which writes drawerState.
     * This property must stay declared after all three.
     */
    private var networkJob: Job = observeCollections()

    /**
     * This fills the drawer from a one-off indicators fetch, independently of the combined flows
     * in observeCollections.
     */
    init {
        viewModelScope.launch {
            val indicators = indicatorsRepository
                .getAllIndicators()
                .associateBy { it.spaceId }
            buildItems(network.flexSpaceCollections, indicators)
        }
    }

    fun openDrawer() {
        MBApplication.getMainActivity().openDrawer(true)
    }

    fun resetSideEffect() {
        sideEffectFlow.update { null }
    }

    /**
     * The command is sent from a coroutine in viewModelScope, so click handlers need not suspend
     * and sends stop when the view model is cleared.
     */
    private fun sendNavigationCommand(command: NavigationCommand) {
        viewModelScope.launch {
            navigationBus.send(command)
        }
    }

    /**
     * The follow-up side effect is emitted only once the close handler runs; with none, the side
     * effect is cleared.
     */
    fun closeDrawerWith(newSideEffect: SideEffect? = null) {
        sideEffectFlow.update {
            SideEffect.CloseTheDrawer(
                onCloseHandler = {
                    newSideEffect?.let { sideEffectFlow.update { newSideEffect } } ?: resetSideEffect()
                }
            )
        }
    }

    /**
     * Decides whether a collapsed collection shows its items' strongest indicator. An expanded
     * collection never shows one. A collapsed one hides it when exactly one item has an indicator
     * and that item is selected. For example, A (Dot, selected) and B (none) gives null, but if B
     * also had a Count, singleOrNull yields null and the collection keeps its indicator.
     */
    fun resolveActivityIndicator(
        collectionIndicator: ActivityIndicatorState?,
        isExpanded: Boolean,
        flexSpaceItems: List<FlexSpaceItemState>,
    ): ActivityIndicatorState? {
        if (collectionIndicator == null) return null // do not show indicator
        if (isExpanded) return null // an expanded collection leaves the indicators to its items

        val uniqueIndicator = flexSpaceItems
            .filter { it.activityIndicatorState != null }
            .singleOrNull()

        return collectionIndicator.takeIf { uniqueIndicator?.isSelected != true }
    }

    /**
     * selectItem resets all flags, so the flag must be set after it; swapping the two lines leaves
     * nothing selected.
     */
    fun onCollectionResumed(collectionId: Long) {
        drawerState.flexSpaceCollections.firstOrNull { it.id == collectionId }?.let {
            selectItem(it.id)
            it.isSelected = true
        }
    }

    /**
     * A space already listed in a collection is just selected. Otherwise a standalone item is
     * built at position 0, inserted at the front of its collection and remembered in
     * selectedFlexSpace, so buildItems keeps showing it. If no collection has its collectionId, it
     * is only remembered.
     */
    fun onFlexSpaceResumed(spaceId: Long) {
        var selected = false
        drawerState.flexSpaceCollections.forEach { collection ->
            collection.mideTec.firstOrNull { it.id == spaceId }?.let {
                selectItem(it.id)
                it.isSelected = true
                selected = true
            }
        }

        if (!selected) {
            val flexSpace = flexSpaceRepository.get(spaceId)
            val indicator = indicatorsRepository.get(spaceId)?.let {
                indicatorStateFor(it, flexSpace.isMember, flexSpace)
            }

            val flexSpaceState = FlexSpaceItemState(
                id = flexSpace.id,
                collectionId = flexSpace.collectionId,
                name = MNString.fromString(flexSpace.name),
                position = 0,
                avatarUrl = flexSpace.darkAvatarUrl,
                activityIndicatorState = indicator,
                isSelected = true
            ).apply {
                selectionHandler = {
                    sendNavigationCommand(
                        NavigateToSpace(
                            flexSpaceId = flexSpace.id,
                            onSuccessHandler = ::closeDrawerWith
                        )
                    )
                }
                reselectionHandler = {
                    closeDrawerWith(null)
                }
            }
            // selectItem must run before selectedFlexSpace is reassigned. It still sees the
            // previous extra item, so it removes that item and clears the reference; assigning
            // first would leave the old entry behind in its collection.
            selectItem(flexSpaceState.id)

            selectedFlexSpace = flexSpaceState
            drawerState.flexSpaceCollections.firstOrNull { it.id == flexSpace.collectionId }
                ?.mideTec?.add(flexSpaceState.position, flexSpaceState)
        }
    }

    /**
     * The feature is matched by its ownable type string; its id value is what selection compares
     * against.
     */
    fun onGlobalFeatureResumed(featureType: String) {
        val feature = network.features.firstOrNull { feature ->
            feature.toOwnableSpaceFeature() == featureType
        }
        feature?.id?.value?.let { featureId ->
            selectItem(featureId)
            drawerState.globalFeatures.firstOrNull { it.id == featureId }?.let {
                it.isSelected = true
            }
        }
    }

    /**
     * Clearing the selection also removes the extra selected space.
     */
    fun onPaused() {
        selectItem(null)
    }

    /** The drawer was opened (by a tap or a swipe; [trigger] isn't needed): its content is brought up to date. */
    fun onOpened(trigger: Any? = null) {
        refresh()
    }

    fun refresh() {
        val newUser = getUser()
        val newNetwork = getNetwork()

        // observeCollections captured flows from the previous user and network objects. A new
        // object with the same id still forces a resubscription, which is why the identity checks
        // sit beside the id checks.
        if (
            newUser.id != user.id
            || newNetwork.id != network.id
            || newUser !== user
            || newNetwork !== network
        ) {
            user = newUser
            network = newNetwork
            // Cancel before replacing the job, otherwise two collectors would keep rebuilding the
            // same drawerState.
            networkJob.cancel()
            networkJob = observeCollections()
            // A new network starts with no selection, no extra item and default expansion.
            selectItem(null)
            expandedStates.clear()
        }
        // The drawer is rebuilt even when nothing changed, to pick up fresh indicators.
        viewModelScope.launch {
            val indicators = indicatorsRepository
                .getAllIndicators()
                .associateBy { it.spaceId }
            buildItems(network.flexSpaceCollections, indicators)
        }
    }

    private fun observeCollections(): Job {
        return combine(
            network.flexSpaceCollectionsFlow,
            indicatorsRepository.indicatorsFlow,
            user.isAutoJoinCoachmarkDismissed()
        ) { collections, indicators, isAutoJoinCoachmarkDismissed ->
            buildItems(
                collections = collections,
                indicators = indicators.associateBy { it.spaceId },
                isAutoJoinCoachmarkDismissed = isAutoJoinCoachmarkDismissed
            )
        }.launchIn(viewModelScope)
    }

    /**
     * Clears every selection flag and only records the id; callers set isSelected afterwards. The
     * extra flex space from onFlexSpaceResumed survives only while the new id is its own. A null
     * id always removes it.
     */
    fun selectItem(id: Long?) {
        val currentDrawerState = drawerState
        selectedId = id
        currentDrawerState.globalFeatures.forEach { it.isSelected = false }
        currentDrawerState.flexSpaceCollections.forEach { collection ->
            collection.isSelected = false
            var removeIndex = -1
            collection.mideTec.forEachIndexed { index, flexSpace ->
                flexSpace.isSelected = false
                if (selectedFlexSpace == flexSpace) {
                    removeIndex = index
                }
            }
            // the extra selected item stays only while it is still the selection
            if (removeIndex > -1 && (id == null || selectedFlexSpace?.id != id)) {
                collection.mideTec.removeAt(removeIndex)
            }
        }

        if (selectedFlexSpace?.id != id) {
            selectedFlexSpace = null
        }
    }

    fun indicatorStateFor(
        indicators: Indicators,
        isMember: Boolean,
        container: FeatureFlagContainer,
    ): ActivityIndicatorState? {
        // Non-members never get an indicator. Otherwise Live takes precedence over an unread
        // Count, which takes precedence over a Dot.
        if (!isMember) return null
        return when {
            indicators.hasOnlineLiveSpace ||
                (container.isFeatureFlagEnabled(FeatureFlag.EVENTS) && indicators.hasLiveEvent)
            -> ActivityIndicatorState.Live
            container.isFeatureFlagEnabled(FeatureFlag.CHAT) && indicators.unreadMessageCount > 0 -> {
                // Counts above 99 use the truncated template with 99: 150 unread gives the
                // template, 42 gives "42".
                val messageCountString = if (indicators.unreadMessageCount > 99) {
                    MNString.fromStringRes(R.string.truncated_count_template, 99)
                } else {
                    indicators.unreadMessageCount.toString().toMNString()
                }
                ActivityIndicatorState.Count(messageCountString)
            }
            container.isFeatureFlagEnabled(FeatureFlag.FEED) && indicators.hasNewFeedItems ||
                (container.isFeatureFlagEnabled(FeatureFlag.COURSE_CONTENT) && indicators.hasNewCoursework) ||
                (container.isFeatureFlagEnabled(FeatureFlag.EVENTS) && indicators.hasNewEvents)
            -> ActivityIndicatorState.Dot
            else -> null
        }
    }

    /**
     * Rebuilds every drawer list from scratch and reassigns all handlers. Selection flags come
     * from selectedId, so a rebuild keeps the current highlight. It also returns the custom link
     * items.
     */
    fun buildItems(
        collections: List<FlexSpaceCollection> = emptyList(),
        indicators: Map<Long, Indicators> = emptyMap(),
        isAutoJoinCoachmarkDismissed: Boolean = user.isAutoJoinCoachmarkDismissed().value
    ): List<LinkItemState> {
        // drawer items: globalFeatures, flexSpaceCollections, links
        val currentDrawerState = drawerState

        currentDrawerState.goLiveNetworkEnabled = network.canCurrentUserGoLive
        currentDrawerState.networkSettingsEnabled = network.isHostOrModerator()
        currentDrawerState.quickCreateEnabled = network.isHostOrModerator()
        currentDrawerState.networkName = network.name.toMNString()
        currentDrawerState.networkAvatarUrl = network.lightAvatarUrl
        currentDrawerState.bannerEnabled = network.isBrandBannerOnColorEnabled
        currentDrawerState.networkBannerUrl = network.brandBannerOnColorUrl

        // drawer callbacks
        currentDrawerState.quickCreateCollectionClickHandler = {
            viewModelScope.launch { NavigateToCreateCollectionAction(this@NavigationDrawerViewModel).invoke(this) }
        }
        currentDrawerState.quickCreateFlexSpaceClickHandler = {
            viewModelScope.launch { NavigateToCreateFlexSpaceAction(this@NavigationDrawerViewModel).invoke(this) }
        }

        currentDrawerState.networkDetailsClickHandler = {
            closeDrawerWith(SideEffect.ShowNetworkDetailsDialog(onCloseHandler = ::resetSideEffect))
        }

        currentDrawerState.networkSettingsClickHandler = {
            sendNavigationCommand(NavigateToNetworkSettings(onSuccessHandler = ::closeDrawerWith))
        }

        currentDrawerState.personalSettingsClickHandler = {
            sendNavigationCommand(NavigateToPersonalSettings(onSuccessHandler = ::closeDrawerWith))
        }

        currentDrawerState.goLiveNetworkClickHandler = {
            sideEffectFlow.update {
                SideEffect.GoLiveNetwork(onCloseHandler = ::resetSideEffect)
            }
        }

        // The when has no else, so every Feature subtype must be listed. Only Discovery, Event,
        // Feed and MemberList become drawer entries.
        val globalFeatures = network.features
            .mapNotNull<Feature<*>, GlobalFeatureState> { feature ->
                when (feature) {
                    is Discovery -> GlobalFeatureState(
                        id = feature.id.value,
                        name = feature.name,
                        iconId = R.drawable.compass_filled,
                        isSelected = feature.id.value == selectedId
                    ).apply {
                        selectionHandler = {
                            sendNavigationCommand(
                                NavigateToDiscovery(
                                    parentId = feature.parentId,
                                    onSuccessHandler = ::closeDrawerWith
                                )
                            )
                        }
                        reselectionHandler = {
                            closeDrawerWith(null)
                        }
                    }
                    is Chat -> null
                    is Event -> GlobalFeatureState(
                        id = feature.id.value,
                        name = feature.name,
                        iconId = R.drawable.calendar_filled,
                        isSelected = feature.id.value == selectedId
                    ).apply {
                        selectionHandler = {
                            sendNavigationCommand(
                                NavigateToEvents(
                                    parentId = feature.parentId,
                                    onSuccessHandler = ::closeDrawerWith
                                )
                            )
                        }
                        reselectionHandler = {
                            closeDrawerWith(null)
                        }
                    }
                    is EventPage -> null
                    is Feed -> GlobalFeatureState(
                        id = feature.id.value,
                        name = feature.name,
                        iconId = R.drawable.feed_card_filled,
                        isSelected = feature.id.value == selectedId
                    ).apply {
                        selectionHandler = {
                            sendNavigationCommand(
                                NavigateToFeed(
                                    parentId = feature.parentId,
                                    onSuccessHandler = ::closeDrawerWith
                                )
                            )
                        }
                        reselectionHandler = {
                            closeDrawerWith(null)
                        }
                    }
                    is Hashtab -> null
                    is Course -> null
                    is MemberList -> GlobalFeatureState(
                        id = feature.id.value,
                        name = feature.name,
                        iconId = R.drawable.people_fill_16,
                        isSelected = feature.id.value == selectedId
                    ).apply {
                        selectionHandler = {
                            sendNavigationCommand(
                                NavigateToMembersDirectory(
                                    parentId = feature.parentId,
                                    onSuccessHandler = ::closeDrawerWith
                                )
                            )
                        }
                        reselectionHandler = {
                            closeDrawerWith(null)
                        }
                    }
                    is SpacePage -> null
                    is Feature.EMPTY,
                    is Course.EMPTY,
                    is Event.EMPTY,
                    is Feed.EMPTY,
                    is MemberList.EMPTY,
                    is Discovery.EMPTY,
                    is SpacePage.EMPTY,
                    is Hashtab.EMPTY,
                    is EventPage.EMPTY,
                    is Chat.EMPTY -> null
                    // Feature is not sealed: any other kind has no drawer entry.
                    else -> null
                }
            }
        drawerState.globalFeatures.clear()
        drawerState.globalFeatures.addAll(globalFeatures)

        // take the ids of all the collections
        val collectionIds = network.flexSpaceCollections.map { it.id }

        // drop the expansion states of collections that are no longer present
        val filteredExpandedStates = expandedStates.filterKeys { it in collectionIds }
        expandedStates.clear()
        expandedStates.putAll(filteredExpandedStates)

        var firstTheAutoJoinCoachmarkDisplayed = false

        val flexSpaceCollections = collections.map { collection ->
            val collectionId: Long = collection.id
            val mideTec = buildList {
                addAll(
                    collection.mideTec.map { flexSpace ->
                        val indicator = indicators[flexSpace.id]?.let {
                            indicatorStateFor(
                                indicators = it,
                                isMember = user.isFlexSpaceMember(flexSpace.id),
                                container = flexSpace
                            )
                        }

                        // Only the first space in iteration order with AUTOJOIN_SPACE gets the
                        // coachmark, across all collections, and none once dismissed. For A (no
                        // flag), B (flag), C (flag), only B shows it.
                        val showAutoJoinCoachmark = !firstTheAutoJoinCoachmarkDisplayed
                            && !isAutoJoinCoachmarkDismissed
                            && flexSpace.enabledFeatures.getOrFalse(FeatureFlag.AUTOJOIN_SPACE)

                        // A promoted marker appears only when there is no activity indicator, the
                        // user is not a member and PROMOTED_SPACE is on.
                        val promotedState = if (indicator == null
                            && !flexSpace.isMember
                            && flexSpace.enabledFeatures.getOrFalse(FeatureFlag.PROMOTED_SPACE)
                        ) {
                            PromotedIndicatorState(flexSpace.color)
                        } else null

                        firstTheAutoJoinCoachmarkDisplayed =
                            firstTheAutoJoinCoachmarkDisplayed || showAutoJoinCoachmark

                        // The dark avatar is used only when it is non-blank and the network
                        // enables DARK_MODE_BRAND_ASSETS; otherwise the plain avatar is used.
                        val avatarAssetUrl = flexSpace.darkAvatarUrl
                            .takeIf {
                                it.isNotBlank() && network.isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS)
                            }
                            ?: flexSpace.avatarUrl

                        FlexSpaceItemState(
                            id = flexSpace.id,
                            collectionId = flexSpace.collectionId,
                            name = MNString.fromString(flexSpace.name),
                            position = flexSpace.position,
                            avatarUrl = avatarAssetUrl,
                            activityIndicatorState = indicator,
                            promotedIndicatorState = promotedState,
                            showCoachmark = showAutoJoinCoachmark,
                            isSelected = selectedId != null && flexSpace.id == selectedId
                        ).apply {
                            selectionHandler = {
                                sendNavigationCommand(NavigateToSpace(
                                    flexSpaceId = flexSpace.id,
                                    onSuccessHandler = ::closeDrawerWith
                                ))
                            }
                            reselectionHandler = {
                                closeDrawerWith(null)
                            }
                        }
                    }
                )

                // always show the currently selected item if it exists
                selectedFlexSpace?.takeIf { selected ->
                    val isInCollection = (selected.collectionId == collection.id)
                    val isNotInTheCollection =
                        collection.mideTec.none { it.id == selected.id }
                    isInCollection && isNotInTheCollection
                }?.let(this::add)
            }.sortedBy { it.position }

            val didUserJoinAtLeastOneFlexSpace = collection.userHasJoinedAnySpace
            // True when the collection itself is the selection, as set by onCollectionResumed.
            val shouldShowItemsBasedOnDetails = selectedId != null && selectedId == collection.id
            val shouldShowLinksForRegularUser = collection.isVisibleToMembers || didUserJoinAtLeastOneFlexSpace || shouldShowItemsBasedOnDetails

            val canHostOrModeratorEditSpaces = user.isHostOrModerator()
            // Links show if the collection is visible to members, the user joined any of its
            // spaces, the collection is the selection, the user is a host or moderator, or the
            // extra selected space belongs here.
            var shouldShowLinksForAdminOrSelectedItem =
                shouldShowLinksForRegularUser || canHostOrModeratorEditSpaces

            selectedFlexSpace?.collectionId?.let {
                if (it == collection.id) shouldShowLinksForAdminOrSelectedItem = true
            }

            // Joined users get See More unless everything is displayed. Otherwise hosts and
            // moderators get Create a Space, and everyone else gets Explore.
            val overflowItem = if (shouldShowLinksForAdminOrSelectedItem) {
                when {
                    collection.userHasJoinedAnySpace -> {
                        if (collection.allJoinedSpacesDisplayed) {
                            null
                        } else {
                            val count = collection.remainingSpacesLeftToDisplay
                            FlexSpaceCollectionOverflowItem.SeeMore(
                                remainingSpacesCount = count,
                                handler = {
                                    sendNavigationCommand(
                                        command = NavigateToFlexSpaceCollection(
                                            collection,
                                            onSuccessHandler = ::closeDrawerWith
                                        )
                                    )
                                })
                        }
                    }
                    network.isHostOrModerator() -> FlexSpaceCollectionOverflowItem.CreateASpace {
                        sendNavigationCommand(
                            command = NavigateToCreateFlexSpace(
                                collection,
                                onSuccessHandler = ::closeDrawerWith
                            )
                        )
                    }
                    else -> FlexSpaceCollectionOverflowItem.Explore {
                        sendNavigationCommand(
                            command = NavigateToFlexSpaceCollection(
                                collection,
                                onSuccessHandler = ::closeDrawerWith
                            )
                        )
                    }
                }
            } else null

            // The first build expands a collection only if it has items, counting the extra
            // selected item. After that the stored value wins across rebuilds until refresh clears
            // it for a new network.
            val isExpanded = expandedStates.getOrPut(collection.id) { mideTec.isNotEmpty() }

            // A collection's candidate indicator is Live before Count before Dot, each taken from
            // the first item of that kind in sorted order.
            val liveIndicator = mideTec.mapNotNull {
                it.activityIndicatorState.takeIf { it is ActivityIndicatorState.Live }
            }.firstOrNull()
            val countIndicator = mideTec.mapNotNull {
                it.activityIndicatorState.takeIf { it is ActivityIndicatorState.Count }
            }.firstOrNull()
            val dotIndicator = mideTec.mapNotNull {
                it.activityIndicatorState.takeIf { it is ActivityIndicatorState.Dot }
            }.firstOrNull()

            val activityIndicatorState = resolveActivityIndicator(
                liveIndicator ?: countIndicator ?: dotIndicator,
                isExpanded,
                mideTec
            )

            FlexSpaceCollectionState(
                id = collection.id,
                position = collection.position,
                text = MNString.fromString(collection.name),
                isSelected = shouldShowItemsBasedOnDetails,
                items = mideTec,
                overflowItem = overflowItem,
                activityIndicatorState = activityIndicatorState,
                shouldShowSubSpaces = shouldShowLinksForAdminOrSelectedItem
            ).apply {
                // isExpanded is not a constructor argument, so it is set here.
                this.isExpanded = isExpanded
                selectionHandler = {
                    sendNavigationCommand(
                        NavigateToFlexSpaceCollection(
                            collection,
                            onSuccessHandler = ::closeDrawerWith
                        )
                    )
                }
                reselectionHandler = {
                    closeDrawerWith(null)
                }
                // The toggle is stored by collection id so later rebuilds keep it. The indicator
                // is recomputed because expanding hides it and collapsing may show it again, using
                // the indicators captured in this build.
                expansionHandler = {
                    this.isExpanded = !this.isExpanded
                    expandedStates[collectionId] = this.isExpanded
                    this.activityIndicatorState = resolveActivityIndicator(
                        liveIndicator ?: countIndicator ?: dotIndicator,
                        this.isExpanded,
                        mideTec
                    )
                }
            }
        }

        drawerState.flexSpaceCollections.clear()
        drawerState.flexSpaceCollections.addAll(flexSpaceCollections)

        val linkItems = network.customLinks.map { customLink ->
            LinkItemState(
                name = customLink.name.toMNString()
            ) {
                // Unlike most handlers, this shows the link without closing the drawer first.
                sideEffectFlow.value =
                    SideEffect.ShowCustomLink(customLink.url, onCloseHandler = ::resetSideEffect)
            }
        }

        drawerState.linkItems.clear()
        drawerState.linkItems.addAll(linkItems)
        return linkItems
    }

    class Factory(
        private val getUser: () -> User,
        private val getNetwork: () -> Network,
        private val flexSpaceRepository: SpaceRepository<FlexSpace>,
        private val indicatorsRepository: IndicatorsRepository,
        private val navigationBus: Message.Bus<NavigationCommand>,
    ) : ViewModelProvider.Factory {
        /**
         * Only this view model class is supported; any other class throws.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == NavigationDrawerViewModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return NavigationDrawerViewModel(
                    getUser,
                    getNetwork,
                    flexSpaceRepository,
                    indicatorsRepository,
                    navigationBus
                ) as T
            }

            throw IllegalArgumentException("Model Class: $modelClass is not supported.")
        }
    }
}
