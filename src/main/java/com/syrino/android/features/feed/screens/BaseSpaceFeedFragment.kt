package com.syrino.android.features.feed.screens

import android.content.Intent
import androidx.annotation.CallSuper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent

/**
 * Convenient base [BaseFeedFragment] class handling the typical implementation of feed content
 * for a Space.
 *
 * Provides:
 *   - An optional presence bar listing avatars for members present within the current Space.
 *   - An underlying header section for adding custom headers.
 *   - The "main" space used for this feed, also as an [OwnableSpace] when valid.
 *   - Status bar painting through [paintStatusBarIfNeeded].
 *   - Refreshing Branding by refreshing the primary space.
 */
abstract class BaseSpaceFeedFragment : BaseFeedFragment()
{
    open val mainSpace: Space get() = primarySpaceContext

    /**
     * This is null when the main space's id does not map to a valid ownable space, so all badge
     * logic below is skipped for such spaces.
     */
    val mainSpaceAsOwnableSpace: OwnableSpace?
        get() = OwnableSpace.get(mainSpace.id).let { if (it.isValid) it else null }

    // Container re-added to the top of the feed header by addHeader.
    val headerComponent: ContainerComponent = ContainerComponent.create()

    // Avatar bar showing who is currently present within the Space.
    val avatarBarComponent: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /**
     * This stays false until the first fetch, so onResume does not judge badge staleness before
     * any content has loaded.
     */
    private var hasFetched = false

    /**
     * Called after new content was added dynamically to the feed.
     */
    @CallSuper
    override fun onAfterDynamicAdd() {}
    @CallSuper
    override fun onAfterDynamicRemove() {}

    fun dismissFloatingBadge()
    {
        mainSpaceAsOwnableSpace?.let {
            // A dismissal is only tracked when the badge feature is on, but the badge is hidden
            // either way.
            if (isFloatingBadgeEnabled()) {
                it.feedFeature.trackNewActivityBadgeDismissed()
            }

            setShouldShowFloatingBadge(false)
        }
    }

    fun refreshFloatingBadge()
    {
        mainSpaceAsOwnableSpace?.let {
            if (it.feedFeature.isSpaceFeedStale) {
                // A stale feed shows the badge unless new-activity notices are currently
                // throttled; a feed that is not stale dismisses it.
                setShouldShowFloatingBadge(!it.feedFeature.shouldNewActivityBeThrottled)
            } else {
                dismissFloatingBadge()
            }
        }
    }

    @CallSuper
    override fun onAfterFetch(firstPage: Boolean, count: Int)
    {
        hasFetched = true

        if (firstPage)
        {
            // Loading the first page of the space's default feed counts as seeing the latest
            // content, so the badge is cleared and the view is tracked before staleness is checked
            // again.
            if (feedModel.isQueryDefaultSpaceFeed(mainSpace))
            {
                dismissFloatingBadge()
                mainSpaceAsOwnableSpace?.feedFeature?.trackDisplayedLatestFeed(feedModel)
            }

            refreshFloatingBadge()
        }
    }

    override fun onResume()
    {
        super.onResume()

        if (hasFetched) refreshFloatingBadge()
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        addFeedEndFooter()

        setFloatingBadgeTitle(R.string.new_activity)
        setFloatingBadgeIcon(R.drawable.refresh_24)
        setFloatingBadgeClickListener { refresh() }

        // Feed updates broadcast elsewhere are applied to the matching item in place.
        addBroadcastObserver("event:data:feed_update") {
            feedComponent.updateFeedItem(it)
            // A post made elsewhere makes the open feed stale: its badge shows without waiting for a resume.
            refreshFloatingBadge()
        }
    }

    override fun onSetupTitleComponent()
    {
        // This is checked again here so that setupFeedActivityListeners never runs when there is
        // no title.
        if (!shouldHaveTitleComponent()) return

        super.onSetupTitleComponent()

        titleComponent.model.setupFeedActivityListeners(mainSpace.id, this)
    }

    override fun onUpdateFragmentView(intent: Intent?)
    {
        super.onUpdateFragmentView(intent)

        paintStatusBarIfNeeded()
        refreshFilterCount()
    }

    override fun refreshBranding(onComplete: MNAction)
    {
        // Both outcomes complete the callback, so the refresh task always ends; the status bar is
        // repainted only on success.
        primarySpaceContext.refresh(this, {
            paintStatusBarIfNeeded()
            onComplete.run()
        }, {
            onComplete.run()
        })
    }

    override fun scrollToTop()
    {
        feedComponent.scrollToTop()
    }

    fun addFeedEndFooter()
    {
        feedComponent.model.feedFooter.apply {
            // The footer is cleared first, so calling this again does not stack copies.
            clearChildren()
            addChild(TextComponent.create(R.string.all_caught_up, 3162128).apply {
                withMarginsRes(R.dimen.pixel_20dp, null, R.dimen.pixel_50dp, null)
            })
        }
    }

    override fun getStatusBarColor(): MNColor = primarySpaceContext.theme.headerColor

    fun addHeader(space: OwnableSpace, secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY)
    {
        val feedHeader = feedComponent.model.feedHeader
        // The header is rebuilt from scratch on every call, and the same headerComponent and
        // avatarBarComponent instances are reused each time.
        feedHeader.clearChildren()

        headerComponent.apply {
            clearChildren()
            style = 1
            model.setColorFromThemeHeader(space.theme)
        }
        feedHeader.addChild(headerComponent)

        if (shouldShowPresenceBar())
        {
            avatarBarComponent.apply {
                model.setShowSeeMore(showPresenceSeeMoreButton())

                model.setDataSource(onCreateMemberPresence().apply {
                    // Get notified when the presence data changes
                    setDataChangedHandler { model.notifyDataSetChanged() }
                    registerPresenceMonitoring()
                    // Perform a localized data fetch, and then update the component
                    fetchNext(this@BaseSpaceFeedFragment, model::setData, model::notifyFetchFailed)
                })

                // Debounced so that rapid taps open only one profile or list.
                model.setOnAvatarClickListener(MNDebouncer().debouncedBiConsumer { _: AvatarBarModel, avatar: Avatar ->
                    avatar.person?.let {
                        ProfileFragment.createForUser(it.id).show()
                    }
                })
                model.setOnSeeMoreClickListener(MNDebouncer().debouncedConsumer { _: AvatarBarModel ->
                    onSeeMoreClicked()
                })

                withTopPaddingRes(R.dimen.pixel_15dp)
                // Rendering the bar changes the header, so the status bar is repainted after it.
                setOnRenderComplete { paintStatusBarIfNeeded() }
            }
            feedHeader.addChild(avatarBarComponent)
        }

        feedHeader.renderAndPopulate()
    }

    open fun shouldShowPresenceBar(): Boolean = false

    /**
     * The default behavior here is to show "See More" on the member presence widget.
     * We define this method in order to allow subclasses to override this behavior.
     */
    open fun showPresenceSeeMoreButton(): Boolean = true

    /**
     * Called when the see more button is clicked on the presence component
     */
    open fun onSeeMoreClicked()
    {
        SpaceMembersFragment.create(primarySpaceContext).show()
    }

    /**
     * Allow the caller to create the appropriate [MemberPresence] instance to determine which
     * users have been active recently.
     */
    open fun onCreateMemberPresence(): MemberPresence =
        MemberPresence.createForSpace(primarySpaceContext.id)

    fun refreshFilterCount()
    {
        // This can run from onUpdateFragmentView before the feed is set up, and only space queries
        // carry a filter.
        if (!isFeedModelInitialized()) return

        (feedModel.query as? SpaceFeedQuery)?.filter?.let {
            titleComponent.model.setRightIconIndicator(
                "ID:Primary_Right_Action",
                it.getFilterAndSortCount()
            )

            if (!it.isDefault()) {
                // When a filter other than the default is active, the title is forced to redraw
                // after 500 ms.
                runWithDelay({
                    titleComponent.model.markDirty(true)
                }, 500L)
            }
        }
    }

    /** Shows the filter controls as having no filter (the filter icon's count back to none). */
    fun resetFilterViews()
    {
        if (shouldHaveTitleComponent()) titleComponent.model.setRightIconIndicator("ID:Primary_Right_Action", 0)
    }

    open fun isCoachMarkApplicable(): Boolean = true

    open fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        FeedQueryFragment.newInstance(primarySpaceContext, null, feedModel, spaceFeedFilter).show()
    }

    /**
     * The title bar, and with it the drawer coachmark and filter indicator, exists only when the
     * primary context is the Network.
     */
    override fun shouldHaveTitleComponent(): Boolean = (primarySpaceContext is Network)
}
