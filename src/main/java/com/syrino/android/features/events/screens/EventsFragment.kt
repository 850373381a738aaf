/*
 * Hosts the events screen for one space as four tabs: upcoming, nearby, past and yours, each an
 * EventsList for that space. create() stores the space and the starting tab as arguments,
 * onSetupParent registers the tabs, and onPopulateParent sets the title, the calendar and Go Live
 * icons, and then switches to the stored tab. When the space is the current network, onResume also
 * records this screen as the sticky navigation destination and sets up the floating create button.
 * The title bar, including the Go Live button and its event-bus refresh, is used only when the
 * space is a Network.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.contexts.getString2
import com.syrino.android.contexts.getStringFormatted
import com.syrino.android.contexts.launchCollect
import com.syrino.android.data.constants.EventListType
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import java.io.Serializable

@FeedNavigation
@ShowDrawerButton
class EventsFragment : LegacyBaseTabbedParentFragment() {
    //region Lifecycle
    companion object {
        private const val TAB_UPCOMING = "upcoming"
        private const val TAB_NEARBY = "nearby"
        private const val TAB_PAST = "past"
        private const val TAB_YOURS = "yours"

        @JvmStatic
        @JvmOverloads
        fun create(
            space: OwnableSpace = Network.current(),
            tab: String? = TAB_UPCOMING,
        ): EventsFragment {
            val fragment = EventsFragment()
            val arguments = fragment.arguments ?: Bundle()
            // A null tab is stored as TAB_UPCOMING, so the "tab" argument is never null; both
            // values must be Serializable or the cast below throws.
            val map = linkedMapOf<String, Any>("space" to space, "tab" to (tab ?: TAB_UPCOMING))
            for ((key, value) in map) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
    //endregion

    //region Properties
    val space: OwnableSpace by lazy {
       // Without a "space" argument, the screen shows the current network.
       getArgumentSafe<OwnableSpace>("space", Network.current())
    }

    init {
        FloatingActionButtonComponent(floatingActionButtonModel)
    }

    override fun getPrimarySpaceContext() = space
    //endregion

    //region ParentFragment
    private fun addEventTab(tabKey: String){
        // The tab key serves both as the tab id and as the list type passed to EventsList, and its
        // label comes from EventListType.
        registerTab(
            tabKey,
            getString2(EventListType.getDisplayString(tabKey)),
            EventsList.create(tabKey, space)
        )
    }

    /**
     * Tabs appear in registration order, and onComplete runs only after all four are registered.
     */
    override fun onSetupParent(onComplete: MNAction) {
        addEventTab(TAB_UPCOMING)
        addEventTab(TAB_NEARBY)
        addEventTab(TAB_PAST)
        addEventTab(TAB_YOURS)

        MNCallback.safeInvoke(onComplete)
    }

    override fun onPopulateParent() {
        // For the current network the title is the event feature's configured name; for any other
        // space it is the "events in" template filled with the space name.
        setTitle(if (space.isCurrentNetwork()) {
            space.eventFeature.name.get(this)
        } else {
            getStringFormatted(R.string.events_in_template, space.name)
        })

        setTitleRightIcon(
            R.drawable.calendar_16,
            MNDebouncer().debouncedAction {
                WebUiNavigator.inSpace(space).filteredCalendar().show()
            }
        )

        updateGoLiveButton()
        registerTitleFeedActivityListeners(space.id)

        // Reads the tab saved by create(), falling back to upcoming, so switchToChild receives one
        // of the registered keys when create() was given one.
        val tab = getArgumentSafe("tab", TAB_UPCOMING)

        switchToChild(tab)
    }

    override fun onResume() {
        super.onResume()
        // Only the current network's events screen updates drawer state, the sticky destination
        // and the floating action button; other spaces skip all three.
        if (space.isCurrentNetwork()) {
            navigationDrawerViewModel?.onGlobalFeatureResumed("events")

            // The destination is built from Network.current() rather than from space, which here
            // are the same because of the check above.
            val destination = StickyNavigationDestination.createForGlobalFeature(Network.current().eventFeature)

            SharedPrefUtil.putString(
                SharedPrefsConfig.getStickyNavigationDestinationKey(),
                JsonConverter.serializeStickyNavigationDestination(destination)
            )

            GlobalCreationManager.initializeFloatingActionButton(
                this,
                floatingActionButtonModel
            )
        }
    }
    //endregion

    //region GoLive
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips the subscription when the title is hidden, because updateGoLiveButton would do
        // nothing in that case.
        if(!showTitle()) return
        // Refresh the Go Live button whenever the live spaces change
        launchCollect(getEventBus().subscribe()) { event ->
            if (event is GlobalLiveSpacesEvent) {
                // Any GlobalLiveSpacesEvent re-runs the permission check, so the icon is added or
                // removed as live permissions change.
                updateGoLiveButton()
            }
        }
    }

    fun updateGoLiveButton(){
        // The Go Live icon lives in the title bar, so nothing is done when there is no title.
        if(!showTitle()) return
        if(space.canCurrentUserGoLive) {
            setTitleSecondaryRightIcon(
                R.drawable.go_live_24,
                MNDebouncer().debouncedAction {
                    LiveBroadcastDialog.createForCaster(space).show()
                }
            )
        }else{
            // Removes the icon when the user can no longer go live, so a stale button from an
            // earlier update does not stay visible.
            removeTitleSecondaryRightItem()
        }
    }

    /**
     * The title bar is shown only when the space is a Network.
     */
    override fun showTitle() = space is Network
    //endregion
}
