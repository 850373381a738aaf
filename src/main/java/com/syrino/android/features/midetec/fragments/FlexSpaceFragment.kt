/*
 * Shows one space as a screen with a background image, a collapsing app bar (title bar, space
 * header, join button), a row of feature tabs and a view pager whose pages are child fragments
 * picked by feature type. onViewCreated attaches the components to the new views, picks the
 * starting tab, and subscribes to space events, indicator updates and live-space changes;
 * onDestroyView removes the live-space listeners again. selectedFeature is the shared selection:
 * the tab listener writes it, refreshFeatureTabs uses it to keep the same tab after a rebuild, and
 * onResume persists it as the sticky destination. pendingAction holds a feature type and a
 * callback; FeaturePagerAdapter runs the callback on that feature's page fragment once the page is
 * bound or switched to and resumed, then clears it.
 */
package com.syrino.android.features.midetec.fragments

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.WhiteGrey3FillButtonStyle
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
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
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.data.constants.ImageFitType
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.databinding.FragmentFlexSpaceBinding
import com.syrino.android.contexts.getDimen
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.navigationBus
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.Feed as FeedModel
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.midetec.api.SpaceDeletedEvent
import com.syrino.android.features.midetec.api.SpaceUpdatedEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.screens.PlaceholderFragment
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

@ShowDrawerButton
@FeedNavigation
class FlexSpaceFragment : MBFragment() {

    /**
     * Read once from the "space_id" argument, with -1 if it is missing; createForSpace always puts
     * it. Space deletion and leave events are matched against this value.
     */
    val spaceId: Long by lazy {
        getArgumentSafe("space_id", -1L)
    }

    /**
     * Resolved through FlexSpace.get by spaceId each time this is called; the space is not cached
     * here.
     */
    override fun getPrimarySpaceContext(): FlexSpace = FlexSpace.get(spaceId)

    /**
     * Assigned in onCreateView and read only by code that runs while the view exists:
     * onViewCreated, its listeners, and onResume.
     */
    var binding by autoCleared<FragmentFlexSpaceBinding>()

    /**
     * Stays Feature.EMPTY until a tab is selected or the "feature" argument matches a feature in
     * onViewCreated. It is read to keep the selection when tabs are rebuilt and to save the sticky
     * destination.
     */
    var selectedFeature: Feature<*> = Feature.EMPTY
    lateinit var adapter: FeaturePagerAdapter
    /**
     * The first value is a feature type, compared with toOwnableSpaceFeature() of the page's
     * feature. The second value receives that page's fragment. It is set by setPendingAction and
     * cleared only after the callback has run.
     */
    var pendingAction: Pair<String, (MBFragment) -> Unit>? = null

    override fun getStatusBarColor(): MNColor = MNColor.grey_2

    /**
     * The components are created with the fragment, not with its view. Each is attached to the
     * current view's root with attachRootView in onViewCreated.
     */
    private val tabLayoutComponent = TabLayoutComponent(TabLayoutModel())
    val viewPagerComponent = ViewPagerComponent(ViewPagerModel())
    /**
     * Ties the tab row to the pager. Its tab configuration strategy is set in onViewCreated, and
     * populate() rebuilds the tabs from it in refreshFeatureTabs.
     */
    private val viewPagerTabLayoutDriver = ViewPagerTabLayoutDriver(tabLayoutComponent, viewPagerComponent)
    private val floatingActionButtonComponent = FloatingActionButtonComponent(FloatingActionButtonModel())
    val titleComponent = TitleComponent(TitleModel())
    private val joinButtonComponent = ButtonComponent(ButtonModel())
    val spaceHeaderComponent = SpaceHeaderComponent(SpaceHeaderModel())

    /**
     * Runs on a SpaceUpdatedEvent for this space. It redoes every view that reads space data:
     * title bar, join button visibility, header, tabs with their selection, tab indicator color
     * and the theme of the floating action button.
     */
    private fun repopulateSpaceDependentComponents() {
        setupTitleBar()
        // The join button shows only for a public space the user is not a member of. Once a join
        // turns isMember true, the next update hides it.
        joinButtonComponent.model.toggleVisible(primarySpaceContext.isPublic && !primarySpaceContext.isMember)
        spaceHeaderComponent.model.markDirty()
        refreshFeatureTabs()
        // A course tab already made reads the contents again (a member's join brings them).
        childFragmentManager.fragments.filterIsInstance<TableOfContentsFragment>().forEach { it.onSpaceRefreshed(it.space) }
        with(tabLayoutComponent.model) {
            setSelectTabIndicatorColor(primarySpaceContext.overrideTheme.headerColor)
            markDirty()
        }
        with(floatingActionButtonComponent.model) {
            setThemeContext(primarySpaceContext.overrideTheme)
            markDirty()
        }
    }

    /**
     * Fills the title model: the left gutter opens the navigation drawer, a tap on the title sends
     * ScrollTop, the right gutter only logs, and a click on the component sends ToParent tagged
     * with this fragment. It runs once in onViewCreated and again on every space update.
     */
    private fun setupTitleBar() {
        with(titleComponent.model) {

            // Each gutter carries a fixed id and gets its backing from applyGutterBackground,
            // which depends on the current space.
            val leftActionGutter = IconGutterModel().apply {
                id = "ID:Primary_Left_Action"
                iconRes = R.drawable.menu_show_24
                applyGutterBackground(this)
                setOnClickHandler { AppUtil.openNavigationDrawer() }
            }

            addLeftItem(leftActionGutter)
            // The tap on the title sends a synchronous ScrollTop command on the navigation bus.
            setTitle(primarySpaceContext.name) {
                navigationBus.sendSync(NavigationCommand.ScrollTop())
            }
            toggleShadow(false)
            setThemeContext(primarySpaceContext)
            // The title bar itself is transparent. The view behind it, titleComponentBackground,
            // gets its alpha from the app bar offset listener in onViewCreated.
            setCustomStyle(MNColor.transparent, false)

            val rightActionGutter = IconGutterModel().apply {
                id = "ID:Primary_Right_Action"
                iconRes = R.drawable.more_24
                applyGutterBackground(this)
                setOnClickHandler {
                    Timber.d("Temporarily disabling all functionality of this button.")
                }
            }

            addRightItem(rightActionGutter)
            setOnClickHandler {
                navigationBus.sendSync(NavigationCommand.ToParent(tag = this@FlexSpaceFragment))
            }

            markDirty()
        }
    }

    /**
     * Called after a feature reorganisation, after a space update, and on each emission of the
     * indicators flow. It hides the tab row when needed, restores the selection by feature type
     * and then rebuilds the tabs, so bindTabLabel reads fresh indicators. Example: features [feed,
     * chat, events] with chat selected give index 1; if chat is removed, the index is -1 and the
     * first tab is selected.
     */
    private fun refreshFeatureTabs() {
        updateTabVisibility(tabLayoutComponent)
        // The index is -1 when the previously selected feature is no longer in the list, for
        // example after a reorganisation. The tab then falls back to the first one. The feature is
        // found by its type: a refetched space is a new instance with features of its own.
        val index = primarySpaceContext.features.indexOfFirst { it.toOwnableSpaceFeature() == selectedFeature.toOwnableSpaceFeature() }
        // With no features, no tab is selected, but the tabs are still repopulated.
        if (primarySpaceContext.features.isNotEmpty()) {
            tabLayoutComponent.model.setSelectedTab(if (index < 0) 0 else index, true)
        }

        viewPagerTabLayoutDriver.populate()
    }

    /**
     * A gutter gets a half-transparent black rounded backing only when the space has a background
     * image. Otherwise both background settings are cleared, which matters when this runs again
     * after the image has gone.
     */
    private fun applyGutterBackground(gutterModel: IconGutterModel) {
        if (primarySpaceContext.hasBackgroundImage) {
            gutterModel.backgroundRes = R.drawable.rounded_rectangle_8dp_fill
            gutterModel.backgroundColor = MNColor.black_alpha50
        } else {
            gutterModel.clearBackgroundRes()
            gutterModel.clearBackgroundColor()
        }
    }

    /**
     * Only ever shows or configures the button. Hiding is done by onTabUnselected, so a feature
     * without a matching permission, or of any other type, leaves the button hidden. Called from
     * onTabSelected with the newly selected feature.
     */
    fun updateFloatingActionButton(feature: Feature<*>) {
        with(floatingActionButtonComponent.model) {
            when (feature) {
                is Event -> {
                    if (primarySpaceContext.canCreate("event")) {
                        iconId = R.drawable.calendar_24
                        setOnClickHandler {
                            navigationBus.sendSync(NavigationCommand.CreateEventPage(primarySpaceContext))
                        }
                        markDirty()
                        show()
                    }
                }

                is Feed -> {
                    var action: MNAction? = null
                    // The first permitted post type wins, checked in the order tip, article, poll.
                    // Example: a space that allows articles and polls but not tips gets the
                    // article editor.
                    when {
                        primarySpaceContext.canCreate("tip") -> {
                            action = MNAction {
                                navigationBus.sendSync(NavigationCommand.CreatePostFlow(primarySpaceContext))
                            }
                        }

                        primarySpaceContext.canCreate("article") -> {
                            action = MNAction {
                                navigationBus.sendSync(NavigationCommand.CreateArticleEditor(primarySpaceContext))
                            }
                        }

                        primarySpaceContext.canCreate("poll") -> {
                            action = MNAction {
                                navigationBus.sendSync(NavigationCommand.CreatePollEditor(primarySpaceContext))
                            }
                        }
                    }

                    // All three post types share the pencil icon. Only the click action differs.
                    action?.let { createAction ->
                        iconId = R.drawable.pencil_24
                        setOnClickHandler { createAction.run() }
                        markDirty()
                        show()
                    }
                }

                is MemberList -> {
                    if (primarySpaceContext.canInvite()) {
                        iconId = R.drawable.invite_new_24
                        setOnClickHandler {
                            navigationBus.sendSync(NavigationCommand.AddMembers(primarySpaceContext))
                        }
                        markDirty()
                        show()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The tab row is gone when the space has zero or one feature. A single feature still gets its
     * pager page.
     */
    private fun updateTabVisibility(tabLayoutC: TabLayoutComponent) {
        tabLayoutC.model.toggleGone(primarySpaceContext.features.size <= 1)
    }

    /**
     * Resets the label text, its color (white if selected, grey otherwise) and the medium font,
     * then reads this space's indicators. Without indicators, badge and count are hidden and the
     * label stays as reset. Used by the tab configuration strategy, where the selected state comes
     * from the model's index, and by the tab selection listener.
     */
    fun bindTabLabel(tabLayoutBinding: FeatureTabLayoutBinding, isSelected: Boolean, feature: Feature<*>) {
        val tabLabel = tabLayoutBinding.labelTextView
        tabLabel.text = feature.name.get(tabLayoutBinding.root.context)
        tabLabel.setTextColor(if (isSelected) MNColor.white else MNColor.grey_6)
        tabLabel.setFont("medium")

        val indicators = IndicatorsRepository.get(primarySpaceContext.id)
        if (indicators == null) {
            tabLayoutBinding.tabIndicator.gone()
            tabLayoutBinding.tabBadge.gone()
            return
        }

        tabLayoutBinding.tabIndicator.setInnerColorStyle(8)

        // Set when the feature has new activity, which highlights its label
        var isSelectedOrOther = false
        // Branches are tried in order and the first match wins. Events and event pages can show a
        // live badge, chat shows an unread count, and new feed items, events or coursework only
        // highlight the label. Every other type hides both badge and count.
        when (feature) {
            is Event -> {
                if (indicators.hasLiveEvent) {
                    tabLayoutBinding.tabBadge.apply {
                        setBadgeModel(BadgeModel.createLiveBadge(1, border = true))
                        visible()
                    }
                    tabLayoutBinding.tabIndicator.gone()
                    isSelectedOrOther = true
                } else if (indicators.hasNewEvents) {
                    tabLayoutBinding.tabBadge.gone()
                    tabLayoutBinding.tabIndicator.gone()
                    isSelectedOrOther = true
                }
            }

            is Chat -> {
                // The count is passed along with 99 as its cap. Example: 150 unread messages give
                // setCount(150, 99, false).
                if (indicators.unreadMessageCount > 0) {
                    tabLayoutBinding.tabBadge.gone()
                    tabLayoutBinding.tabIndicator.apply {
                        setStyle(1)
                        setSize(0)
                        setCount(indicators.unreadMessageCount, 99, false)
                        visible()
                    }
                    isSelectedOrOther = true
                }
            }

            is Feed -> {
                if (indicators.hasNewFeedItems) {
                    tabLayoutBinding.tabBadge.gone()
                    tabLayoutBinding.tabIndicator.gone()
                    isSelectedOrOther = true
                }
            }

            is Course -> {
                if (indicators.hasNewCoursework) {
                    tabLayoutBinding.tabBadge.gone()
                    tabLayoutBinding.tabIndicator.gone()
                    isSelectedOrOther = true
                }
            }

            is EventPage -> {
                // A live badge appears on an event page only when the live upcoming event's id
                // equals this page's feature id. Any other event page hides both badge and count.
                if (indicators.hasLiveEvent && indicators.upcomingEvent.id == feature.id.value) {
                    tabLayoutBinding.tabBadge.apply {
                        setBadgeModel(BadgeModel.createLiveBadge(1, border = true))
                        visible()
                    }
                    tabLayoutBinding.tabIndicator.gone()
                    isSelectedOrOther = true
                } else {
                    tabLayoutBinding.tabBadge.gone()
                    tabLayoutBinding.tabIndicator.gone()
                }
            }

            is Discovery -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            is MemberList -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            is SpacePage -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            is Hashtab -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            is EventPage.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Event.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Chat.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Feed.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Feature.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Course.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Discovery.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            MemberList.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            SpacePage.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }

            Hashtab.EMPTY -> {
                tabLayoutBinding.tabBadge.gone()
                tabLayoutBinding.tabIndicator.gone()
            }
        }

        // New activity overrides the unselected grey. Example: an unselected feed tab with new
        // items is drawn white and bold, while the selected tab without activity stays white and
        // medium.
        if (isSelectedOrOther) {
            tabLabel.apply {
                setTextColor(MNColor.white)
                setFont("bold")
            }
        }
    }

    /**
     * Any addition to the online live spaces list redraws the space header. The position and the
     * space passed in are ignored.
     */
    private val onSpaceItemAddedHandler = MNBiConsumer<Int, LiveSpace> { _, _ ->
        spaceHeaderComponent.model.markDirty()
    }

    /**
     * Removals are handled the same way as additions: the header is redrawn.
     */
    private val onSpaceItemRemovedHandler = MNBiConsumer<Int, LiveSpace> { _, _ ->
        spaceHeaderComponent.model.markDirty()
    }

    /**
     * Handed to the live space of this space in onViewCreated. The header change is posted to the
     * UI thread before the header model is touched.
     */
    private val spaceObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                when (propertyId) {
                    // 0 is reported when all properties changed
                    0 -> spaceHeaderComponent.model.markDirty()
                    else -> {}
                }
            }
        }
    }

    /**
     * Undoes the three registrations made at the end of onViewCreated, using the same
     * getFromParent lookup by space id. This runs before super.onDestroyView().
     */
    override fun onDestroyView() {
        val globalLiveSpaces = Network.current().onlineLiveSpaces
        val liveSpace = globalLiveSpaces.getFromParent(primarySpaceContext.id)
        liveSpace.removeOnPropertyChangedCallback(spaceObserver)
        globalLiveSpaces.removeOnItemAddedHandler(onSpaceItemAddedHandler)
        globalLiveSpaces.removeOnItemRemovedHandler(onSpaceItemRemovedHandler)
        super.onDestroyView()
    }

    /**
     * On each resume, tells the drawer which space is shown and saves this space with the current
     * feature as the sticky navigation destination. It also dismisses the auto-join coachmark once
     * and restores the title background if its fade-out was applied.
     */
    override fun onResume() {
        super.onResume()
        navigationDrawerViewModel?.onFlexSpaceResumed(primarySpaceContext.id)
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForFlexSpace(
                    primarySpaceContext,
                    selectedFeature.toOwnableSpaceFeature()
                )
            )
        )

        // For spaces with AUTOJOIN_SPACE enabled, the first resume marks the user's coachmark as
        // dismissed and commits with empty success and failure callbacks. Later resumes skip this
        // once the flag reads true.
        if (primarySpaceContext.isFeatureFlagEnabled(FeatureFlag.AUTOJOIN_SPACE)) {
            with(User.current()) {
                if (!this.isAutoJoinCoachmarkDismissed().value) {
                    dismissCoachmarkForAutoJoinEnabledFlexSpace()
                    commitChanges(
                        this@FlexSpaceFragment,
                        { },
                        { }
                    )
                }
            }
        }

        // When the title was faded out, restoreFadeOut is applied to titleComponentBackground on
        // resume.
        if (titleComponent.isTitleFadedOut)
            AnimationHelper.restoreFadeOut(binding.titleComponentBackground)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFlexSpaceBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here. The adapter exists before the pager model takes it. The tab listener is
     * set before the initial tab is selected. The pending action for the selected tab is posted
     * only after tabs and pager are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background image loads only when the space has one. It is sized to the screen width
        // by the title bar height, cropped to fit, with a grey_1 placeholder while loading.
        binding.backgroundImageView.toggleVisibilityWithAction(
            primarySpaceContext.hasBackgroundImage,
            {
                binding.backgroundImageView.load(
                    ImgUtil.generateImagePath(
                        primarySpaceContext.backgroundImageUrl,
                        Config.getScreenWidth(),
                        getDimen(R.dimen.title_bar_height),
                        ImageFitType.FIT_CROP
                    ),
                    ColorDrawable(resolveColor(R.color.grey_1))
                )
            }
        )

        binding.appBarLayout.apply {
            setBackgroundColor(MNColor.grey_1)
            // verticalOffset goes from 0 (expanded) to -totalScrollRange (collapsed), so the title
            // background alpha runs from 0 to 1. Example: a range of 200 and an offset of -50 give
            // an alpha of 0.25. The range check avoids dividing by zero when nothing can scroll.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                if (appBar.totalScrollRange > 0) {
                    binding.titleComponentBackground.alpha = -verticalOffset.toFloat() / appBar.totalScrollRange
                }
            })
        }

        // A new adapter is made for every view, so its cached page fragments belong to this view
        // only.
        adapter = FeaturePagerAdapter()

        titleComponent.attachRootView(binding.titleComponent.root)
        setupTitleBar()

        // The header shows this space and its online live space, with white text and no left
        // avatar. When the root's layout params are app bar params, the header scrolls away with
        // the content and reappears on any scroll back (ENTER_ALWAYS); with any other params the
        // flags are skipped.
        with(spaceHeaderComponent) {
            attachRootView(binding.spaceHeaderComponent.root)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
            with(model) {
                setOwnableSpace(primarySpaceContext)
                setOnlineLiveSpace(Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id))
                setOverrideTextColor(MNColor.white)
                setLeftAvatarVisible(false)
                markDirty()
            }

            (binding.spaceHeaderComponent.root.layoutParams as? AppBarLayout.LayoutParams)
                ?.setScrollFlags(
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                )
        }


        with(joinButtonComponent) {
            attachRootView(binding.spaceJoinButton.root)
            withHorizontalMarginsRes(R.dimen.pixel_16dp)
            withVerticalMarginRes(R.dimen.pixel_8dp)
            with(model) {
                setButtonText(MNString.fromStringRes(R.string.join))
                setComponentStyle(WhiteGrey3FillButtonStyle())
                toggleVisible(primarySpaceContext.isPublic && !primarySpaceContext.isMember)
                // Joining passes this fragment to the space's join call.
                setOnClickHandler {
                    primarySpaceContext.join(this@FlexSpaceFragment)
                }
                markDirty()
            }
        }

        // Each tab inflates its own custom view and binds its label. A position beyond the feature
        // list binds Feature.EMPTY, which shows no badge or count.
        viewPagerTabLayoutDriver.setTabConfigurationStrategy { tab, position ->
            val tabLayoutBinding = FeatureTabLayoutBinding.inflate(layoutInflater)
            tab.setCustomView(tabLayoutBinding.root)
            bindTabLabel(
                tabLayoutBinding,
                position == tabLayoutComponent.model.selectedTabIndex,
                primarySpaceContext.features.getOrNull(position) ?: Feature.EMPTY
            )
        }

        with(tabLayoutComponent) {
            attachRootView(binding.tabLayoutComponent.root)
            updateTabVisibility(this)
            with(model) {
                setSelectTabIndicatorColor(primarySpaceContext.overrideTheme.buttonColor)
                // TabLayout reports the unselected tab before the newly selected one. So the
                // button is hidden first and shown again only if the new feature allows it. The
                // label of each affected tab is rebound with its new state.
                setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        selectedFeature = primarySpaceContext.features.getOrNull(tab.position)
                            ?: Feature.EMPTY
                        tab.customView?.let {
                            FeatureTabLayoutBinding.bind(it)?.let { tabLayoutBinding ->
                                bindTabLabel(tabLayoutBinding, true, selectedFeature)
                            }
                        }
                        updateFloatingActionButton(selectedFeature)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {}

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.customView?.let {
                            FeatureTabLayoutBinding.bind(it)?.let { tabLayoutBinding ->
                                val feature = primarySpaceContext.features.getOrNull(tab.position)
                                    ?: Feature.EMPTY
                                bindTabLabel(tabLayoutBinding, false, feature)
                            }
                        }
                        floatingActionButtonComponent.model.gone()
                    }
                })
            }

            // While nothing is selected yet, the "feature" argument decides the tab. A valid
            // feature type that this space has not enabled shows a warning toast naming the
            // feature. Example: an argument naming chat in a space without chat shows the toast,
            // finds no matching tab, and keeps the default selection.
            var featureToSelect: Any? = selectedFeature
            if (featureToSelect is Feature.EMPTY) {
                val featureArgument: String = getArgumentSafe("feature", "")
                if (OwnableSpaceFeature.isValidFeature(featureArgument) && !primarySpaceContext.isFeatureEnabled(featureArgument))
                    ToastUtil.showWarning(
                        MNString.fromStringRes(
                            R.string.feature_is_not_enabled_template,
                            primarySpaceContext.getFeatureName(featureArgument)
                        )
                    )
                featureToSelect = featureArgument
            }

            // The starting tab is set only when a feature's type equals the value chosen above. No
            // match leaves the model's selection unchanged.
            primarySpaceContext.features.indexOfFirst { it.toOwnableSpaceFeature() == featureToSelect }
                .takeIf { it >= 0 }
                ?.let {
                    selectedFeature = primarySpaceContext.features[it]
                    model.setSelectedTab(it)
                }

            model.markDirty()
        }

        // Swiping and smooth scrolling are turned off in the pager model, so pages change through
        // tab selection.
        with(viewPagerComponent) {
            with(model) {
                adapter = this@FlexSpaceFragment.adapter
                attachRootView(binding.viewPagerComponent.root)
                canSwipePages = false
                smoothScroll = false

                markDirty()
            }

            // Deferred through post. It then tries the pending action for the tab index that is
            // selected when it runs.
            this@FlexSpaceFragment.post {
                val selectedPosition = tabLayoutComponent.model.selectedTabIndex
                this@FlexSpaceFragment.adapter.launchPendingAction(selectedPosition)
            }
        }

        // The button starts gone and themed like the space. Only updateFloatingActionButton shows
        // it.
        with(floatingActionButtonComponent) {
            attachRootView(binding.floatingActionButton.root)
            with(model) {
                setThemeContext(primarySpaceContext.overrideTheme)
                colorTheme = FloatingActionButtonModel.ColorTheme.THEME
                gone()
                markDirty()
            }
        }

        // Events for other spaces are ignored. A reorganisation only rebuilds the tabs, while an
        // update repopulates every space-dependent view. Deletion and leaving are matched on the
        // spaceId argument; they show a toast and pop to the network root inside lifecycleScope.
        collectCA(eventBus.subscribe()) {
            when (it) {
                is OwnableSpaceFeaturesReorganizedEvent -> {
                    if (it.space.id == primarySpaceContext.id) {
                        refreshFeatureTabs()
                    }
                }

                is SpaceUpdatedEvent -> {
                    if (it.space.id == primarySpaceContext.id) {
                        repopulateSpaceDependentComponents()
                    }
                }

                is SpaceDeletedEvent -> {
                    if (it.spaceId == spaceId) {
                        lifecycleScope.launch {
                            ToastUtil.showNeutral(R.string.space_has_been_deleted)
                            navigationBus.send(PopToNetworkRoot())
                        }
                    }
                }

                is UserLeftSpaceEvent -> {
                    if (it.spaceId == spaceId) {
                        lifecycleScope.launch {
                            ToastUtil.showNeutral(
                                MNString.fromStringRes(R.string.left_space_template, primarySpaceContext.name)
                            )
                            navigationBus.send(PopToNetworkRoot())
                        }
                    }
                }

                else -> {}
            }
        }

        // Every emission rebuilds the tabs so their labels pick up new badges and counts.
        collectAV(IndicatorsRepository.getIndicatorsFlow(spaceId)) {
            refreshFeatureTabs()
        }

        // These three registrations are removed in onDestroyView.
        with(Network.current().onlineLiveSpaces) {
            addOnItemAddedHandler(onSpaceItemAddedHandler)
            addOnItemRemovedHandler(onSpaceItemRemovedHandler)
            getFromParent(primarySpaceContext.id).addOnPropertyChangedCallback(spaceObserver)
        }
    }

    /**
     * Replaces any earlier action, so only one is ever pending. It runs when a page of that
     * feature type is bound, or when switchToFeature targets the already selected tab.
     */
    fun setPendingAction(feature: String, action: (fragment: MBFragment) -> Unit) {
        pendingAction = Pair(feature, action)
    }

    /**
     * A different tab is selected here and the action is left to that page's bind. When the
     * feature is already the selected tab, the pending action is launched directly.
     */
    fun switchToFeature(featureType: String) {
        val newIndex = primarySpaceContext.features.indexOfFirst {
            it.toOwnableSpaceFeature() == featureType
        }

        if (newIndex >= 0) {
            if (newIndex != tabLayoutComponent.model.selectedTabIndex) {
                tabLayoutComponent.model.setSelectedTab(newIndex, true)
            } else {
                adapter.launchPendingAction(newIndex)
            }
        } else {
            // not valid or enabled feature
            Timber.d("Couldn't switch to feature '$featureType', it may not be enabled!")
        }
    }

    /**
     * Each feature type maps to one lazily created fragment, so createFragment returns the same
     * instance for every position of that type. The chat, space page and event page fragments
     * start as spinner placeholders while their content is missing, and getItemId and containsItem
     * let the pager swap them out.
     */
    inner class FeaturePagerAdapter : FragmentStateAdapter(this@FlexSpaceFragment) {
        /**
         * Read from the arguments when the events fragment is first created, with "upcoming" as
         * the default.
         */
        private val initialEventListType: String by lazy {
            getArgumentSafe(
                "event_list_type",
                "upcoming"
            )
        }
        /**
         * Read when the members fragment is first created, with SpaceMembersFragment.defaultTab as
         * the default.
         */
        private val initialMemberListType: Int by lazy {
            getArgumentSafe(
                "member_list_type",
                SpaceMembersFragment.defaultTab
            )
        }

        /**
         * Shown for any position whose feature type has no mapping.
         */
        private val blankFragment: BlankFragment by lazy { BlankFragment() }
        private val tableOfContentsFragment: TableOfContentsFragment by lazy {
            TableOfContentsFragment.createForSpace(
                primarySpaceContext
            )
        }
        private val eventsFragment: EventsFragment by lazy {
            EventsFragment.create(primarySpaceContext, initialEventListType)
        }
        private val discoveryFragment: DiscoveryFragment by lazy {
            DiscoveryFragment.forSpace(
                primarySpaceContext
            )
        }
        private val feedFragment: ContextualFeedFragment by lazy {
            ContextualFeedFragment.createSingleFiltered(primarySpaceContext)
        }
        val spacePageFeature: SpacePage<*> by lazy { primarySpaceContext.spacePageFeature }
        val eventPageFeature: EventPage<*> by lazy { primarySpaceContext.eventPageFeature }
        private val hashtabFragment: HashtabFragment by lazy {
            HashtabFragment.forSpace(primarySpaceContext)
        }
        private val memberListFragment: SpaceMembersFragment by lazy {
            SpaceMembersFragment.create(primarySpaceContext, initialMemberListType)
        }

        /**
         * The space's conversation detail when a conversation exists, otherwise a spinner
         * placeholder. The placeholder's callback retries launchPendingAction for the tab selected
         * at that moment.
         */
        var chatFragment: MBFragment by LazyVar<MBFragment> {
            Conversations.findConversationById(primarySpaceContext.id)
                ?.let {
                    FlexSpaceConversationDetailFragment.create(it)
                } ?: PlaceholderFragment.createWithSpinner {
                launchPendingAction(tabLayoutComponent.model.selectedTabIndex)
            }
        }

        /**
         * Built from the space page feature's post card when FeedModel has it, otherwise a spinner
         * placeholder with the same pending-action retry.
         */
        var spacePageFragment: MBFragment by LazyVar<MBFragment> {
            FeedModel.getPostCard(spacePageFeature.id.value)
                ?.let { PostDetailFragment.createForSpacePage(it) } ?: PlaceholderFragment.createWithSpinner {
                launchPendingAction(tabLayoutComponent.model.selectedTabIndex)
            }
        }

        /**
         * Mirrors spacePageFragment, using the event page feature's post card.
         */
        var eventPageFragment: MBFragment by LazyVar<MBFragment> {
            FeedModel.getPostCard(eventPageFeature.id.value)
                ?.let { PostDetailFragment.createForEventPage(it) } ?: PlaceholderFragment.createWithSpinner {
                launchPendingAction(tabLayoutComponent.model.selectedTabIndex)
            }
        }

        /**
         * Does nothing without a pending action, or when the feature type at this position differs
         * from the pending one. Otherwise it takes the same cached fragment the pager shows, runs
         * the callback once that fragment is resumed, and only then clears pendingAction. Example:
         * pending ("chat", f) with chat at position 2 runs f on the chat fragment when position 2
         * is launched.
         */
        fun launchPendingAction(position: Int) {
            val action = pendingAction

            if (action == null) return

            val feature = getFeatureAt(position)
            // A position beyond the list gives a null feature, which never equals the pending
            // type, so the action is kept.
            if (feature?.toOwnableSpaceFeature() != action.first) return

            val fragment = createFragmentAt(position)
            fragment.lifecycleScope.launchWhenResumed {
                action.second.invoke(fragment)
                pendingAction = null
            }
        }

        private fun getFeatureAt(position: Int): Feature<*>? {
            return primarySpaceContext.features.getOrNull(position)
        }

        /**
         * Maps the feature's type string to its cached fragment. Unknown types and positions
         * beyond the list get blankFragment.
         */
        private fun createFragmentAt(position: Int): MBFragment {
            val fragment: MBFragment = when (getFeatureAt(position)?.toOwnableSpaceFeature()) {
                "course_content" -> tableOfContentsFragment
                "events" -> eventsFragment
                "discovery" -> discoveryFragment
                "chat" -> chatFragment
                "feed" -> feedFragment
                "space_page" -> spacePageFragment
                "hashtab" -> hashtabFragment
                "event_page" -> eventPageFragment
                "member_list" -> memberListFragment
                else -> blankFragment
            }
            return fragment
        }

        /**
         * Every page's statusBarColor is set to MNColor.EMPTY. The host supplies grey_2 through
         * getStatusBarColor.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = createFragmentAt(position)
            fragment.statusBarColor = MNColor.EMPTY
            return fragment
        }

        /**
         * Recomputed on every call, so the page count follows the current feature list.
         */
        override fun getItemCount(): Int = primarySpaceContext.features.size

        // Placeholder pages get fixed item ids so they are replaced once their content is available
        override fun getItemId(position: Int): Long {
            // Once content arrives, the id switches from the fixed value to the feature id, and
            // the pager treats the page as a new item. Example: a space page without its post card
            // reports the fixed id; after the card loads it reports feature.id.value, and the
            // placeholder page is replaced. A position beyond the list gives -1.
            return when (val feature = getFeatureAt(position)) {
                null -> -1L
                is SpacePage -> if (FeedModel.hasPostCard(feature.id.value)) feature.id.value
                else 2131365779L

                is EventPage -> if (FeedModel.hasPostCard(feature.id.value)) feature.id.value
                else 2131363288L

                is Chat -> if (Conversations.findConversationById(primarySpaceContext.id) != null) {
                    feature.id.value
                } else {
                    2131362638L
                }

                else -> feature.id.value
            }
        }

        /**
         * A fixed placeholder id counts as present only while its content is still missing, so the
         * pager drops the placeholder page once content exists. Any other id is present when some
         * feature of the space has it.
         */
        override fun containsItem(itemId: Long): Boolean {
            return when (itemId) {
                2131365779L ->
                    !FeedModel.hasPostCard(primarySpaceContext.spacePageFeature.id.value)

                2131363288L ->
                    !FeedModel.hasPostCard(primarySpaceContext.eventPageFeature.id.value)

                2131362638L ->
                    Conversations.findConversationById(primarySpaceContext.id) == null

                else -> primarySpaceContext.features.any { it.id.value == itemId }
            }
        }

        override fun onBindViewHolder(
            holder: FragmentViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            super.onBindViewHolder(holder, position, payloads)

            // Each bind gives the pending action a chance to run if this position has the matching
            // feature type.
            launchPendingAction(position)

            // Persist the bound tab as the sticky navigation destination
            getFeatureAt(position)?.toOwnableSpaceFeature()
                ?.let {
                    SharedPrefUtil.putString(
                        SharedPrefsConfig.getStickyNavigationDestinationKey(),
                        JsonConverter.serializeStickyNavigationDestination(
                            StickyNavigationDestination.createForFlexSpace(
                                primarySpaceContext,
                                it
                            )
                        )
                    )
                }
        }
    }

    companion object {
        /**
         * Builds the arguments the fragment and its adapter read: "space_id", "feature" (default
         * ""), and the two list types. The list types are put only when they are non-null, so the
         * adapter's defaults apply otherwise.
         */
        fun createForSpace(
            spaceId: Long,
            selectedFeature: String = "",
            eventListType: String? = null,
            memberListType: Int? = null
        ): FlexSpaceFragment {
            val fragment = FlexSpaceFragment()
            // A freshly constructed fragment normally has no arguments yet, so a new Bundle is
            // used in that case.
            val arguments = fragment.arguments ?: Bundle()
            val argumentValues = LinkedHashMap<String, Serializable>()
            argumentValues["space_id"] = spaceId
            argumentValues["feature"] = selectedFeature
            if (eventListType != null) {
                argumentValues["event_list_type"] = eventListType
            }
            if (memberListType != null) {
                argumentValues["member_list_type"] = memberListType
            }
            // Every value goes in through putSerializable, in the map's insertion order.
            for ((key, value) in argumentValues) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
