/*
 * Hosts the app's bottom-tab shell. A TabAdapter is built in onCreateView and owns the view pager
 * and the tab layout. Many public methods delegate to the adapter's current container fragment or
 * to its named tabs, so tabAdapter must be assigned before they run. The starting tab comes from
 * the "target" argument set by create. On resume, the starting tab can instead come from the
 * companion's static load flags, which this fragment clears one at a time. Two banners, the global
 * live gallery and the TalriNor progress composite, are shown or hidden based on network state and
 * on events collected from the event bus.
 */
package com.syrino.android.app.navigation.bottom

import android.content.Intent
import app.actions4.DeferredActionTask
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.transition.Slide
import androidx.transition.TransitionManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.DisableToastContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.ContextResolver
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.databinding.MainFragmentBinding
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.findFirstMatch
import com.syrino.android.extensions.navigationBus
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.gone
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.midetec.api.FlexSpaceCommentedPageVisibilityChangedEvent
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.invite.screens.WelcomeFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.talrinor.api.TalriNorProgressUpdatedEvent
import com.syrino.android.features.talrinor.api.TalriNorVisibilityChangedEvent
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.features.talrinor.components.TalriNorModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.ImmersiveContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.KeyboardHandler

import java.io.Serializable

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * This fragment houses the view pager and bottom navigation tabs.
 */
public class MainFragment : MBFragment(),
    DisableSpaceContext
{
	// Assigned in onCreateView. Reading it before then throws
	// UninitializedPropertyAccessException.
	private lateinit var tabAdapter : TabAdapter
	lateinit var binding : MainFragmentBinding
	// Stays false until an onResume gets past the network check. onResume uses it to choose
	// between showing the greeting popup directly and refreshing the user first.
	private var resumed = false
	// Updated from flex space visibility events. While either this flag or the one below is true,
	// the global live gallery stays hidden.
	private var flexSpaceConversationVisible = false
	private var flexSpaceCommentedPageVisible = false
	// Guards against registering the user listener twice when onCreateView runs again on the same
	// instance.
	private var userListenerAdded = false
	// Slides up from the bottom edge over 100 ms. updateTalriNor adds the composite's root view id
	// as a target on every call.
	private val slideTransition = Slide().apply {
		duration = 100L
		slideEdge = Gravity.BOTTOM
	}

	private val globalLiveGalleryComponent = GlobalLiveGalleryComponent(
		GlobalLiveGalleryModel()
	).apply {
		withTopPaddingRes(R.dimen.pixel_10dp)
	}

	// When the checklist completes, the model is marked dirty so the composite redraws.
	private var talriNorComposite = TalriNorComposite.create().also { composite ->
		(composite.model as TalriNorModel).setOnChecklistCompleteListener { _ ->
			composite.model.markDirty()
		}
	}

	// Null when the adapter has no current container. That case is also logged to Crashlytics.
	public val currentChildFragment : MBFragment?
		get()
		{
			var childFragment : MBFragment? = null

			val containerFragment : ContainerFragment? = this.tabAdapter.currentContainerFragment

			if (containerFragment == null)
			{
				FirebaseCrashlytics.getInstance().log("MainFragment.getCurrentChildFragment() containerFragment is null")
			}
			else
			{
				childFragment = containerFragment.getCurrentChildFragment()
			}

			return childFragment
		}

	public val previousFragmentClass : Class<*>?
		get()
		{
			val fragment : ContainerFragment? = this.tabAdapter.currentContainerFragment

			// Null when there is no current container or when the container reports no previous
			// class.
			return fragment?.previousFragmentClass
		}

	public val mainTab : BottomNavigationTab
		get() = this.tabAdapter.mainTab

	// Returns true only if the current tab's child back stack held more than one entry and one was
	// popped. For example, 3 entries become 2 and it returns true, while 1 entry returns false so
	// the tab root is kept and the caller handles back.
	public fun handleBackPressed() : Boolean
	{
		var result  = false
		val fragment: Fragment? = this.tabAdapter.currentContainerFragment

		if (fragment == null)
		{
			return false
		}

		val manager : FragmentManager = fragment.childFragmentManager

		if (manager.backStackEntryCount > 1)
		{
			// The pop is immediate, so it has finished by the time true is returned.
			manager.popBackStackImmediate()
			result = true
		}

		return result
	}

	public fun handleShowChatToast(conversation : Conversation)
	{
		// The toast appears only when every condition holds. Any single one, such as a muted
		// conversation, the user's own last message or a blacklisted sender, suppresses it.
		if (!DisableToastContext.isToastingDisabled()
		    && !ImmersiveContainerDialog.isShowing
		    && !conversation.isConversationActive()
		    && !conversation.isLiveSpaceChat()
		    && !conversation.isFlexSpaceAllMemberChat()
		    && !conversation.isMuted
		    && !conversation.lastMessage.isCurrentUser
		    && !User.current().hasBlacklistedMember(conversation.lastMessage.user.id))
		{
			ToastUtil.showChatToast(conversation)
		}
	}

	public fun handleShowChildFragment(fragment : MBFragment)
	{
		this.tabAdapter.showFragmentInTabs(fragment)
	}

	public val profileTab : BottomNavigationTab
		get() = this.tabAdapter.profileTab

	public val isMainTabSelected : Boolean
		get() = this.mainTab.isSelected

	override fun isViewAvailable() : Boolean
	{
		return this.isVisible
	}

	// A new user with a referrer always gets the WelcomeFragment. Otherwise, the first blocking
	// condition that matches logs and stops. Only when none of them block and a greeting is
	// pending does a deferred task run after the user's greeting delay. If nothing matches,
	// nothing happens.
	public fun showGreetingPopup()
	{
		if (!User.hasCurrent())
		{
			Timber.d("Can't open greeting popup without the current user.")
			return
		}

		val user = User.current()

		if (user.isNewUser()
		    && user.referredBy.isNotEmpty())
		{
			WelcomeFragment.create().show()
		}
		else if (FullScreenContainerDialog.isShowing())
		{
			Timber.d("Can't open greeting popup while the fullscreen dialog is showing.")
		}
		else if (Onboarding.isActive())
		{
			Timber.d("Can't open greeting popup while onboarding is active.")
		}
		else if (DeepLinkManager.isBlocked)
		{
			Timber.d("DeepLink manager is blocked. Cannot schedule another deeplink.")
		}
		else if (DeepLinkManager.isCoolDownActive)
		{
			Timber.d("Can't open greeting popup because deeplink was executed very recently.")
		}
		else if (user.hasPendingGreeting)
		{
			AppUtil.runAfterDelay(user.greetingPopupDelay) {
				DeferredActionTask(user, 8).run()
			}
		}
	}

	public fun updateGlobalLiveGallery()
	{
		// Assumes the component's model is a GlobalLiveGalleryModel. The cast throws if it is not.
		val galleryModel = globalLiveGalleryComponent.model as GlobalLiveGalleryModel

		// Shown only when there is a current network, its gallery flag is set and neither flex
		// space view is visible.
		galleryModel.toggleVisible(
			Network.hasCurrent() &&
			Network.current().shouldShowGlobalLiveGallery &&
			!flexSpaceConversationVisible &&
			!flexSpaceCommentedPageVisible
		)

		// Every event that recomputes the gallery therefore re-evaluates TalriNor as well.
		updateTalriNor()
	}

	public fun rerenderTabs(render : Boolean = false)
	{
		for (tab in tabAdapter.tabs)
		{
			// A tab that is hidden but still selected has select called again instead of being
			// re-rendered.
			if (!tab.isVisible && tab.isSelected)
			{
				tab.select()
			}
			else
			{
				tab.rerenderView()
			}
		}

		// The current child is asked to update only when render is true. The default and onResume
		// both skip this.
		if (!render) return

		currentChildFragment?.updateViewIfReady()
	}

	/**
	 * The bottom tab bar: hidden while the keyboard is up, otherwise shown with its tabs
	 * re-rendered (the profile tab shows the user's current avatar).
	 */
	public fun updateToolbar()
	{
		// isViewAvailable reports isVisible, so keyboard or user updates that arrive while the
		// fragment is hidden do nothing.
		if (!this.isViewAvailable()) return
		if (KeyboardHandler.keyboardVisible)
		{
			binding.tabLayout.gone()
		}
		else
		{
			binding.tabLayout.visible()
			rerenderTabs()
		}
	}

	public fun updateTalriNor()
	{
		(talriNorComposite.model as TalriNorModel).apply {
			slideTransition.addTarget(talriNorComposite.rootView.id)
			// The delayed transition must begin before the visibility toggle so that the change
			// animates. It needs binding, so this cannot run before onCreateView.
			TransitionManager.beginDelayedTransition(binding.root, slideTransition)
			toggleVisible(
				Network.hasCurrent() &&
				Network.current().shouldShowTalriNor
			)
			markDirty()
		}
	}

	public override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View
	{
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.main_fragment, container, false)
		binding = MainFragmentBinding.bind(view)

		// The components are bound to their included layouts before any toggle, so later
		// visibility changes have views to act on.
		globalLiveGalleryComponent.attachRootView(binding.globalLivestreamBanner.root)
		talriNorComposite.attachRootView(binding.talriNorProgress.root)

		val viewPager = binding.viewPager
		val tabLayout = binding.tabLayout
		// Built here, before the target switch below and before any tab access elsewhere.
		tabAdapter = TabAdapter(this, viewPager, tabLayout)

		// Preload space specific images
		RemoteAsset.preloadImage(Network.current().lightAvatarUrl)
		RemoteAsset.preloadImage(Network.current().darkAvatarUrl)
		RemoteAsset.preloadImage(Network.current().greyLightAvatarUrl)
		RemoteAsset.preloadImage(Network.current().greyDarkAvatarUrl)

		// Preload user image
		RemoteAsset.preloadImage(User.current().avatarUrl)
		RemoteAsset.preloadImage(User.current().greyscaleAvatarUrl)

		if (!userListenerAdded)
		{
			userListenerAdded = true
			// A user data update re-runs updateToolbar, which re-renders the tabs so the profile
			// tab picks up a new avatar.
			User.current().addDataUpdatedEventListener {
				updateToolbar()
			}
		}

		// A missing argument falls back to NONE. NONE and any unlisted value open the main tab, so
		// create(0) and create(9) both land on the feed.
		when (getArgumentSafe("target", Target.NONE))
		{
			Target.MAIN_FEED -> switchToMainTab()
			Target.CONVERSATIONS -> switchToConversationsTab()
			Target.SEARCH -> switchToSearchTab()
			Target.NOTIFICATION -> switchToNotificationTab()
			Target.PROFILE -> switchToProfileTab()

			else -> switchToMainTab()
		}

		view.apply {
			// The root view must be focusable and focused to receive key events. The listener
			// consumes only the back key's ACTION_UP, and only when a pop happened. ACTION_DOWN
			// always returns false.
			isFocusableInTouchMode = true
			requestFocus()
			// The back key pops the stack of the current tab first
			setOnKeyListener { _, keyCode, event ->
				keyCode == KeyEvent.KEYCODE_BACK
				&& event.action == KeyEvent.ACTION_UP
				&& handleBackPressed()
			}
		}

		AppUtil.hideKeyboard()

		// The isShowingFragment check keeps a second popup from stacking when the view is
		// recreated before the policy is accepted.
		if (!User.current().hasAcceptedPrivacyPolicy()
		    && !FragmentNavigator.isShowingFragment(StrictPrivacyPopup::class.java))
		{
			FragmentNavigator.showFragment(
				StrictPrivacyPopup.create(StrictPrivacyPopup.Type.SESSION)) { }
		}

		// Each keyboard change re-evaluates the tab bar: it is hidden while the keyboard is up.
		KeyboardHandler.bindKeyboardListener(view, this) { updateToolbar() }

		// All three broadcast names lead to the same recomputation of the gallery, which includes
		// TalriNor.
		this.addBroadcastObserver("event:data:network_refresh") { _ ->
			updateGlobalLiveGallery()
		}

		this.addBroadcastObserver("event:data:feed_update") { _ ->
			updateGlobalLiveGallery()
		}

		this.addBroadcastObserver("event:data:notification") { _ ->
			updateGlobalLiveGallery()
		}

		// Private chat toggles only re-render the tabs. The current child is not forced to update.
		TogglePrivateChatHandler().apply {
			subscribeToEvent(this@MainFragment) { _ : PrivateChatEvent ->
				rerenderTabs()
			}
		}

		return view
	}

	override fun onDestroy()
	{
		User.current().clearDataUpdatedEventListeners()

		super.onDestroy()
	}

	override fun onPause()
	{
		// While paused, the navigator no longer treats this as the main fragment and the tabs
		// ignore input. onResume reverses both after calling super.
		FragmentNavigator.unregisterMainFragment()
		binding.tabLayout.isEnabled = false

		super.onPause()
	}

	override fun onResume()
	{
		super.onResume()
		FragmentNavigator.registerMainFragment(this)
		binding.tabLayout.isEnabled = true

		// Without a network, resume stops here. The load flags stay set for a later resume, no
		// greeting is shown and resumed stays false.
		if (!Network.hasCurrent())
		{
			return
		}

		Onboarding.clear()
		rerenderTabs(false)
		MBApplication.getMainActivity().enableDrawer()

		// The flags are checked in a fixed order: main, then notifications, then profile, then
		// conversations, then a link deferred until the session, then cached UI actions. Only the first set flag is cleared and acted on per resume; any other
		// set flag waits for a later resume.
		if (mainContainerNeedsToLoad)
		{
			mainContainerNeedsToLoad = false
			switchToMainTab()
		}
		else if (notificationsContainerNeedsToLoad)
		{
			notificationsContainerNeedsToLoad = false
			switchToNotificationTab()
		}
		else if (profileNeedsToLoad)
		{
			profileNeedsToLoad = false
			switchToProfileTab()
		}
		else if (conversationsNeedsToLoad)
		{
			conversationsNeedsToLoad = false
			switchToConversationsTab()
		}
		else if (DeepLinkManager.hasDeferredLink)
		{
			DeepLinkManager.handleDeferredLink(app.dispatch7.StaticConsumer.deepLinkHandler)
		}
		else if (FragmentNavigator.hasMainFragmentUIActions())
		{
			FragmentNavigator.resumeCachedMainFragmentUIActions()
		}
		else if (!resumed)
		{
			// The first full resume shows the greeting directly. Later resumes refresh the user
			// first, show the greeting on success and do nothing on failure.
			showGreetingPopup()
		}
		else
		{
			User.current().refresh(
				this@MainFragment,
				{ showGreetingPopup() },
				{ }
			)
		}

		// The current fragment is notified after any tab switch, and resumed is set only once the
		// whole sequence has run.
		FragmentNavigator.getCurrentFragment()?.onMainFragmentResume()
		resumed = true

		runWithDelay(
			{ },
			300L
		)
	}

	override fun onUpdateFragmentView(intent : Intent)
	{
		super.onUpdateFragmentView(intent)

		if (this.isViewAvailable())
		{
			binding.tabLayout.visible()
		}
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	)
	{
		super.onViewCreated(view, savedInstanceState)

		// Events are collected for the fragment's lifetime through ContextResolver. Flex space
		// events store their flag before recomputing, so the gallery sees the new value.
		ContextResolver.launchCollect(this, eventBus.subscribe()) { event : Event ->
			when (event)
			{
				is FlexSpaceConversationVisibilityChangedEvent -> {
					flexSpaceConversationVisible = event.isVisible
					updateGlobalLiveGallery()
				}
				is FlexSpaceCommentedPageVisibilityChangedEvent -> {
					flexSpaceCommentedPageVisible = event.isVisible
					updateGlobalLiveGallery()
				}
				is GlobalLiveSpacesRefreshedEvent -> {
					updateGlobalLiveGallery()
					// After the visibility is recomputed, the gallery model is also marked dirty
					// so it redraws with the refreshed spaces.
					globalLiveGalleryComponent.model.markDirty()
				}
				is GlobalLiveSpacesEvent -> {
					updateGlobalLiveGallery()
				}
				is TalriNorProgressUpdatedEvent -> {
					updateTalriNor()
				}
				is TalriNorVisibilityChangedEvent -> {
					(talriNorComposite.model as TalriNorModel).apply {
						// This event sets the navigation-blocking state on the model rather than
						// toggling the composite's visibility.
						setShouldBlockNavigation(event.isVisible)
						markDirty()
					}
				}
			}
		}

		// Every emission of the current space re-evaluates TalriNor.
		ContextResolver.launchCollect(this, Spaces.currentSpace) { _ ->
			updateTalriNor()
		}

		if (Network.hasCurrent())
		{
			val network = Network.current()
			// Online live spaces are fetched right away. The captured network is marked as viewed
			// 2000 ms later.
			network.onlineLiveSpaces.fetch(this)

			AppUtil.runAfterDelay(2000L) {
				network.markAsViewed(this)
			}
		}
	}

	public fun popToLastNetworkContext()
	{
		val fragment: Fragment? = tabAdapter.currentContainerFragment

		if (fragment == null)
		{
			return
		}

		val fragmentManager = fragment.childFragmentManager

		// A candidate matches when its primary space is a Network and its secondary space is not
		// valid, meaning it shows a network without a nested space.
		val passesFilter : (MBFragment) -> Boolean = { candidate ->
			val primarySpace = SpaceContext.getPrimarySpace(candidate)
			val secondarySpace = SpaceContext.getSecondarySpace(candidate)
			primarySpace is Network && secondarySpace.isNotValid
		}

		val lastNetworkFragment = fragmentManager.findFirstMatch(passesFilter)

		if (lastNetworkFragment != null)
		{
			Timber.d("Popping to last network context: %s", lastNetworkFragment.fragmentTag)
			// Passing flags 0 keeps the matched entry and pops only the entries above it.
			fragmentManager.popBackStack(lastNetworkFragment.fragmentTag, 0)
		}
		else
		{
			Timber.d("Couldn't find last network context, popping to Network Root")
			FragmentNavigator.printFragmentStack()
			// If nothing matches, the stack is logged and a PopToNetworkRoot command is sent on
			// the navigation bus from the fragment's lifecycle scope.
			lifecycleScope.launch {
				navigationBus.send(PopToNetworkRoot())
			}
		}
	}

	public fun showProfileTabTip(@StringRes tipResourceId: Int)
	{
		this.profileTab.showTipForTab(tipResourceId)
	}

	public fun switchToConversationsTab()
	{
		// Each switch method selects its tab only when it is not already selected, so repeated
		// calls do not re-select.
		if (!this.tabAdapter.conversationsTab.isSelected)
		{
			this.tabAdapter.conversationsTab.select()
		}
	}

	public fun switchToMainTab()
	{
		if (!this.mainTab.isSelected)
		{
			this.mainTab.select()
		}
	}

	public fun switchToNotificationTab()
	{
		if (!this.tabAdapter.notificationTab.isSelected)
		{
			this.tabAdapter.notificationTab.select()
		}
	}

	public fun switchToProfileTab()
	{
		if (!this.profileTab.isSelected)
		{
			this.profileTab.select()
		}
	}

	public fun switchToSearchTab()
	{
		if (!this.tabAdapter.searchTab.isSelected)
		{
			this.tabAdapter.searchTab.select()
		}
	}

	override fun getPrimarySpaceContext() : OwnableSpace
	{
		// The qualified super call picks DisableSpaceContext's implementation rather than one
		// inherited through MBFragment.
		return super<DisableSpaceContext>.getPrimarySpaceContext()
	}

	// With SOURCE retention this annotation is gone at runtime. The targets are plain Ints read
	// from the companion.
	@Retention(AnnotationRetention.SOURCE)
	public annotation class Target
	{
		public companion object
		{
			const val NONE          = 0
			const val MAIN_FEED     = 1
			const val CONVERSATIONS = 2
			const val SEARCH        = 3
			const val NOTIFICATION  = 4
			const val PROFILE       = 5
		}
	}

	public companion object {
		/**
		 * These static flags are shared by all instances. onResume clears and acts on at most one
		 * of them per resume.
		 */
		@JvmField var mainContainerNeedsToLoad       = false
		@JvmField var notificationsContainerNeedsToLoad = false
		@JvmField var profileNeedsToLoad             = false
		@JvmField var conversationsNeedsToLoad       = false

		/**
		 * Five navigation annotation classes, one for each bottom tab kind.
		 */
		@JvmField val SUPPORTED_NAVIGATION : Set<Class<out Annotation>> = buildSet {
			add(FeedNavigation::class.java)
			add(ChatNavigation::class.java)
			add(SearchNavigation::class.java)
			add(NotificationNavigation::class.java)
			add(ProfileNavigation::class.java)
		}

		@JvmStatic
		public fun create(target : Int) : MainFragment
		{
			val fragment = MainFragment()
			// A newly constructed fragment normally has no arguments, so a new Bundle is used.
			val arguments = fragment.arguments ?: Bundle()

			val values = mutableMapOf<String, Any?>()
			values["target"] = target

			for ((key, value) in values)
			{
				// Every value must be Serializable or the cast throws. An Int target boxes to
				// Integer, which is Serializable.
				arguments.putSerializable(key, value as Serializable)
			}

			fragment.arguments = arguments

			return fragment
		}
	}
}
