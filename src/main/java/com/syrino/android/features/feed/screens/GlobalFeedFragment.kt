/*
 * Shows the current Network's main feed: the primary space, the feed query and the title bar all
 * read `Network.current()`, and the base space-feed fragment calls the overridden hooks during
 * setup, refresh and resume. `onRefreshTitleComponent` builds the title bar with the drawer
 * button, the filter and invite icons and the go-live icon. `onViewCreated` subscribes to the app
 * event bus so the go-live icon is rebuilt on each `GlobalLiveSpacesEvent`. The header is added in
 * `onSetupComponents` and added again by a refresh task registered with the parallel executor.
 * `onResume` stops the launch-time monitor, may show coachmarks or a rating dialog, and saves this
 * feed as the sticky navigation destination.
 */
package com.syrino.android.features.feed.screens

import net.mediavrog.irr.DefaultRuleEngine
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import android.os.Bundle
import com.syrino.android.contexts.MBApplication
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.contexts.launchCollectLatest
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.globalcreation.GlobalCreationManager
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
@FeedNavigation
@ShowDrawerButton
@SingleInstanceNavigation
class GlobalFeedFragment() : BaseSpaceFeedFragment()
{
    /**
     * Evaluated on every read, so it always returns whatever `Network.current()` is at that
     * moment.
     */
    override fun getPrimarySpaceContext(): OwnableSpace =
        Network.current()

    override val hostContext: Int
        get() = 0

    fun isRefreshing() = feedComponent.isRefreshing()

    /**
     * Does nothing when the query is not a `SpaceFeedQuery` or its filter is null; otherwise both
     * the filters and any custom sort are cleared.
     */
    fun clearQueryFilters() {
        (feedModel.query as? SpaceFeedQuery)?.filter?.apply {
            clearFilters()
            clearCustomSort()
        }
    }

    /**
     * Can run outside a title refresh (see `onViewCreated`), so it ends with `markDirty` to make
     * the title model redraw; the icon is set only when the current user may go live.
     */
    fun updateGoLiveIcon() {
        titleComponent.model.apply {
            if (Network.current().canCurrentUserGoLive) setTertiaryRightIcon(
                R.drawable.go_live_24,
                MNDebouncer().debouncedConsumer {
                    LiveBroadcastDialog.createForCaster(Network.current()).show()
                }
            )
            markDirty()
        }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> =
        TextComponent.create(R.string.no_posts_yet, 3213072).apply {
            setHorizontalAlignment(1)
        }

    override fun onCreateFeedQuery(): FeedQuery = SpaceFeedQuery.createMainFeedQuery()

    override fun onRefreshTitleComponent() {
        // Returns before touching `titleComponent` when the screen has no title component.
        if (shouldHaveTitleComponent().not()) return
        titleComponent.model.apply {
            setColorStyle(1)
            setThemeContext(primarySpaceContext.theme)
            // Tapping the title smooth-scrolls the feed back to the top.
            setTitle(Network.current().feedFeature.name.get(this@GlobalFeedFragment)) {
                scrollToTop(true)
            }
            setPrimaryLeftAsDrawer()
            // coachmark
            if (isCoachMarkApplicable()) {
                // Whether the pulse shows on the left drawer item depends on the coachmark
                // preference key given here.
                toggleLeftItemCoachmark(
                    "ID:Primary_Left_Action", CoachmarksModel
                        .getInstance().shouldShowCoachmark("pref_network_drawer_icon_pulse")
                )
            }

            // Debounced so rapid taps open a single editor; it passes `query.filter.copy()`
            // instead of the live filter object, and nothing opens when the query is not a
            // `SpaceFeedQuery`.
            val filterConsumer = MNDebouncer().debouncedConsumer<IconGutterModel> {
                (feedModel.query as? SpaceFeedQuery)?.let { query ->
                    launchFeedFilterEditor(query.filter.copy())
                }
            }

            // Logs an analytics event tagged with the primary space id, then starts the invite
            // flow with an empty completion action.
            val addUserConsumer = MNDebouncer().debouncedConsumer<IconGutterModel> {
                Analytics.sendSpaceEvent(
                    "clicked invite icon on mightybar menu",
                    "click",
                    "button",
                    String.empty(),
                    primarySpaceContext.id
                )
                ExternalServiceHelper.invite(primarySpaceContext, RxUtil.getEmptyAction())
            }

            setPrimaryRightIcon(
                R.drawable.filter_24,
                filterConsumer
            )
            refreshFilterCount()

            // The else branch removes the icon, so a refresh after invite rights are lost clears
            // an icon set earlier.
            if (primarySpaceContext.canInvite()) {
                setSecondaryRightIcon(
                    R.drawable.add_user_24,
                    addUserConsumer
                )
            } else {
                removeSecondaryRightItem()
            }

            updateGoLiveIcon()
        }
    }

    /** The refresh task "App Manager Refresh": the header (its greeting follows the time of day) is built again. */
    private fun updateForTimeOfDay(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        addHeader(primarySpaceContext)
        onSuccess.run()
    }

    /**
     * `super` is called first so the base fragment's tasks stay registered alongside this one.
     */
    override fun onRegisterRefreshTask(executor: ParallelExecutor) {
        super.onRegisterRefreshTask(executor)
        executor.addTask(
            ParallelExecutor.ParallelTask(
                "App Manager Refresh",
                true,
                ::updateForTimeOfDay
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; stopping the monitor here ends the launch-time measurement once
        // this screen is visible.
        FirebaseUtils.stopMonitor("app_launch_time")

        // The payment coachmark is considered only after the user has accepted the privacy policy.
        if (User.current().hasAcceptedPrivacyPolicy()) PaymentUtils.showPaymentCoachmarkIfNeeded()

        // The rate request, once the rule engine that MainActivity made says it is time.
        if (DefaultRuleEngine.getInstance()?.evaluate() == true) DialogHelper.showEnjoyingAppDialog(this)

        // Skipped when there is no drawer view model.
        navigationDrawerViewModel?.onGlobalFeatureResumed("feed")

        // Overwritten on every resume with this feed's serialized destination, stored under the
        // sticky-navigation key.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForGlobalFeature(Network.current().feedFeature)
            )
        )

        GlobalCreationManager.initializeFloatingActionButton(this, floatingActionButtonModel)
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Adds the header after the base components exist.
        addHeader(primarySpaceContext)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events of any other type are ignored.
        launchCollectLatest(MBApplication.getEventBus().subscribe()) { event ->
            if (event is GlobalLiveSpacesEvent) updateGoLiveIcon()
        }
    }

    /**
     * Always true, so `onRefreshTitleComponent` always evaluates the drawer-icon coachmark.
     */
    override fun isCoachMarkApplicable(): Boolean = true

    fun refreshFeed() = feedComponent.refresh()
    fun scrollToTop(smooth: Boolean) = feedComponent.scrollToTop(smooth)
    /**
     * `canScrollVertically(-1)` is false only when the list cannot scroll further up, which means
     * it is at the top.
     */
    fun isScrolledToTop() = !feedComponent.canScrollVertically(-1)

    companion object
    {
        fun create(): GlobalFeedFragment = GlobalFeedFragment()
    }
}
