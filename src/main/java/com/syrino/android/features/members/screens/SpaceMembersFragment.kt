/*
 * Shows a space's members as a pager of tabs, one SpaceMembersListFragment per list type, with a
 * filter badge whose popup menu switches tabs. The create factories store the owning space, an
 * optional secondary space and an optional starting type as arguments. onCreateView reads them,
 * sets up the title bar and invite button only when the owning space is a Network, builds the tabs
 * list, installs the adapter and selects the starting tab. The tabs list is shared by the adapter,
 * the popup menu and switchToTab, so it must be filled before the adapter is set. onViewCreated
 * uses collectWhileStarted on the event bus so that GlobalLiveSpacesEvent rebuilds the go-live
 * icon.
 */
package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.AppNavigator
import com.syrino.android.contexts.collectWhileStarted
import com.syrino.android.contexts.getDimen
import com.syrino.android.contexts.resolveString
import com.syrino.android.contexts.resolveStringTemplate
import com.syrino.android.data.models.User
import com.syrino.android.databinding.SpaceMembersFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.views.dialogs.LiveBroadcastDialog
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.Retention
import timber.log.Timber

@ShowDrawerButton
@FeedNavigation
class SpaceMembersFragment : MBFragment()
{
    companion object
    {

        // Stores no type or secondary space, so onCreateView falls back to defaultTab and
        // NonOwnableSpace.EMPTY.
        fun create(space: OwnableSpace): SpaceMembersFragment
        {
            val fragment = SpaceMembersFragment()
            val args = Bundle()
            args.putSerializable("owning_space", space)
            fragment.arguments = args
            return fragment
        }

        // The type goes in under "type", the key onCreateView reads back with getArgumentSafe.
        fun create(space: OwnableSpace, @MemberListType type: Int): SpaceMembersFragment
        {
            val fragment = SpaceMembersFragment()
            val args = Bundle()
            args.putSerializable("owning_space", space)
            args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }

        // A valid secondary space is passed to every tab fragment, and for a Network it turns the
        // title into two badges.
        fun create(owningSpace: OwnableSpace, secondarySpace: NonOwnableSpace): SpaceMembersFragment
        {
            val fragment = SpaceMembersFragment()
            val args = Bundle()
            args.putSerializable("owning_space", owningSpace)
            args.putSerializable("secondary_space", secondarySpace)
            fragment.arguments = args
            return fragment
        }

        // Starting tab when no "type" argument was given: TOP when the top members feature is on,
        // otherwise ALL.
        val defaultTab: Int
            @MemberListType
            get() = if (Network.current().isTopMembersFeatureEnabled) MemberListType.TOP else MemberListType.ALL
    }

    /**
     * Falls back to the current Network unless the owning space is a FlexSpace the user is a
     * member of.
     */
    override fun getPrimarySpaceContext(): OwnableSpace =
        if (owningSpace is FlexSpace && (owningSpace as FlexSpace).isMember) owningSpace else Network.current()

    /**
     * Order matters: each tab's index is both its pager position and its popup item id. The list
     * is cleared and rebuilt in every onCreateView.
     */
    var tabs: MutableList<ListTab> = mutableListOf()

    private var binding by autoCleared<SpaceMembersFragmentBinding>()

    /**
     * Holds the current Network until onCreateView replaces it with the "owning_space" argument.
     */
    var owningSpace: OwnableSpace = Network.current()
    private var secondarySpace: NonOwnableSpace = NonOwnableSpace.EMPTY

    val titleModel = TitleModel.createFor(this)
    val titleComponent = TitleComponent(titleModel)
    val fabComponent = FloatingActionButtonComponent(FloatingActionButtonModel())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        owningSpace = getArgumentSafe("owning_space", Network.current())
        secondarySpace = getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)
        var type = getArgumentSafe("type", defaultTab)
        // NEAR_YOU is only added as a tab when LOCATION is on, so a NEAR_YOU request without it
        // shows an error and falls back to ALL.
        if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) && type == MemberListType.NEAR_YOU)
        {
            DialogUtil.showError(R.string.error_location_feature_disabled_template)
            type = MemberListType.ALL
        }


        val view = inflater.inflate(R.layout.space_members_fragment, container, false)
        binding = SpaceMembersFragmentBinding.bind(view)

        binding.topBarLayout.root.let { topBar ->
            topBar.elevation = getDimen(R.dimen.pixel_6dp).toFloat()
            // Only a Network gets a configured title bar; for any other space the top bar is
            // hidden.
            if (owningSpace is Network)
            {
                titleModel.configureFor(this@SpaceMembersFragment)
                          .setColorStyle(1)
                          .markDirty()
                // With a valid secondary space the title shows both spaces as badges instead of
                // text.
                if (secondarySpace.isValid)
                {
                    val badge1 = BadgeModel.createFromSpace(owningSpace, 3, false, true)
                    val badge2 = BadgeModel.createFromSpace(secondarySpace, 3, false, true)
                    titleModel.setBadgeTitle(HackUtil.createList(badge1, badge2))
                }
                else
                {
                    titleModel.setTitle(
                        if (owningSpace is Network) (owningSpace as Network).memberListFeature.name.get(this)
                        else resolveStringTemplate(R.string.members_in_template, owningSpace.name)
                    )
                }
                // Non-members of a FlexSpace get a back or dismiss button; everyone else gets the
                // drawer button.
                if (owningSpace is FlexSpace && !(owningSpace as FlexSpace).isMember)
                {
                    titleModel.setPrimaryLeftAsBackOrDismiss(this)
                }
                else
                {
                    titleModel.setPrimaryLeftAsDrawer()
                }
                // Both icons are set on the model before the component is attached to the top bar.
                setupSettingsIcon()
                setupLiveIcon()
                titleComponent.attachToFragment(this, topBar)
                titleComponent.model.setupFeedActivityListeners(owningSpace.id, this)
            }
            else
            {
                topBar.gone()
            }
        }

        // The invite button opens the current network's web invite page, whichever space owns the
        // screen.
        if (owningSpace is Network && (owningSpace as Network).canInvite())
        {
            fabComponent.attachRootView(binding.floatingActionButton)
            fabComponent.withBottomMarginRes(R.dimen.pixel_12dp)
                .withRightMarginRes(R.dimen.pixel_12dp)
            fabComponent.model.setThemeContext(owningSpace)
                .setColorTheme(FloatingActionButtonModel.ColorTheme.THEME)
            fabComponent.model.setIconId(R.drawable.invite_new_24)
            fabComponent.model.setOnClickHandler {
                AppNavigator.to(Network.current().inviteFromWeb().main())
            }
            fabComponent.model
                        .markDirty()
                        .show()
        }

        // Resulting order, e.g. top on and LOCATION off gives ALL, TOP, NEWEST; top on and
        // LOCATION on gives TOP, NEAR_YOU, NEWEST; top off and LOCATION on gives ALL, NEAR_YOU,
        // NEWEST; both off gives ALL, NEWEST.
        tabs.clear()
        if (Network.current().isTopMembersFeatureEnabled)
        {
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
            {
                addTab(MemberListType.ALL)
            }
            addTab(MemberListType.TOP)
        }
        else
        {
            addTab(MemberListType.ALL)
        }
        if (Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION))
        {
            addTab(MemberListType.NEAR_YOU)
        }
        addTab(MemberListType.NEWEST)

        val adapter = TabsAdapter(
            childFragmentManager
        )
        binding.viewpager.adapter = adapter
        // Keeps every other tab alive off screen, e.g. 3 tabs give a limit of 2, so switching
        // never recreates a page.
        binding.viewpager.offscreenPageLimit = tabs.size - 1
        val basicFilterBadge = binding.basicFilterBadge
        // Shows the starting tab's title. If that type has no tab (for example TOP while top
        // members is off) it shows the first tab, which matches page 0, where the pager stays.
        basicFilterBadge.badgeModel =
            BadgeModel.createBasicUnifiedFilter(MNString.fromString((tabs.firstOrNull { it.type == type } ?: tabs.first()).title))
        // Lets the user pick a tab from a menu anchored to the filter badge
        basicFilterBadge.setOnClickListener {
            val popup = PopupMenu(requireContext(), basicFilterBadge)
            // Menu item ids are tab indexes, so the listener can look the tab up directly.
            tabs.forEachIndexed { index, tab -> popup.menu.add(0, index, index, tab.title) }
            popup.setOnMenuItemClickListener { item ->
                val tab = tabs[item.itemId]
                basicFilterBadge.badgeModel =
                    BadgeModel.createBasicUnifiedFilter(MNString.fromString(tab.title))
                switchToTab(tab.type)
                true
            }
            popup.show()
        }

        // Runs after the adapter is set so that setting currentItem has pages to select.
        switchToTab(type)
        setupSettingsIcon()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (owningSpace is Network)
        {
            // Only a Network subscribes, because setupLiveIcon does nothing for any other space.
            collectWhileStarted(eventBus.subscribe()) { event ->
                when (event)
                {
                    is GlobalLiveSpacesEvent -> setupLiveIcon()
                }
            }
        }
    }

    /**
     * Shows settings to hosts or moderators of the network, or of the flex space matched by
     * owningSpace.id. markDirty runs in either case.
     */
    private fun setupSettingsIcon()
    {
        if (if (owningSpace is Network) User.current().isHostOrModerator() else User.current().isFlexSpaceHostOrModerator(owningSpace.id))
        {
            titleModel.setPrimaryRightIcon(
                R.drawable.settings_24,
                MNDebouncer().debouncedConsumer {
                    WebUiNavigator.inSpace(owningSpace).memberSettings().show()
                }
            )
        }
        titleModel.markDirty()
    }

    /**
     * Called again on every GlobalLiveSpacesEvent. It adds or removes the go-live icon each time,
     * so the icon follows canCurrentUserGoLive.
     */
    private fun setupLiveIcon()
    {
        if (owningSpace !is Network) return
        val network = owningSpace as Network
        titleModel.run {
            // Anything other than true removes the secondary right item.
            when (network.canCurrentUserGoLive)
            {
                true -> {
                    setSecondaryRightIcon(R.drawable.go_live_24,
                                          MNDebouncer().debouncedConsumer {
                                              LiveBroadcastDialog.createForCaster(owningSpace).show()
                                          })
                }
                else -> removeSecondaryRightItem()
            }
            markDirty()
        }
    }

    /**
     * Returns the fragments already built in tabs rather than creating new ones, so the page count
     * and order follow the tabs list.
     */
    inner class TabsAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm)
    {

        override fun getPageTitle(position: Int): String = tabs[position].title

        override fun getCount(): Int = tabs.size

        override fun getItem(position: Int): Fragment = tabs[position].fragment
    }

    /**
     * An unknown type only logs a warning and adds no tab.
     */
    private fun addTab(@MemberListType type: Int)
    {
        @StringRes val title = when (type)
        {
            MemberListType.TOP -> R.string.tab_top
            MemberListType.NEAR_YOU -> R.string.tab_near_you
            MemberListType.ALL -> R.string.tab_all
            MemberListType.NEWEST -> R.string.tab_newest
            else ->
            {
                Timber.w(
                    "Can't add tab type %s",
                    type
                )
                return
            }
        }
        // The title is resolved to a String here, so later uses of the tab need no context.
        tabs.add(
            ListTab(
                type,
                SpaceMembersListFragment.newInstance(
                    type,
                    owningSpace.id,
                    secondarySpace
                ),
                resolveString(title)
            )
        )
    }

    /**
     * Call `addTab(MemberListType)` for each type of tab you want to add. Then call `switchToTab`
     * once at the end.
     */
    fun switchToTab(@MemberListType type: Int?)
    {
        // Each type is added at most once, so at most one index matches. A null or missing type
        // leaves the current page unchanged.
        tabs.forEachIndexed { index, tab ->
            if (tab.type == type)
            {
                binding.viewpager.currentItem = index
            }
        }
    }

    /**
     * Only the names carry meaning, and the values do not follow the tab order, e.g. NEWEST is 3
     * and ALL is 4.
     */
    @IntDef(
        MemberListType.TOP,
        MemberListType.NEAR_YOU,
        MemberListType.ALL,
        MemberListType.NEWEST
    )
    @Retention(SOURCE)
    annotation class MemberListType
    {
        companion object
        {
            const val TOP = 1
            const val NEAR_YOU = 2
            const val ALL = 4
            const val NEWEST = 3
        }
    }

    /**
     * Pairs a list type with its page fragment and resolved title. Built only by addTab.
     */
    class ListTab(
        @MemberListType var type: Int,
        var fragment: SpaceMembersListFragment,
        var title: String
    )
}
