/*
 * Hosts the app's main screen. In onCreate it sets up the fragment containers, the navigation
 * drawer, the Google API client and the debug tools. It then sends each navigation-bus command
 * either to the main tab or to handleCommand, which opens web UI, chat or settings screens.
 * Lifecycle callbacks come in pairs: onStart/onStop connect and disconnect the Google client, and
 * onResume/onPause register and drop the locale receiver and shake listener and set the foreground
 * flag. The drawer methods share drawerLayout and drawerLocked, and activity and permission
 * results reach their callers through maps keyed by request code.
 */
package com.syrino.android.contexts

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import app.distribution.FirebaseAppDistributionHolder
import com.facebook.CallbackManager
import com.google.ads.conversiontracking.AdWordsConversionReporter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.security.ProviderInstaller
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.ShakeDetector
import app.dispatch6.CallbackAdapter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.utils.HyperionHelper
import com.trello.rxlifecycle3.components.support.RxFragmentActivity
import net.mediavrog.irr.DefaultRuleEngine
import timber.log.Timber

/**
 * Open so a subclass can override the *Implementation hooks and isOverriddenBackPress while the
 * lifecycle overrides keep their fixed order around them.
 */
open class MainActivity : RxFragmentActivity(), SubscriptionHandler {

  companion object {
    /**
     * Passed to ViewHelper.darkerColor by setStatusBarColor, so the bar shows a darker version of
     * the colour asked for.
     */
    const val STATUS_BAR_DARKEN_FACTOR = 0.80f
  }

  /**
   * Null until initializeGoogleApiClient runs in onCreate, so onStart and onStop use safe calls on
   * it.
   */
  var googleApiClient: GoogleApiClient? = null
    private set
  /**
   * True from onResumeFragments until onSaveInstanceState, the stretch in which fragment
   * transactions can still be committed.
   */
  var isActive = false
    private set
  private var drawerLayout: DrawerLayout? = null
  /**
   * Shared by every drawer method: while true, openDrawer and closeDrawer only act when forced,
   * and enableDrawer/disableDrawer use it to skip repeated calls.
   */
  private var drawerLocked = false
  private var containerLayout: FrameLayout? = null
  var callbackManager: CallbackManager = CallbackManager.Factory.create()
  private val shakeDetector = ShakeDetector()
  /**
   * Notified in insertion order from the DrawerLayout listener set up in onCreateImplementation.
   */
  private val drawerEventListeners: MutableList<DrawerEventListener> = ArrayList(2)
  private val drawerFragment = DrawerHostFragment()
  /**
   * Holds at most one pending callback per request code; an entry is removed once it has been
   * answered.
   */
  private val permissionCallbacks: MutableMap<Int, MNConsumer<Boolean>> = HashMap()
  private val localChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
  }

  /**
   * Keeps the log line and super.onCreate ahead of the overridable setup, so subclasses only
   * replace the body.
   */
  public override fun onCreate(savedInstanceState: Bundle?) {
    Timber.d("Main Activity Creating...")
    super.onCreate(savedInstanceState)
    onCreateImplementation(savedInstanceState)
  }

  /**
   * setContentView must come first, because every findViewById below and both fragment
   * transactions need the containers from activity_main.
   */
  open fun onCreateImplementation(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_main)

    // A failure to update the security provider is only logged, so startup goes on without it.
    try {
      Timber.d("Initializing Google Play Services Provider Installer...")
      ProviderInstaller.installIfNeeded(MBApplication.getContext())
    } catch (e: GooglePlayServicesRepairableException) {
      Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
    } catch (e: GooglePlayServicesNotAvailableException) {
      Timber.w("Google Play Services Provider Installer Failure: %s", e.message)
    }

    App.initialize()

    val fm = supportFragmentManager

    FragmentNavigator.initialize(fm)
    // Clears any back stack restored after recreation, so the drawer host and splash screen always
    // start from an empty stack.
    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

    fm.beginTransaction()
        .replace(R.id.drawer_fragment_container, drawerFragment)
        .commit()

    // The splash BlankFragment fills the main container until navigation replaces it.
    fm.beginTransaction()
        .replace(
            R.id.activity_fragment_container,
            BlankFragment.createAsSplash()
        )
        .commit()

    initializeGoogleApiClient()

    MBApplication.setMainActivity(this)
    callbackManager = CallbackManager.Factory.create()

    // DebugHelper only gets the container when the layout actually has one; the field keeps the
    // same value, and the slide methods read it later.
    val layout = findViewById<FrameLayout>(R.id.activity_fragment_container)
    if (layout != null) DebugHelper.initDebugView(layout)
    containerLayout = layout
    drawerLocked = false
    val lay = findViewById<DrawerLayout>(R.id.drawer_layout)
    // With no drawer_layout in the view tree, lay is null, no listener is added and drawerLayout
    // stays null, so every drawer method returns early.
    lay?.addDrawerListener(
        object : DrawerLayout.DrawerListener {
          override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
          override fun onDrawerOpened(drawerView: View) {
            if (drawerEventListeners.isNotEmpty()) {
              for (listener in drawerEventListeners) {
                listener.onDrawerOpened()
              }
            }
          }

          // Listeners are told first; the container then slides back in and the current fragment
          // may repaint the status bar that the drawer covered.
          override fun onDrawerClosed(drawerView: View) {
            if (drawerEventListeners.isNotEmpty()) {
              for (listener in drawerEventListeners) {
                listener.onDrawerClosed()
              }
            }

            slideInContainer()
            FragmentNavigator.getCurrentFragment().paintStatusBarIfNeeded()
          }

          override fun onDrawerStateChanged(newState: Int) {}
        }
    )
    drawerLayout = lay

    // shakes go to the bug reporter (it opens only where the config enables it)
    shakeDetector.setOnShakeListener(CallbackAdapter(this))

    if (Config.isDebug()) {
      HyperionHelper.setup()
      DebugConsole.setup()
    }

    DefaultRuleEngine.newInstance(this, 10, 3, 7, 3)

    App.beginBoot()

    // A command meant for the main tab is not passed on here. If the main tab is already selected
    // nothing happens, otherwise the tab is selected. With no main fragment, the command fails
    // with a generic error.
    collectLatestOnLifecycle(MBApplication.getNavigationBus().subscribe()) {
      if (it is FlexSpaceNavigationCommand && it.shouldBeHandledByMainTab()) {
        val mainFragment = FragmentNavigator.getMainFragment()
        mainFragment?.let { fragment ->
          if (!fragment.isMainTabSelected) {
            Timber.d("Main tab not selected, switching to it to handle: $it!")
            fragment.switchToMainTab()
          }
        } ?: run {
          Timber.d("No MainFragment available, cannot execute navigation command!")
          it.onError.accept(CommandError.genericError())
        }
      } else {
        handleCommand(this, it)
      }
    }

    // Only a reorganization of ownable-space features redraws the drawer; NetworkUpdatedEvent
    // matches but does nothing.
    collectLatestOnLifecycle(MBApplication.getEventBus().subscribe()) {
      when (it) {
        is NetworkUpdatedEvent -> { }
        is OwnableSpaceFeaturesReorganizedEvent -> refreshDrawer()
      }
    }
  }

  /**
   * Takes the activity as a parameter and runs the chat branch inside activity.apply. Web UI
   * commands hand their own onSuccess and onError to show, so the outcome reaches the sender when
   * that screen finishes.
   */
  private fun handleCommand(activity: MainActivity, command: NavigationCommand) {
    when (command) {
      is NavigateToChat -> {
        // Stops a main-tab chat command from being handled twice, since the bus collector already
        // dealt with it.
        if (command.shouldBeHandledByMainTab()) return
        activity.apply {
          val conversation = command.conversation
          val onSuccess = command.onSuccess
          val onError = command.onError

          // LIVE_SPACE and a missing type report a generic error. FLEX_SPACE and any other type
          // fall through, and neither callback runs.
          when (conversation.type) {
            ConversationType.LIVE_SPACE,
            null -> {
              Timber.d("'${conversation.type}' conversation (ID: ${conversation.id}) is not a valid Chat!")
              onError.accept(CommandError.genericError())
            }

            // The created conversation is passed to onSuccess through MultiActionResultConsumer
            // with its SUCCESS action.
            ConversationType.PRIVATE, ConversationType.PAIR -> PairConversationDetailFragment.beginCreate(
                conversation
            ) { app.consumers.MultiActionResultConsumer(onSuccess, app.consumers.MultiActionResultConsumer.SUCCESS).accept(it) }

            ConversationType.FLEX_SPACE -> {}
            else -> {}
          }
        }
      }

      is NavigateToCreateCollection -> {
        WebUiNavigator.inNetwork().createFlexSpaceCollection()
            .show(
                command.onSuccess
            ) { it: CommandError -> command.onError.accept(it) }
      }

      is NavigateToCreateFlexSpace -> {
        WebUiNavigator.inNetwork().createFlexSpace(command.collection)
            .show(
                command.onSuccess
            ) { it: CommandError -> command.onError.accept(it) }
      }

      is NavigateToCollectionSettings -> {
        WebUiNavigator.inNetwork().manageCollection(command.collection)
            .show(
                command.onSuccess
            ) { it: CommandError -> command.onError.accept(it) }
      }

      is NavigateToNetworkSettings -> {
        WebUiNavigator.inNetwork().settings().show(
            command.onSuccess
        ) { it: CommandError -> command.onError.accept(it) }
      }

      is NavigateToManageCustomLinks -> {
        WebUiNavigator.inNetwork().manageCustomLinks()
            .show(
                command.onSuccess
            ) { it: CommandError -> command.onError.accept(it) }
      }

      is NavigateToPersonalSettings -> {
        // Success is reported as soon as the settings screen is shown, not when the user leaves
        // it.
        SettingsRootFragment().show()
        command.onSuccess.run()
      }

      // The commands a space screen sends from its menus and header.
      is NavigationCommand.CreateEventPage -> WebUiNavigator.inSpace(command.space).createEvent().show()
      is NavigationCommand.CreateArticleEditor -> WebUiNavigator.inSpace(command.space).createArticle().show()
      is NavigationCommand.AddMembers -> WebUiNavigator.inSpace(command.space).invite(null).show()
      is NavigationCommand.CreatePollEditor ->
        (command.space as? com.syrino.android.app.models.spaces.api.FlexSpace)?.let { com.syrino.android.ui.utils.DialogUtil.showPollChoiceDialog(it) }
      is NavigationCommand.CreatePostFlow ->
        (command.space as? com.syrino.android.app.models.spaces.api.FlexSpace)?.let { FragmentNavigator.showComposer(it) }
      is NavigationCommand.ToParent -> FragmentNavigator.handleBackPressed()
      is NavigationCommand.ScrollTop ->
        (FragmentNavigator.getCurrentFragment() as? com.syrino.android.ui.fragments.component.BaseComponentFragment)?.scrollToTop()

      is PopToNetworkRoot,

        is NavigateToFlexSpaceCollection,
        is NavigateToSpace,
        is NavigateToTableOfContents,
        is NavigateToDiscovery,
        is NavigateToEvents,
        is NavigateToFeed,
        is NavigateToMembersDirectory,
        is NavigateToSpaceManagementSettings,
      -> {}


        else -> {}

    }
  }

  /**
   * Sends the framework check through ContextCompat.
   */
  override fun checkSelfPermission(permission: String): Int {
    return ContextCompat.checkSelfPermission(this, permission)
  }

  /**
   * Runs after super.onResume on every resume, so the deep link, referrer and collection fetch use
   * the latest intent stored by onNewIntent.
   */
  open fun onResumeImplementation() {
    MBApplication.setMainActivity(this)
    AdWordsConversionReporter.registerReferrer(applicationContext, intent.data)
    DeepLinkManager.tryHandlingLink(this, intent)
    // Refreshes the current network's flex-space collections; both callbacks are empty, so neither
    // result is acted on here.
    Network.current()
        .fetchFlexSpaceCollections(
            this,
            { },
            { }
        )
  }

  open fun onPauseImplementation() {
    ImpressionsTracker.getInstance().pause()
  }

  /**
   * The Google client connects before super.onStart, and the subclass hook runs after it.
   */
  override fun onStart() {
    Timber.d("Main Activity Starting...")
    googleApiClient?.connect()
    super.onStart()
    onStartImplementation()
  }

  /**
   * Deep-link handling also runs on start, so it is tried both on start and again on resume.
   */
  open fun onStartImplementation() {
    DeepLinkManager.tryHandlingLink(this, intent)
    AppUtil.hideKeyboard()
  }

  /**
   * The subclass hook runs before the keyboard is hidden, the client disconnects and the debug
   * console shuts down.
   */
  override fun onStop() {
    Timber.d("Main Activity Stopping...")
    onStopImplementation()
    AppUtil.hideKeyboard()
    googleApiClient?.disconnect()

    DebugConsole.shutdown()
    super.onStop()
  }

  /**
   * A deferred deep link is kept while a Stripe payment or setup request is pending, so it is
   * still there after the app returns from Stripe; otherwise it is cleared on every stop.
   */
  open fun onStopImplementation() {
    if (!MBFragment.hasPendingRequest("stripe_payment_request_id") &&
      !MBFragment.hasPendingRequest("stripe_setup_request_id")) {
      DeepLinkManager.clearDeferredLink()
    }
  }

  /**
   * Paired with onPause: the receiver, shake listener, foreground flag, Realtime and impression
   * tracking all start here and stop there.
   */
  override fun onResume() {
    Timber.d("Main Activity Resuming...")
    super.onResume()
    onResumeImplementation()
    registerReceiver(localChangeReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))

    // getDefaultSensor returns null on devices with no accelerometer; in that case shake detection
    // is simply off.
    val sensor = AppUtil.getSensorService()
      .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    if (sensor != null) {
      AppUtil.getSensorService().registerListener(
          shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI
      )
    }

    MBApplication.sIsForeground = true
    Realtime.resume()
    ImpressionsTracker.getInstance().resume()

    FirebaseAppDistributionHolder.getAppDistribution().updateIfNewReleaseAvailable()
  }

  /**
   * isActive is set before the held UI actions run, so they see the activity as active.
   */
  override fun onResumeFragments() {
    super.onResumeFragments()
    isActive = true
    FragmentNavigator.resumeCachedActivityUIActions()
  }

  override fun onPause() {
    Timber.d("Main Activity Pausing...")

    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
    // that case is logged and pausing goes on.
    try {
      unregisterReceiver(localChangeReceiver)
    } catch (e: IllegalArgumentException) {
      Timber.d("Could not unregister Locale Change Receiver")
    }

    // Called whether or not a listener was registered in onResume.
    AppUtil.getSensorService()
      .unregisterListener(shakeDetector)
    MBApplication.sIsForeground = false
    onPauseImplementation()
    super.onPause()
  }

  /**
   * isActive turns false once state is saved, until the next onResumeFragments.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(Bundle())
    isActive = false
  }

  /**
   * Realtime is suspended here, while onResume resumes it.
   */
  override fun onDestroy() {
    Realtime.suspend()

    // User.current() is only reached when a current user exists.
    if (User.hasCurrent()) {
      User.current().shouldShowTalriNorDetail = false
    }

    super.onDestroy()
  }

  /**
   * When isOverriddenBackPress is false, the framework default runs. Otherwise the current
   * fragment gets the first chance, and FragmentNavigator handles whatever it leaves.
   */
  override fun onBackPressed() {
    if (!isOverriddenBackPress) {
      super.onBackPressed()
      return
    }

    val fragment = FragmentNavigator.getCurrentFragment()

    val listener = if (fragment is OnBackInterceptListener) {
      fragment
    } else {
      null
    }

    // A listener that returns true has consumed the press, and FragmentNavigator is skipped.
    if (listener != null && listener.onBackPressed()) return

    FragmentNavigator.handleBackPressed()
  }

  /**
   * Storing the new intent makes the next onStart and onResume deep-link handling read it instead
   * of the launch intent.
   */
  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
  }

  /** Results awaited by launchForResult, by request code. */
  private val resultCallbacks = HashMap<Int, (Intent?) -> Unit>()

  /** Starts the activity for a result and hands the result's data (null when none) to onResult. */
  @Suppress("DEPRECATION")
  fun launchForResult(intent: Intent, onResult: (Intent?) -> Unit) {
    // Each call gets its own code from IdFactory, so concurrent launches keep separate callbacks.
    val requestCode = com.syrino.android.models.utils.IdFactory.generateActivityResultRequestCode()
    resultCallbacks[requestCode] = onResult
    startActivityForResult(intent, requestCode)
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // One result goes to three consumers in turn: a launchForResult callback, StripeHandler and
    // the CallbackManager. Each of them gets every request code.
    super.onActivityResult(requestCode, resultCode, data)
    // remove hands back the callback and drops it together, so it runs at most once; codes not
    // from launchForResult find nothing.
    resultCallbacks.remove(requestCode)?.invoke(data)
    StripeHandler.handleStripeResult(requestCode, data)
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * 0 is PackageManager.PERMISSION_GRANTED. For example, CAMERA and RECORD_AUDIO with grantResults
   * [0, -1] stop at index 1, so the callback gets false and is removed.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Only codes registered through requestPermission are answered. If either array is empty, the
    // request was interrupted, so the callback gets false and the code can be used again.
    if (permissionCallbacks.containsKey(requestCode)) {
      if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
        for (i in permissions.indices) {
          if (grantResults[i] != 0) {
            permissionCallbacks[requestCode]!!.accept(false)
            permissionCallbacks.remove(requestCode)
            return
          }
        }
        // Reached only when every entry was granted.
        permissionCallbacks[requestCode]!!.accept(true)
        permissionCallbacks.remove(requestCode)
      } else {
        permissionCallbacks.remove(requestCode)?.accept(false)
      }
    }
  }

  /**
   * Duplicates are not checked, so a listener added twice is called twice per event.
   */
  fun addDrawerEventListener(listener: DrawerEventListener) {
    Timber.d("Added drawer event listener: $listener")
    drawerEventListeners.add(listener)
  }

  /**
   * force opens a locked drawer; afterwards the LOCKED_CLOSED mode is reapplied, so a forced close
   * keeps the drawer locked.
   */
  fun closeDrawer(force: Boolean) {
    if (drawerLayout != null && (!drawerLocked || force)) {
      try {
        drawerLayout!!.closeDrawer(Gravity.LEFT)
      } catch (iae: IllegalArgumentException) {
        Timber.w(iae)
      }
      // Re-locks in the closed state, so a closed drawer cannot be swiped open again while
      // drawerLocked is still true.
      if (drawerLocked) drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
  }

  /**
   * Does nothing unless the drawer is locked, so repeated calls are harmless; unlockDrawer calls
   * this.
   */
  fun enableDrawer() {
    if (drawerLocked && drawerLayout != null) {
      Timber.d("Enabling/Unlocking Drawer")
      drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
      drawerLocked = false
    }
  }

  /**
   * Always locks in the closed position; lockDrawer is the one that can lock an open drawer.
   */
  fun disableDrawer() {
    if (!drawerLocked && drawerLayout != null) {
      Timber.d("Disabling Drawer")
      drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
      drawerLocked = true
    }
  }

  /**
   * Adds LocationServices.API. Connection callbacks and failures do nothing; connect and
   * disconnect follow onStart and onStop.
   */
  fun initializeGoogleApiClient() {
    googleApiClient =
        GoogleApiClient.Builder(this)
            .addConnectionCallbacks(
                object : GoogleApiClient.ConnectionCallbacks {

                  @SuppressLint("MissingPermission")
                  override fun onConnected(bundle: Bundle?) {

                  }

                  override fun onConnectionSuspended(i: Int) {
                    // do nothing for now.
                  }
                }
            )
            .addOnConnectionFailedListener { }
            .addApi(LocationServices.API)
            .build()
  }

  /**
   * Reads false when there is no drawer layout.
   */
  val isDrawerOpen: Boolean
    get() {
      return drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false
    }

  /**
   * Open and unlocked: the drawer is held open (LOCKED_OPEN). Closed and unlocked: disableDrawer
   * locks it closed. Already locked: disableDrawer returns without change.
   */
  fun lockDrawer() {
    if (drawerLayout == null) return
    if (!isDrawerOpen || drawerLocked) {
      disableDrawer()
    } else {
      Timber.d("Locking Drawer")
      drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
      drawerLocked = true
    }
  }

  /**
   * Mirrors closeDrawer: force opens a locked drawer, and LOCKED_OPEN is reapplied so it stays
   * locked open.
   */
  fun openDrawer(force: Boolean) {
    if (drawerLayout == null) return
    if (!drawerLocked || force) {
      try {
        drawerLayout!!.openDrawer(Gravity.LEFT)
      } catch (iae: IllegalArgumentException) {
        Timber.w(iae)
      }
      if (drawerLocked) drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
    }
  }

  /**
   * Called for OwnableSpaceFeaturesReorganizedEvent from the event bus in onCreateImplementation.
   */
  fun refreshDrawer() {
    drawerFragment.updateViewWhenReady()
  }

  /**
   * A listener that is not in the list is only logged.
   */
  fun removeDrawerEventListener(listener: DrawerEventListener) {
    if (drawerEventListeners.isNotEmpty() && drawerEventListeners.remove(listener)) {
      Timber.d("Removed drawer event listener: $listener")
    } else {
      Timber.d("Tried to remove non-existent drawer event listener: $listener")
    }
  }

  /**
   * Below Marshmallow, permissions are granted at install, so the callback gets true at once. From
   * Marshmallow on, a second call with a code still pending is ignored and its onNext is never
   * called.
   */
  fun requestPermission(
    requestCode: Int,
    onNext: MNConsumer<Boolean>,
    vararg permissions: String,
  ) {
    if (OsUtil.isMarshmallowOrAbove()) {
      if (!permissionCallbacks.containsKey(requestCode)) {
        permissionCallbacks[requestCode] = onNext
        ActivityCompat.requestPermissions(this, permissions, requestCode)
      }
    } else {
      onNext.accept(true)
    }
  }

  /**
   * The translucent flag must be cleared and system-bar backgrounds enabled before
   * window.statusBarColor has any visible effect.
   */
  fun setStatusBarColor(@ColorInt color: Int) {
    if (window != null) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = ViewHelper.darkerColor(color, STATUS_BAR_DARKEN_FACTOR)
    }
  }

  /**
   * Returns the darkened colour actually on the window, not the value passed to setStatusBarColor.
   */
  @get:ColorInt
  val statusBarColor: Int
    get() = window.statusBarColor

  /**
   * The registration service starts only when Play Services is available. A recoverable problem
   * shows Google's error dialog with request code 9000, and an unrecoverable one finishes the
   * activity.
   */
  fun initializeFCM() {
    var checkFCM = false
    val status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
    if (ConnectionResult.SUCCESS != status) {
      if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
        val dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 9000)
        dialog?.show()
      } else {
        Timber.i("This device is not supported.")
        finish()
      }
    } else {
      checkFCM = true
    }

    if (checkFCM) {
      val intent = Intent(this, RegistrationIntentService::class.java)
      startService(intent)
    }
  }

  /**
   * Skips the availability check and service start, and passes the callbacks on to
   * RegistrationIntentService.
   */
  fun initializeFCM(onNext: MNAction, onError: MNConsumer<CommandError>) {
    RegistrationIntentService.updateFCMInstallation(onNext, onError)
  }

  /**
   * Undoes slideOutContainer: it slides the container back, restores the drawer scrim and returns
   * elevation to 0dp. The drawer-closed listener calls it.
   */
  fun slideInContainer() {
    if (drawerLayout == null) return
    Timber.d("Sliding In Container")
    AnimationHelper.slideInFromRightEdge(containerLayout)
    drawerLayout!!.setScrimColor(resolveColor(R.color.drawer_scrim))
    ViewHelper.setElevation(containerLayout, R.dimen.pixel_0dp)
  }

  /**
   * A transparent scrim and 3dp elevation make the container look raised as it slides out of the
   * way.
   */
  fun slideOutContainer() {
    if (drawerLayout == null) return
    Timber.d("Sliding Out Container")
    drawerLayout!!.setScrimColor(resolveColor(R.color.transparent))
    ViewHelper.setElevation(containerLayout, R.dimen.pixel_3dp)
    AnimationHelper.slideOutToRightEdge(containerLayout)
  }

  /**
   * Uses startActivity, not a result code. The current fragment is primed with the generated id,
   * which also goes in the "result_request_id" extra, and the id is returned so the caller can
   * match the reply later.
   */
  fun startActivityForFragmentResult(intent: Intent): String {
    val requestId = IdFactory.generate(this)
    FragmentNavigator.getCurrentFragment().prepareForFragmentResult(requestId)
    intent.putExtra("result_request_id", requestId)
    startActivity(intent)
    return requestId
  }

  /**
   * The handler is installed on the current fragment and only passes on results whose code matches
   * this launch; the fragment itself starts the activity, so the result comes back through it.
   */
  fun startActivityForFragmentResult(intent: Intent, resultHandler: MNTriConsumer<Int, Int, Intent?>) {
    val requestCode = IdFactory.generateActivityResultRequestCode()
    val fragment = FragmentNavigator.getCurrentFragment()
    fragment.setActivityResultHandler { code, resultCode, data ->
      if (code == requestCode) resultHandler.accept(code, resultCode, data)
    }
    fragment.startActivityForResult(intent, requestCode)
  }

  /**
   * A NullPointerException thrown while starting is logged, not thrown, so callers carry on as if
   * the launch happened.
   */
  @Deprecated("Deprecated in Java")
  override fun startActivityForResult(intent: Intent, requestCode: Int) {
    try {
      super.startActivityForResult(intent, requestCode)
    } catch (npe: NullPointerException) {
      Timber.w(npe)
    }
  }

  /**
   * Lets callers reach the framework back behaviour without the fragment and navigator handling in
   * onBackPressed.
   */
  fun superOnBackPressed() {
    super.onBackPressed()
  }

  fun unlockDrawer() {
    enableDrawer()
  }

  /**
   * The activity itself is the context for the SubscriptionHandler role.
   */
  override val viewContext: Context
    get() = this

  /**
   * Always true, so subscription results are always delivered to this activity.
   */
  override fun isViewAvailable(): Boolean = true

  /**
   * Subclasses can return false to get the framework's default back behaviour.
   */
  open val isOverriddenBackPress: Boolean
    get() = true

  /**
   * Called from the DrawerLayout listener; onDrawerClosed runs before the container slides back
   * in.
   */
  interface DrawerEventListener {

    fun onDrawerClosed()

    fun onDrawerOpened()
  }
}
