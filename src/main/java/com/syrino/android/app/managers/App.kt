/*
 * Holds one integer application state and drives the app's lifecycle around it: setup, a
 * three-step boot, fetching, launching the main screen, refreshing, signing out and switching
 * networks. Boot runs in order: initialize sets state 1, beginBoot hands off to onboarding,
 * continueBoot fetches the config, and finishBoot sets 3 and routes on the stored session state.
 * initialFetch and launchAppCore then bring the app to 100. The error entry points move the state
 * to 888 or 999 and share one guard, so only the first error to arrive changes the screen. Most
 * work is asynchronous and reports back through MNConsumer or MNAction callbacks, bound to the
 * given SubscriptionHandler.
 */
package com.syrino.android.app.managers

import actions.SpaceFetchUtil
import app.callbacks6.BackgroundFetchConsumer
import app.callbacks6.BiCaseConsumer
import app.callbacks6.BiConsumerAdapter
import app.callbacks6.CallbackConsumer2
import app.callbacks6.CallbackConsumer3
import app.callbacks6.ClickConsumer
import app.callbacks6.ConfigFetchAndIntro
import app.callbacks6.ConversationsFetcher
import app.callbacks6.FeedRefreshConsumer
import app.callbacks6.LiveEventChecker
import callbacks.MembershipValidationConsumer
import app.callbacks6.MultiActionBiConsumer
import app.callbacks6.MultiCaseAction
import app.callbacks6.MultiCaseConsumer3
import app.callbacks6.MultiStepConsumer
import app.callbacks6.NetworkActivationCallback
import app.callbacks6.NetworkFetchAction
import app.callbacks6.NetworkFetchBiConsumer
import app.callbacks6.NetworkFetchConsumer
import app.callbacks6.NotificationFetcher
import app.callbacks6.OnboardingAction
import callbacks.PaymentErrorConsumer
import app.callbacks6.RebootConsumer
import app.callbacks6.ResultConsumer
import app.callbacks6.RoutedAction
import app.callbacks6.RoutedCallbackAction
import app.callbacks6.RoutedErrorConsumer
import app.callbacks6.ScreenAction
import app.callbacks6.ScreenCallbackRouter
import app.callbacks6.SessionDismissListener
import app.callbacks6.SessionRefreshAction
import app.callbacks6.SubscriptionConsumer
import app.callbacks6.SwitchingConsumer
import app.callbacks6.SwitchingConsumer3
import app.callbacks6.UiActionConsumer
import app.dispatch4.ActionDispatcher
import app.handlers3.FeedbackConsumer
import app.handlers3.InviteConsumer
import app.handlers3.SettingsClickConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.OnboardingContainerFragment
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.SignedOutDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlin.system.exitProcess
import net.mediavrog.irr.DefaultRuleEngine
import timber.log.Timber

object App
{
    //============================================================================================
    // General Data
    //============================================================================================

    @JvmStatic
    var currentState = 0
        // Every write goes through setState, so each change is logged with its old and new display
        // strings. The value stays 0 until initialize runs.
        private set

    //============================================================================================
    // Application State
    //============================================================================================

    /**
     * Performs initial housekeeping priming the app for launch.
     */
    @JvmStatic
    fun initialize()
    {
        Timber.d("Initializing Application...")
        Timber.d("Initial Housekeeping...")
        // Housekeeping on stored preferences, the HTML component cache and the boot time mark all
        // runs before the global model initializes. State 1 is set only after every step has
        // returned, so an exception here leaves the state at 0.
        SharedPrefUtil.deprecateUnusedFields()
        HtmlComponent.clearCacheAndCookies()
        TimeKeeper.getInstance().markSystemBootDelta()

        Timber.d("Global Model Initialization...")
        AppModel.getInstance().initialize()

        Timber.d("Initialization Complete!")
        setState(1)
    }

    /**
     * Starts the boot process of launching the application.
     */
    @JvmStatic
    fun beginBoot()
    {
        Timber.d("Starting Boot Initialization...")
        // Only hands control to the onboarding navigator and does not change currentState.
        Onboarding.navigator.beginLaunch()
    }

    /**
     * Continues the boot process by fetching the app config.
     */
    fun continueBoot(handler: SubscriptionHandler, onRerouted: MNConsumer<Boolean>)
    {
        // The check only logs a warning. The config fetch still runs when boot continues from any
        // other screen.
        if(FragmentNavigator.getCurrentFragmentNonDialog() !is OnboardingContainerFragment)
        {
            Timber.w("Continue Boot invoked from unexpected UI: ${FragmentNavigator.getCurrentFragmentNonDialog()}")
        }

        Timber.d("Continuing Boot Initialization...")
        // The config result goes to ResultConsumer together with the handler and onRerouted.
        // Nothing here changes currentState.
        AppConfig.fetch(handler, ResultConsumer(handler, onRerouted, 0))
    }

    /**
     * Complete the boot process, either restoring the last session or redirecting to onboarding
     */
    fun finishBoot(handler: SubscriptionHandler, onRerouted: MNConsumer<Boolean>)
    {
        // Sets state 3 before branching. initialFetch accepts 3, and it also accepts the 888 that
        // the fallback branch sets, so a fetch can follow any branch.
        setState(3)
        // Routes on AppSession.currentState. For 100, membership validation runs. For 11, the
        // network is demoted and onRerouted(false) is called. For 10, onRerouted(false) is called.
        // Any other value shows the terminal failure and calls onRerouted(true). For example, a
        // session state of 42 leaves App at 888 and reports true.
        when(AppSession.currentState)
        {
            100 ->
            {
                Timber.d("Resuming Last Session...")
                // The main activity is passed as the SubscriptionHandler. Validation results go to
                // onRerouted through MembershipValidationConsumer.
                beginMembershipValidation(MBApplication.getMainActivity(), MembershipValidationConsumer(onRerouted, 0))
            }
            11 ->
            {
                Timber.d("User Session Expired...")
                AppSession.demoteCurrentNetwork()
                onRerouted.accept(false)
                // Each branch except the resume branch cancels the "app_launch_time" monitor here,
                // right after reporting to onRerouted.
                FirebaseUtils.cancelMonitor("app_launch_time")
            }
            // The trailing comma leaves 10 as the only value this branch matches.
            10,
                -> {
                    Timber.w("Could not restore previous network...")
                    onRerouted.accept(false)
                    FirebaseUtils.cancelMonitor("app_launch_time")
                }
            else ->
            {
                Timber.e("Unexpected Session State on Boot! Session Error Code: ${AppSession.currentState}")
                // The failure screen is requested before onRerouted(true) runs, and it moves the
                // state from 3 to 888.
                beginTerminalFailure()
                onRerouted.accept(true)
                FirebaseUtils.cancelMonitor("app_launch_time")
            }
        }
    }

    /**
     * Initiates validation of the last remembered user's membership.
     */
    fun beginMembershipValidation(handler: SubscriptionHandler, onValidation: MNConsumer<Boolean>)
    {
        Timber.d("Beginning User Membership Validation...")
        // Both the success and error consumers wrap the same onValidation, so it receives the
        // outcome whichever path diagnose takes.
        AppSession.membershipStatus.diagnose(
            handler,
            false,
            SwitchingConsumer(onValidation, 0),
            CallbackConsumer3(onValidation, 0))
    }

    /**
     * Logs the crash, moves into the failed state and halts the application.
     */
    @JvmStatic
    fun beginCrash(exception: Throwable): Nothing
    {
        // Returns Nothing because exitProcess(1) ends the process, so callers can use it where an
        // expression is expected. The order is: log, set 999, close loading dialogs, finish the
        // main activity, then exit.
        Timber.e("============================")
        Timber.e(" APPLICATION CRASH DETECTED ")
        Timber.e("============================")
        Timber.e(exception)
        setState(999)
        AppUtil.closeGlobalLoadingDialogs()
        MBApplication.getMainActivity()?.finish()
        exitProcess(1)
    }

    /**
     * Launches into an [ErrorFragment] telling the user that the connection was lost.
     */
    @JvmStatic
    fun beginConnectionLost()
    {
        Timber.d("Launching Connection Lost Message...")
        // This guard is shared by every error entry point. When the state is already 888 or 999,
        // the call only logs and returns, and no callback runs.
        if (isErrorState || isFailedState)
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        // Uses the error state 888 rather than the failed state, so a later refresh or
        // initialFetch can reset it to 100.
        setState(888)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(
            ErrorFragment.create(MNString.fromStringRes(R.string.error_connection), ErrorFragment.ResolutionAction.RELAUNCH), true
        )
    }

    /**
     * Launches into an [ErrorFragment] showing the user any relevant UI depending on the provided
     * code.
     */
    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(message: String = "")
    {
        Timber.d("Launching Terminal Failure Message...")
        if (isErrorState || isFailedState)
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        setState(888)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(
            ErrorFragment.create(if (message.isBlank())
            {
                MNString.fromStringRes(R.string.error_restart_app)
            }
            else
            {
                MNString.fromString(message)
            }, ErrorFragment.ResolutionAction.RELAUNCH), true
        )
    }

    /**
     * Shows the maintenance message, fetching it from the configured URL when one is available.
     */
    @JvmStatic
    fun beginMaintenance(handler: SubscriptionHandler)
    {
        Timber.d("Launching Maintenance Message...")
        if (isErrorState || isFailedState)
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        // The state becomes 888 before the message arrives. With a URL, the fetched message
        // reaches UiActionConsumer. Without one, the consumer receives "" at once.
        setState(888)
        val errorConsumer = UiActionConsumer(0)
        if (AppConfig.hasMaintenanceMessageUrl)
        {
            NetworkPresenter.getMaintenanceMessage(handler, AppConfig.maintenanceMessageUrl, errorConsumer)
        }
        else
        {
            errorConsumer.accept("")
        }
    }

    /**
     * Starts the Application Upgrade process by launching the [ErrorFragment] screen with
     * appropriate parameters.
     */
    @JvmStatic
    fun beginUpgradeRequired(message: String)
    {
        Timber.d("Launching Upgrade Required Message...")
        if (isErrorState || isFailedState)
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        // Uses the failed state 999. refresh can still reset it to 100, but initialFetch rejects
        // it.
        setState(999)
        AppUtil.closeGlobalLoadingDialogs()
        FragmentNavigator.showFragment(ErrorFragment.create(
            MNString.fromString(message),
            ErrorFragment.ResolutionAction.LAUNCH_STORE),
            true)
    }

    /**
     * Begins Session Resolution and renders a message to the user.
     */
    @JvmStatic
    fun beginSessionExpired(
        handler: SubscriptionHandler,
        error: CommandError,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>)
    {
        Timber.d("Beginning Expired Session Resolution...")
        if (isErrorState || isFailedState)
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        // The error state is set before the token check, so both branches below leave the app at
        // 888 until a refresh or fetch resets it.
        setState(888)
        if (!AppSession.hasUserToken())
        {
            Timber.d("Missing User Token. Bubbling Error Up.")
            MNCallback.safeInvoke(onError, error)
            return
        }
        // The dismiss listener is attached before the dialog is shown, so SessionDismissListener
        // receives the handler and onSuccess whenever the dialog closes.
        SignedOutDialog()
            .apply { addOnDismissListener(SessionDismissListener(handler, onSuccess)) }
            .also { FragmentNavigator.showDialog(it) }
    }

    /**
     * Fetches the app config and continues the reboot with the result.
     */
    @JvmStatic
    @JvmOverloads
    fun reboot(handler: SubscriptionHandler, onResult: MNConsumer<Boolean>, showError: Boolean = true)
    {
        // Does not touch currentState. showError defaults to true and is passed to RebootConsumer
        // along with onResult.
        AppConfig.fetch(handler, RebootConsumer(handler, onResult, showError))
    }

    /**
     * Invoked when a user needs additional information from a space in order to continue working
     * with it.
     */
    @JvmStatic
    fun beginPaymentResolution(handler: SubscriptionHandler, error: CommandError, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // The guards run in order. The state guard returns without any callback. Each later guard
        // passes the error to onError and stops. For example, a 500 status fails the 402 check and
        // goes straight to onError.
        Timber.d("Beginning Payment Resolution...")
        if (isErrorState || isFailedState)
        {
            Timber.w("Payment Resolution Failed: Already in an error or failed state!")
            return
        }
        if (!error.isStatus(402))
        {
            Timber.w("Payment Resolution Failed: The error isn't an HTTP 402: ${error.status} (${error.message})")
            MNCallback.safeInvoke(onError, error)
            return
        }
        if (!error.hasOriginatingSpaceId())
        {
            Timber.w("Payment Resolution Failed: Space ID missing from the provided error: $error")
            MNCallback.safeInvoke(onError, error)
            return
        }
        if (!Network.hasCurrent())
        {
            Timber.w("Payment Resolution Failed: Current network required: $error")
            MNCallback.safeInvoke(onError, error)
            return
        }
        // Deep-link state is cleared once every guard has passed, before any of the three routes
        // starts.
        DeepLinkManager.clearAndReset()
        // Chooses one of three routes. The current network is refreshed if the space is that
        // network. A flex space the user belongs to is refreshed by ID. Any other space opens the
        // about popup, which gets onSuccess and onError directly.
        if (error.isOriginatingSpaceCurrentNetwork)
        {
            Timber.d("Starting Payment Resolution for Network: ${error.originatingSpaceId}")
            Network.current().refresh(
                handler,
                SessionRefreshAction(handler, onSuccess, onError, error),
                PaymentErrorConsumer(onError, error, 0))
        }
        else if (User.current().isFlexSpaceMember(error.originatingSpaceId))
        {
            Timber.d("Starting Payment Resolution for Space ${error.originatingSpaceId}")
            SpaceFetchUtil.refreshSpace(
                FlexSpace,
                handler,
                error.originatingSpaceId,
                SubscriptionConsumer(handler, onSuccess, onError, error),
                MultiStepConsumer(onError, error, 0))
        }
        else
        {
            Timber.d("Space ${error.originatingSpaceId} needs to be purchased, showing Space About popup!")
            ContentController
                .selectSpaceIdForAboutPopup(error.originatingSpaceId)
                .withSuccessHandler(onSuccess)
                .withErrorHandler(onError)
                .go()
        }
    }

    /**
     * Fetches any required additional initialization data post-boot.
     */
    @JvmStatic
    fun initialFetch(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>)
    {
        Timber.d("Performing Initial Fetch...")
        // Only states 3, 10, 20, 100 and 888 may fetch. For example, 1 (initialized but not
        // booted) or 999 reports false to onComplete and starts nothing.
        if (!currentState.isEqualAny(3, 10, 20, 100, 888))
        {
            Timber.w("Fetch Halted: Invalid Application Manager State: ${AppState.getDisplayString(currentState)}")
            MNCallback.safeInvoke(onComplete, false)
            return
        }
        // Resets the error state to 100 before the chain is built, so the tasks run under the
        // normal state.
        if (currentState == 888)
        {
            Timber.d("Clearing Error State for Fetch...")
            setState(100)
        }

        // The date-format lookup is reset before each fetch chain.
        DateTimeFormat.resetLookup()
        // Tasks run in the order they are added: network, flex space collections, user, then
        // content. Each is created with the flag set to true. The chain's outcome reaches
        // onComplete through RoutedCallbackAction or RoutedErrorConsumer.
        ChainedExecutor().apply {
            addTask(ChainedExecutor.ChainedTask("Fetch Network", true, FeedRefreshConsumer(handler)))
            addTask(ChainedExecutor.ChainedTask("Fetch FlexSpace Collections (Optional)", true, NetworkFetchBiConsumer(handler, 0)))
            addTask(ChainedExecutor.ChainedTask("Fetch User", true, MultiActionBiConsumer(handler, 0)))
            addTask(ChainedExecutor.ChainedTask("Fetch Content", true, BackgroundFetchConsumer(handler, 0)))
        }.execute(RoutedCallbackAction(onComplete, 0), RoutedErrorConsumer(onComplete, 0))
    }

    /**
     * Refreshes different aspects of the application, depending on available state.
     *
     * @param handler Transient context pointer.
     * @param refreshContent Fetch the content related to the current feed data (posts, events, etc).
     * @param refreshUser Fetch the current user's data.
     * @param refreshNetwork Fetch the current network's data.
     * @param refreshConfig Fetch the application config data.
     * @param onComplete Receives whether the refresh completed successfully.
     */
    @JvmStatic
    @JvmOverloads
    fun refresh(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<Boolean>,
        refreshContent: Boolean = true,
        refreshUser: Boolean = false,
        refreshNetwork: Boolean = false,
        refreshConfig: Boolean = false)
    {
        Timber.d("Performing General Refresh...")
        // Only 100, 888 and 999 are accepted. For example, the boot state 3 reports false and
        // refreshes nothing.
        if (!isNormalState && !isErrorState && !isFailedState)
        {
            Timber.w("Refresh Halted: Invalid Application Manager State: ${AppState.getDisplayString(currentState)}")
            MNCallback.safeInvoke(onComplete, false)
            return
        }
        // Both 888 and 999 are reset to 100 here, so a refresh also clears the failed state set by
        // beginUpgradeRequired.
        if (isErrorState || isFailedState)
        {
            Timber.d("Clearing Error State for Refresh...")
            setState(100)
        }

        DateTimeFormat.resetLookup()
        // Tasks are added in the order config, network, user, content. With the defaults,
        // refresh(handler, cb) queues only the content tasks: conversations, notifications, the
        // optional live-event check, then the BiConsumerAdapter task.
        ChainedExecutor().apply {
            if (refreshConfig)
            {
                addTask(ChainedExecutor.ChainedTask("Refresh App Config", true, ConfigFetchAndIntro(handler, 0)))
            }
            if (refreshNetwork)
            {
                addTask(ChainedExecutor.ChainedTask("Refreshing Network", true, ScreenCallbackRouter(handler, 0)))
            }
            if (refreshUser)
            {
                addTask(ChainedExecutor.ChainedTask("Refreshing User", true, BiCaseConsumer(handler, 0)))
            }
            if (refreshContent)
            {
                addTask(ChainedExecutor.ChainedTask("Refresh Conversations", true, ConversationsFetcher))
                addTask(ChainedExecutor.ChainedTask("Refresh Notifications", true, NotificationFetcher))

                // The LiveEventChecker task is added only when the current network has the EVENTS
                // flag, so this reads Network.current() whenever content is refreshed.
                if(Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS))
                {
                    addTask(ChainedExecutor.ChainedTask("Checking for Live Events", false, LiveEventChecker))
                }

                // Added whether or not the EVENTS flag is set. Like the check above, it is created
                // with the flag set to false, unlike the earlier tasks.
                addTask(ChainedExecutor.ChainedTask("Checking for Live Events", false, BiConsumerAdapter(handler, 0)))
            }
        }.execute(MultiCaseAction(onComplete, 0), SwitchingConsumer3(onComplete, 0))
    }

    /**
     * Sets app state to launched.
     */
    @JvmStatic
    fun launchAppCore(initialLaunch: Boolean)
    {
        Timber.d("Launching Application Core...")
        // A logged-in session is required. Without one, the terminal failure is shown, and that is
        // skipped if the app is already in an error or failed state.
        if (AppSession.isLoggedIn())
        {
            // State 100 is set before the background fetches and the navigation below.
            setState(100)
            if (initialLaunch)
            {
                // The app-start rule is tracked only on the initial launch, not when the core is
                // relaunched.
                DefaultRuleEngine.trackAppStart(MBApplication.getContext())
            }
            Onboarding.clear()
            // These fetches start but are not awaited. Their results go to no-op or error-ignoring
            // handlers, and MainFragment is shown right away.
            Network.current().fetchFlexSpaceCollections(
                MBApplication.getMainActivity(),
                OnboardingAction.NO_OP,
                ClickConsumer.ignoreCommandError)

            Network.current().eventFeature.enableFeature(true)

            val activity = MBApplication.getMainActivity()
            NotificationManager.fetch(activity, ScreenAction.PASS_THROUGH, SettingsClickConsumer.profileErrorChecked)
            Conversations.fetchNext(activity, FeedbackConsumer.countReceived, InviteConsumer.errorChecked)

            // The third argument is 0 for an initial launch and 1 otherwise.
            FragmentNavigator.showFragment(
                MainFragment(),
                true,
                if (initialLaunch) 0 else 1)
        }
        else
        {
            Timber.e("User Session Required to Launch Core!")
            beginTerminalFailure()
        }
    }

    /**
     * Signs the current user out of their current network.
     */
    @JvmStatic
    @JvmOverloads
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = MNConsumer<Boolean> { })
    {
        // The log line reads User.current() and Network.current() before the session is
        // terminated.
        Timber.d("Sign Out User ${User.current().email} (${User.current().id}) from Network ${Network.current().id}")
        // Does not change currentState. The outcome reaches onComplete through MultiCaseConsumer3.
        // onComplete defaults to a consumer that does nothing.
        AppSession.terminateSession(handler, true, MultiCaseConsumer3(onComplete, 0))
    }

    /**
     * Causes the current user to leave their current network and refresh their onboarding status.
     */
    @JvmStatic
    @JvmOverloads
    fun leaveNetwork(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = MNConsumer<Boolean> { })
    {
        Timber.d("Removing User ${User.current().email} (${User.current().id}) from Network ${Network.current().id}")
        // Uses terminateAccount rather than terminateSession. The result reaches onComplete
        // through CallbackConsumer2.
        AppSession.terminateAccount(handler, CallbackConsumer2(onComplete, 0))
    }

    /**
     * Attempts to navigate the user to a new network, activating the saved session when one is
     * available and starting onboarding otherwise.
     */
    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler, networkId: Long, onComplete: MNConsumer<Boolean>)
    {
        Timber.d("Switching to Network $networkId")
        // When the target is already the current network, the app only pops back to the network
        // root and fetches nothing.
        if(Network.hasCurrent() && Network.isCurrent(networkId))
        {
            Timber.d("Already on the target network. Popping to Network Root...")
            sendNavigationCommand(PopToNetworkRoot(RoutedAction(onComplete, 0), NetworkFetchConsumer(onComplete, 0)))
            return
        }

        // Built once and reused by both fallback guards and by the activation callback, so every
        // fallback dispatches the same fetch for networkId.
        val fetchAction = NetworkFetchAction(networkId, handler, onComplete)
        // A network that is not saved, or has no user token, skips activation and dispatches
        // fetchAction instead.
        if(!AppConfig.hasSavedNetwork(networkId))
        {
            Timber.w("Network $networkId not found in saved networks list. Starting Onboarding...")
            ActionDispatcher.dispatch(fetchAction)
            return
        }
        if(!AppSession.hasUserToken(networkId))
        {
            Timber.w("Network $networkId does not have an associated User Token. Starting Onboarding...")
            ActionDispatcher.dispatch(fetchAction)
            return
        }

        val network = AppConfig.getSavedNetwork(networkId)
        Timber.d("Activating Saved Network: ${network.name} (${network.id})...")
        // NetworkActivationCallback receives fetchAction along with onComplete and handler.
        AppSession.activateSession(handler, networkId, NetworkActivationCallback(onComplete, handler, fetchAction))
    }

    //============================================================================================
    // Utility Methods
    //============================================================================================

    /**
     * Updates the current [AppState] to a new value.
     */
    fun setState(@AppState state: Int)
    {
        // Logs the old and new display strings before assigning. setState has no @JvmStatic, so
        // Java callers reach it through App.INSTANCE.
        Timber.d("State Change: [${AppState.getDisplayString(currentState)}] --> [${AppState.getDisplayString(state)}]")
        currentState = state
    }

    /**
     * Checks if the application is in any invalid error state.
     */
    @JvmStatic
    val isErrorState: Boolean get() = currentState == 888

    /**
     * Checks if the application is in any invalid failure state.
     */
    @JvmStatic
    val isFailedState: Boolean get() = currentState == 999

    /**
     * Checks if the application is in the normal running state.
     */
    @JvmStatic
    val isNormalState: Boolean get() = currentState == 100

    /**
     * Checks if the application is in the final boot state where data is still booting up.
     */
    @JvmStatic
    val isPreNormalState: Boolean get() = currentState == 20
}
