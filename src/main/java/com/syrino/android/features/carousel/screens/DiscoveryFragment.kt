/*
 * Shows a discovery feed for one space: a title bar (only when the space is a Network), a list of
 * discovery groups and an empty-state text. onSetupComponents builds the adapter and wires the
 * components, and onViewCreated then calls loadDiscoveryContents, which asks NetworkPresenter for
 * discovery groups and hands the result to the adapter. Pull-to-refresh reruns the same load.
 * discoveryAdapter is lateinit and is only assigned in onSetupComponents, so loading and onResume
 * assume that setup has already run. For networks, live-space events from the event bus keep the
 * go-live icon up to date.
 */
package com.syrino.android.features.carousel.screens

import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.RxUtil
import app.component.adjust.HeightAdjustHelpers
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.contexts.launchCollectLatest
import com.syrino.android.data.constants.SearchAndDiscoverySupportedTypes
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.adapters.DiscoveryAdapter
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment

@FeedNavigation
@ShowDrawerButton
class DiscoveryFragment : FullComponentFragment()
{
    companion object
    {
        const val ARGUMENT_SPACE = "space"

        // Stores the space as a Serializable under ARGUMENT_SPACE, which is the key spaceLazy
        // reads back on first access.
        fun forSpace(space: OwnableSpace): DiscoveryFragment
        {
            val discoveryFragment = DiscoveryFragment()
            discoveryFragment.arguments = Bundle().apply {
                putSerializable(ARGUMENT_SPACE, space)
            }
            return discoveryFragment
        }
    }

    /**
     * Computed once from space, which in turn is read lazily from the arguments, so neither is
     * touched before first use.
     */
    private val networkCheck: Boolean by lazy { space is Network }
    /**
     * Network.current() is passed as the fallback to getArgumentSafe; the cast throws
     * ClassCastException if the result is not an OwnableSpace.
     */
    private val spaceLazy: OwnableSpace by lazy { getArgumentSafe(ARGUMENT_SPACE, Network.current()) as OwnableSpace }
    override fun getPrimarySpaceContext(): OwnableSpace =
        space

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val emptyStateComponent = TextComponent(TextModel())

    lateinit var discoveryAdapter: DiscoveryAdapter
    /**
     * Holds the last successful result; a failed load leaves it and the adapter's data unchanged.
     */
    private var discoveryGroups = listOf<DiscoveryGroupData>()

    val space: OwnableSpace
        get() = spaceLazy

    private val isNetwork: Boolean
        get() = networkCheck

    /**
     * Raises the adapter's loading flag, then clears it in whichever callback runs; on success the
     * new groups replace the old ones in the same setData call.
     */
    fun loadDiscoveryContents()
    {
        discoveryAdapter.isLoading = true

        // Asks for at most 10 results per request, limited to the four type values listed below.
        NetworkPresenter.fetchDiscoveryContents(
            fragment = this,
            spaceId = space.id,
            limit = 10,
            supportedTypes = buildList {
                add(SearchAndDiscoverySupportedTypes.MEMBERS.value)
                add(SearchAndDiscoverySupportedTypes.POSTS.value)
                add(SearchAndDiscoverySupportedTypes.EVENTS.value)
                add(SearchAndDiscoverySupportedTypes.FLEX_SPACES.value)
            },
            onSuccess = { groups ->
                discoveryGroups = groups
                discoveryAdapter.setData(
                    feed = discoveryGroups,
                    isLoading = false,
                )
            },
            onError = {
                discoveryAdapter.isLoading = false
            },
        )
    }

    /**
     * Has no effect on non-network spaces. For a network it shows the go-live icon if the current
     * user may broadcast, and removes it otherwise; each click goes through a debounced consumer
     * before opening the caster dialog.
     */
    private fun updateLiveButton()
    {
        if (!isNetwork) return

        titleComponent.model.apply {
            if(space.canCurrentUserGoLive)
            {
                setTertiaryRightIcon(R.drawable.go_live_24, MNDebouncer().debouncedConsumer { _: IconGutterModel ->
                    LiveBroadcastDialog.createForCaster(space).show()
                })
            }
            else
            {
                removeTertiaryRightItem()
            }

            // Called in both branches so the title redraws whether the icon was added or removed.
            markDirty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Feed activity listeners are only set up for networks, matching the title bar, which is
        // hidden for other spaces.
        if (isNetwork)
        {
            titleComponent.model.setupFeedActivityListeners(space.id, this)
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Rebinds every visible row on each resume; this needs discoveryAdapter to be initialised
        // already.
        discoveryAdapter.notifyDataSetChanged()

        // Only when this space is the current network: the drawer is told that discovery resumed,
        // the sticky destination is saved, and the floating action button is set up.
        if (space.isCurrentNetwork())
        {
            getNavigationDrawerViewModel()?.onGlobalFeatureResumed("discovery")
            // The saved destination is built from Network.current()'s discovery feature,
            // serialised to JSON and stored under the sticky navigation key.
            SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(
                    StickyNavigationDestination.createForGlobalFeature(Network.current().discoveryFeature)
                )
            )
            GlobalCreationManager.initializeFloatingActionButton(
                fragment = this,
                floatingActionButtonModel = floatingActionButtonModel
            )
        }
    }

    /**
     * The body itself does not scroll; scrolling is left to the recycler, which has nested
     * scrolling enabled below.
     */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        withBodyCenterGravity()

        // Title Component:
        if(!isNetwork) titleComponent.model.gone()
        else
        {
            // Reached only for networks; the icons, the live button and the title are configured,
            // and then the title is attached to this fragment.
            titleComponent.apply {
                model.apply {
                    setColorStyle(1)
                    // The settings icon is shown only to hosts or moderators of
                    // primarySpaceContext, which is the same space this fragment shows.
                    if (primarySpaceContext.isHostOrModerator())
                    {
                        setPrimaryRightIcon(R.drawable.settings_24) {
                            launchEditSpace(primarySpaceContext)
                        }
                    }
                    if (space.canInvite())
                    {
                        setSecondaryRightIcon(R.drawable.add_user_24) {
                            launchInviteMembersDialog(space)
                        }
                    }
                    // Sets the initial live-button state; later changes arrive through
                    // GlobalLiveSpacesEvent in onViewCreated.
                    updateLiveButton()

                    // For a network the title is the discovery feature's name; otherwise it is a
                    // template filled with the space's siloName.
                    setTitle(if (space is Network) space.discoveryFeature.name.get(this@DiscoveryFragment) else this@DiscoveryFragment.getStringFormatted(R.string.space_discovery_template, space.siloName))
                }
                attachToFragment(this@DiscoveryFragment)
            }
        }

        // Recycler Component:
        discoveryAdapter = DiscoveryAdapter(
            fragment = this,
            space = space,
        ).apply {
            // Starts out not loading; loadDiscoveryContents raises the flag when it runs.
            this.isLoading = false
        }

        recyclerComponent.apply {
            model.apply {
                layoutManager = LinearLayoutManager(context)
                itemDecorator = SpaceDecoration(
                    spacing = R.dimen.pixel_2dp,
                    drawTopEdge = false
                )
                adapter = discoveryAdapter
                enableNestedScrolling = true
                HeightAdjustHelpers.setHeightMatchParent(this)
                // Pull-to-refresh runs the same load as the initial one, so the adapter's loading
                // flag and error handling behave the same.
                setOnRefreshListener {
                    loadDiscoveryContents()
                }
                // The recycler is given the empty-state component so it can show it when there is
                // nothing to list.
                emptyStateComponent = this@DiscoveryFragment.emptyStateComponent
            }
            addBodyComponent(this)
        }

        // Empty State Component:
        emptyStateComponent.apply {
            style = 3145744
            setHorizontalAlignment(Gravity.CENTER_HORIZONTAL)
            // The empty-state text uses a string template filled with the discovery feature's
            // name.
            model.text = MNString.fromStringRes(R.string.empty_discovery_text_flex_space_template, space.discoveryFeature.name)
        }
    }

    /** The hosts' settings icon: the space's settings, in the web UI. */
    private fun launchEditSpace(space: OwnableSpace)
    {
        WebUiNavigator.inSpace(space).settings().show()
    }

    /** The invite icon: the invite sheet for the space. */
    private fun launchInviteMembersDialog(space: OwnableSpace)
    {
        ExternalServiceHelper.invite(space, RxUtil.getEmptyAction())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Loads on every view creation, so returning from the back stack fetches fresh groups.
        loadDiscoveryContents()
        if (isNetwork)
        {
            // Only networks subscribe; the latest event is collected and every type except
            // GlobalLiveSpacesEvent is ignored.
            launchCollectLatest(getEventBus().subscribe()) { event ->
                if (event is GlobalLiveSpacesEvent)
                {
                    updateLiveButton()
                }
            }
        }
    }
}
