/*
 * AppSession is one shared holder for session state: the per-network user tokens kept in shared
 * preferences, the current, previous and intermediate networks, the current user, and an integer
 * state code. initialize must run first; it restores the token map and picks state 10, 11 or 1
 * from the primary network it is given. The activation, refresh, sign-in and account methods check
 * their preconditions and report failures to the completion consumer at once; otherwise they hand
 * off to NetworkPresenter with callback objects built around that consumer. Sign-in and sign-up
 * work on the intermediate network, which promoteIntermediateNetwork moves into the current slot.
 * Terminating a session removes the saved network and the token, and for the current network it
 * also resets the global models and stops realtime channels.
 */
package com.syrino.android.app.managers

import android.annotation.SuppressLint
import app.callbacks6.AccountTerminateAction
import app.callbacks6.ResultRouter2 as AccountTerminateErrorConsumer
import app.callbacks6.CallbackConsumer
import app.callbacks6.ClickAction
import app.callbacks6.ConsumerDispatcher
import app.callbacks6.ContextConsumer
import app.callbacks6.ConsumerAdapter
import app.callbacks6.FacebookLoginListener
import app.callbacks6.LinkedInAuthListener
import app.callbacks6.LoginBiConsumer
import callbacks.MuatActivationAction
import app.callbacks6.NetworkResponseRouter as MuatErrorConsumer
import app.callbacks6.MuatSessionConsumer
import app.callbacks6.NetworkActivationCallback
import app.callbacks6.ConsumerDispatcher as NetworkErrorConsumer
import app.callbacks6.NetworkFetchCallback
import app.callbacks6.NetworkFetchConsumer
import app.callbacks6.NetworkResultConsumer
import app.callbacks6.ProfileCallbackConsumer
import app.callbacks6.DispatchAction as RefreshSessionAction
import callbacks.RestoreResultConsumer
import app.callbacks6.ResultRouter
import app.callbacks6.SessionCallbackConsumer
import app.callbacks6.SessionTerminateAction
import app.callbacks6.SessionTerminateCallback
import app.callbacks6.RoutedErrorConsumer as SignUpErrorConsumer
import app.callbacks6.SsoDismissListener
import app.callbacks6.RoutedPairConsumer
import app.callbacks6.SwitchingConsumer2
import app.callbacks6.ViewActionConsumer
import app.callbacks6.SyncConsumer
import app.callbacks6.ErrorCallback as SyncErrorConsumer
import app.callbacks6.UserTokenCallback
import app.consumers2.SwitchConsumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.GoogleSignInHandler
import com.syrino.android.features.onboarding.data.NetworkRegistration
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.MembershipStatus
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.features.onboarding.screens.SSOAuthDialog
import com.syrino.android.features.onboarding.screens.authentication.social.facebook.FacebookPresenter
import com.syrino.android.features.onboarding.screens.authentication.social.linkedin.LinkedInDialog
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import timber.log.Timber

object AppSession {

    //region State

    // 0 = uninitialized, 1 = user token found, 10 = no primary network, 11 = no user, 100 = session ready
    @JvmStatic
    var currentState: Int = 0
        /**
         * Writes go through setState, which logs the transition; setState is public, so other code
         * can still change the value through it.
         */
        private set

    //endregion

    //region Lifecycle

    @JvmStatic
    fun initialize(primaryNetwork: Network)
    {
        // Restores the token map from the pref_user_token_v2 preference, then picks the starting
        // state from the primary network and whether a token is mapped to its id.
        Timber.d("Initializing App Session Model...")

        // A second call only logs a warning and then overwrites the token map and the state
        // anyway.
        if (currentState != 0) Timber.w("The app session manager is being initialized again!")

        // Users
        userTokens = JsonConverter.deserializeAndSanitizeStringMap(SharedPrefUtil.getString("pref_user_token_v2")).toMutableMap()

        Timber.d("Restored ${userTokens.size} User Token Associations")

        // Networks
        if (!primaryNetwork.isValid)
        {
            Timber.d("No primary network available.")
            // currentNetwork is left as it was in this branch, so a later hasCurrentNetwork()
            // reflects whatever was set before.
            setState(10)
        }
        else
        {
            currentNetwork = primaryNetwork
            Timber.d("Setting Current Network: ${currentNetwork.name} (${currentNetwork.id})")

            // This checks only that the key is present, while hasUserToken also requires a
            // non-empty value.
            if (userTokens.containsKey(currentNetwork.id))
            {
                Timber.d("Found a User Token for the supplied network.")
                setState(1)
            }
            else
            {
                Timber.d("Did not find a user token for the primary network.")
                setState(11)
            }
        }
    }

    @JvmStatic
    fun activateSession(handler: SubscriptionHandler, networkId: Long, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Activating Session for Network $networkId")

        // Every negative id is rejected as an invalid argument; 0 passes this guard.
        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
            return
        }

        // Guards run in order: bad id gives invalidArgument, then a missing saved network or a
        // missing token each give invalidSession, and no network call is made in those cases.
        if (!AppConfig.hasSavedNetwork(networkId))
        {
            Timber.w("Could not find the session for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
            return
        }

        if (!hasUserToken(networkId))
        {
            Timber.w("Could not find a saved user token for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
            return
        }

        // The saved copy is used only for the log line; the network is fetched again from the
        // server.
        val cachedNetwork = AppConfig.getSavedNetwork(networkId)
        Timber.d("Re-fetching Saved Network ${cachedNetwork.name} (${cachedNetwork.id})")
        // The third argument is true here, because the token guard above has already passed.
        NetworkPresenter.getNetwork(handler,
                networkId,
                hasUserToken(networkId),
                NetworkFetchCallback(handler, networkId, onComplete),
                NetworkErrorConsumer(onComplete, 1)
        )
    }

    @JvmStatic
    fun activateSessionWithMuat(handler: SubscriptionHandler, networkId: Long, muat: String, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Activating Session for Network $networkId with MUAT")

        // Unlike activateSession, this path does not check for a saved network or a stored token
        // before calling the server.
        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
            return
        }
        // The activation action is only built here and passed into MuatSessionConsumer; it is not
        // run by this method.
        val activateAction = MuatActivationAction(handler, networkId, onComplete, 0)
        NetworkPresenter.resolveMuat(
                handler,
                networkId,
                muat,
                MuatSessionConsumer(muat, networkId, handler, onComplete, activateAction),
                MuatErrorConsumer(onComplete, 0))
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // Same as the three-argument refresh with refreshNetwork set to true.
        refresh(handler, true, onComplete)
    }

    @JvmStatic
    fun synchronize(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // States 10 and 11 are rejected; every other state, including 0 and 1, goes on to the SSO
        // check.
        if (currentState == 10)
        {
            Timber.w("Attempted to synchronize the user without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        if (currentState == 11)
        {
            Timber.w("Attempted to synchronize the user without a current user!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Non-SSO networks fall back to refresh(handler, onComplete), which also fetches the
        // network data again.
        if(!Network.current().isSSO) {
            Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
            refresh(handler, onComplete)
            return
        }

        NetworkPresenter.synchronizeSSOUser(
                handler,
                SyncConsumer(onComplete, 0),
                SyncErrorConsumer(onComplete, 0))
    }

    @JvmStatic
    fun restore(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // Skips the network fetch and wraps onComplete in RestoreResultConsumer before the session
        // refresh action runs.
        refresh(handler, false, RestoreResultConsumer(onComplete, 0))
    }

    @JvmStatic
    fun refresh(handler: SubscriptionHandler, refreshNetwork: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only state 10 is rejected here; state 11 goes through, unlike synchronize.
        if (currentState == 10)
        {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // With refreshNetwork true, this action is handed to SwitchingConsumer2 along with
        // onComplete as the consumer of fetchCurrentNetworkData; with false it runs at once on the
        // calling thread.
        val resultCallback = RefreshSessionAction(handler, onComplete, 0)

        if (refreshNetwork)
        {
            fetchCurrentNetworkData(handler, SwitchingConsumer2(resultCallback, onComplete, 0))
        }
        else
        {
            resultCallback.run()
        }
    }

    @JvmStatic
    fun terminateAccount(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // Deletion is allowed only in state 100; any other state gives invalidPrecondition without
        // a server call.
        if (currentState != 100)
        {
            Timber.d("Can not delete the current user account outside of a session ready state!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        Timber.d("Terminating User Account: ${currentUser.email}")
        NetworkPresenter.deleteNetworkMembership(handler,
                AccountTerminateAction(onComplete, 0),
                AccountTerminateErrorConsumer(onComplete, 0))
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler, signOut: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Uses currentNetwork.id, so with no current network the id is whatever Network.EMPTY
        // carries.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler,
                         networkId: Long,
                         signOut: Boolean,
                         onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Terminating Session for Network $networkId")

        // With signOut false, or with no stored token, cleanup is only local and success is
        // reported at once; the warning below is logged in both cases.
        if (!signOut || !hasUserToken(networkId))
        {
            Timber.w("Could not find a user token associated with the network: $networkId")
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }
        else
            NetworkPresenter.signOut(handler, networkId, getUserToken(networkId),
                    SessionTerminateCallback(networkId, onComplete),
                    SessionTerminateAction(networkId, onComplete))
    }

    /**
     * Removes the saved network and the token for any id; the global reset below runs only when
     * the id matches the current network.
     */
    fun cleanUpTerminatedSession(networkId: Long)
    {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")
        // Cached Network
        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)

        // User Token
        Timber.d("Removing User Token...")
        // An empty token makes putUserToken drop the entry and write the updated map to
        // preferences.
        putUserToken(networkId, "")

        if (networkId == currentNetwork.id)
        {
            Timber.d("-- This is the Current Network --")

            Timber.d("Stopping Realtime Communication...")
            // Realtime channels are unregistered and stopped before the models are cleared.
            RealtimeSession.unregisterSessionChannels()
            Realtime.clearAndStop()

            Timber.d("Resetting Global Models...")
            NotificationManager.clear()
            AppModel.getInstance().cleanUpWhenSignOut()
            Conversations.clear()
            Presence.clear()
            Spaces.onSessionTerminate()
            IndicatorsRepository.clear()
            Feed.onSessionTerminate()
            SearchResults.clear()


            Timber.d("Cleaning Up WebView...")
            HtmlComponent.clearCacheAndCookies()

            Timber.d("Clearing Current User...")
            currentUser = User.empty()

            // previousNetwork is updated only from a valid current network, so an earlier valid
            // previousNetwork survives an empty current one.
            if (currentNetwork.isValid)
            {
                Timber.d("Marking Previous Network: ${currentNetwork.name} (${currentNetwork.id})")
                previousNetwork = currentNetwork
            }

            Timber.d("Clearing Current Network...")
            currentNetwork = Network.EMPTY

            Timber.d("Clearing Crashlytics...")
            FirebaseCrashlytics.getInstance().setUserId("")

            // Onboarding
            Onboarding.clear()

            Timber.d("Updating State...")
            // With the current network cleared, the state moves to 10, the same code initialize
            // uses when no primary network exists.
            setState(10)
        }
    }

    /**
     * An empty token removes the entry for that id. For example, with map {5 → "a"},
     * putUserToken(5, "") leaves an empty map, which is then serialized and stored. With persist
     * false, the change stays in memory until the next persisted call writes the whole map.
     */
    fun putUserToken(networkId: Long, token: String, persist: Boolean = true)
    {
        if (token.isNotEmpty())
        {
            Timber.d("Associating Network [$networkId] with a User Token")
            userTokens[networkId] = token
        }
        else
        {
            if (userTokens.containsKey(networkId))
            {
                Timber.d("Removing Mapped User Token for Network: $networkId")
                userTokens.remove(networkId)
            }
        }

        if (persist)
            SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(userTokens.toMap()))
    }

    @JvmStatic
    fun promoteIntermediateToPreviousNetwork()
    {
        // Does nothing when the intermediate network is invalid; the current network is not
        // touched.
        if (intermediateNetwork.isValid)
        {
            Timber.d("Promoting Intermediate to Previous: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            previousNetwork = intermediateNetwork
            clearIntermediateNetwork()
        }
    }

    /**
     * currentNetwork and currentUser must already be set, because the token is mapped under
     * currentNetwork.id and Crashlytics gets currentUser.id. Realtime is stopped before it is
     * resumed so that earlier session channels are unregistered before the new ones are
     * registered. This method does not call setState.
     */
    fun finalizeNewSession(token: String)
    {
        Timber.d("Finalizing New Session...")

        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.clear()
        Presence.clear()
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()

        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        Timber.d("Mapping User Token...")
        putUserToken(currentNetwork.id, token)

        Timber.d("Configuring Crashlytics...")
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())

        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()

        Timber.d("Setting Network as Primary...")
        AppConfig.setPrimaryNetwork(currentNetwork)

        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

    //endregion

    //region Utilities -- Web Authorization

    @SuppressLint("CheckResult")
    fun authorizeFacebook(user: UserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Lint's check for an unused subscribe result is suppressed on this method; the
        // subscription result is not kept.
        FacebookPresenter.authenticate().subscribe(FacebookLoginListener(user, onSuccess), SwitchConsumer(onError, 2))
    }

    fun authorizeGoogle(user: UserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // The credentials and the success action go to ContextConsumer; onError is passed straight
        // to the sign-in handler.
        GoogleSignInHandler.startSignIn(ContextConsumer(user, onSuccess, 0), onError)
    }

    fun authorizeLinkedIn(user: UserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // The listener gets the dialog itself as well as both callbacks, and it is attached before
        // show().
        LinkedInDialog().also { dialog ->
            dialog.addOnDismissListener(LinkedInAuthListener(user, onSuccess, dialog, onError))
            dialog.show()
        }
    }

    fun authorizeSso(user: UserCredentials, title: MNString, authUrl: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // Unlike the LinkedIn flow, the dialog is shown through FragmentNavigator.
        SSOAuthDialog.create(title, authUrl).let { dialog ->
            dialog.addOnDismissListener(SsoDismissListener(user, onSuccess, onError))
            FragmentNavigator.showDialog(dialog)
        }
    }

    //endregion

    //region Network

    private var userTokens: MutableMap<Long, String> = LinkedHashMap()

    @JvmStatic
    fun getUserToken(networkId: Long): String
    {
        // Unknown ids give an empty string, so callers cannot tell a missing token from an empty
        // one.
        return HackUtil.getOrDefault(userTokens, networkId, "")
    }

    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean
    {
        // True only when an entry exists and its value is non-empty.
        return userTokens.containsKey(networkId) && userTokens[networkId]?.isNotEmpty() == true
    }

    //endregion

    //region Current Network

    @JvmStatic
    var currentNetwork: Network = Network.EMPTY

    @JvmStatic
    fun hasCurrentNetwork(): Boolean = currentNetwork.isValid

    //endregion

    //region Current User

    @JvmStatic
    var currentUser: User = User.empty()

    @JvmStatic
    fun hasCurrentUser(): Boolean = currentUser.isValid

    /**
     * The token mapped to the current network's id, or an empty string if there is none.
     */
    @JvmStatic
    val userToken: String
        get() = getUserToken(currentNetwork.id)

    @JvmStatic
    fun hasUserToken(): Boolean = userToken.isNotEmpty()

    /**
     * All three must hold: a non-empty token for the current network, a valid user and state 100;
     * nothing in this object sets state 100.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean = hasUserToken() && hasCurrentUser() && currentState == 100

    //endregion

    //region Membership

    val membershipStatus = MembershipStatus()

    //endregion

    //region Previous Network

    @JvmStatic
    var previousNetwork: Network = Network.EMPTY
        /**
         * Only this object writes previousNetwork, through cleanup and the promote methods.
         */
        private set

    @JvmStatic
    fun hasPreviousNetwork(): Boolean = previousNetwork.isValid

    //endregion

    //region Intermediate Network

    @JvmStatic
    @set:JvmName("assignIntermediateNetwork")
    var intermediateNetwork: Network = Network.EMPTY

    /**
     * The property setter is renamed assignIntermediateNetwork on the JVM because its default name
     * would clash with this function's signature; unlike that raw setter, this function ignores
     * invalid networks.
     */
    @JvmStatic
    fun setIntermediateNetwork(network: Network)
    {
        if (!network.isValid)
        {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }
        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler, networkId: Long, onResult: MNConsumer<AppSessionResult>)
    {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        // Fetches the network with false for the token flag, since no session exists yet for it.
        NetworkPresenter.getNetwork(handler, networkId, false, NetworkFetchConsumer(onResult, 1), ResultRouter(onResult, 0))
    }

    @JvmStatic
    fun hasIntermediateNetwork(): Boolean = intermediateNetwork.isValid

    /**
     * There is no validity check: the current network becomes previous even if it is EMPTY, and an
     * empty intermediate network would leave current EMPTY.
     */
    fun promoteIntermediateNetwork()
    {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        previousNetwork = currentNetwork
        currentNetwork = intermediateNetwork
        intermediateNetwork = Network.EMPTY
    }

    @JvmStatic
    fun clearIntermediateNetwork()
    {
        // Logs and clears only when there is something to clear.
        if (intermediateNetwork.isValid)
        {
            Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            intermediateNetwork = Network.EMPTY
        }
    }

    @JvmStatic
    fun demoteCurrentNetwork()
    {
        // Moves current into intermediate so a sign-in flow can promote it back later; an invalid
        // current network is only logged.
        if (currentNetwork.isValid)
        {
            Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
            intermediateNetwork = currentNetwork
            currentNetwork = Network.EMPTY
        }
        else
        {
            Timber.w("Attempt to demote current network with invalid current network")
        }
    }

    //endregion

    //region Authentication

    @JvmStatic
    fun intermediateSignIn(handler: SubscriptionHandler, user: UserCredentials, onComplete: MNConsumer<AppSessionResult>)
    {
        // Sign-in needs an intermediate network, because the token request targets
        // intermediateNetwork.id.
        if (!hasIntermediateNetwork())
        {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        NetworkPresenter.userAccessToken(handler,
                intermediateNetwork.id,
                UserAccessTokenBody.createFromCredentials(user),
                ConsumerAdapter(handler, onComplete, user, 0),
                RoutedPairConsumer(onComplete, user, 0))
    }

    @JvmStatic
    fun intermediateSignUp(handler: SubscriptionHandler, user: UserCredentials, onComplete: MNConsumer<AppSessionResult>)
    {
        if (!hasIntermediateNetwork())
        {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // Both sign-up branches share this consumer, so either one ends in the same login step.
        val loginConsumer = LoginBiConsumer(handler, onComplete)

        when
        {
            // External or mobile-token credentials go through the access-token endpoint with the
            // second createFromCredentials argument set to true, while sign-in uses the
            // one-argument form.
            user.hasExternalCredentials() || user.hasMobileUserAccessToken() ->
            {
                Timber.d("Signing up with Token Credentials...")

                NetworkPresenter.userAccessToken(handler,
                        intermediateNetwork.id,
                        UserAccessTokenBody.createFromCredentials(user, true),
                        UserTokenCallback(handler, loginConsumer, onComplete),
                        SignUpErrorConsumer(onComplete, 1))
            }
            else                                                              ->
            {
                Timber.d("Signing up with Regular Credentials...")

                // UserBody gets null for the network registration here, while createNetwork passes
                // one in.
                NetworkPresenter.registerNewUser(handler,
                        intermediateNetwork.id, UserBody.create(user, null),
                        ViewActionConsumer(loginConsumer, 0),
                        SessionCallbackConsumer(onComplete, 0))
            }
        }
    }

    //endregion

    //region Account Creation

    fun createNetwork(handler: SubscriptionHandler, user: UserCredentials,
                      network: NetworkRegistration, onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Creating New Network...")
        // Sends the user together with the network registration in a single request.
        NetworkPresenter.createNetwork(handler, UserBody.create(user, network),
                CallbackConsumer(onComplete, 0), ProfileCallbackConsumer(onComplete, 0))
    }

    fun fetchCurrentNetworkData(handler: SubscriptionHandler, consumer: MNConsumer<AppSessionResult>)
    {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        // Delegates to the Network object's own refresh, with the action and the dispatcher both
        // built around the same consumer.
        currentNetwork.refresh(handler, ClickAction(handler, consumer, 0), ConsumerDispatcher(consumer, 1))
    }

    fun restoreUserMembership(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        Timber.d("Attempting to restore user network membership...")
        // onError is given to both the success callback and the error consumer, so each path can
        // report failures.
        NetworkPresenter.restoreNetworkMembership(handler, NetworkActivationCallback(handler, onSuccess,
                onError), NetworkResultConsumer(onError, 0))
    }

    //endregion

    fun setState(newState: Int)
    {
        // newState is not checked; any integer is stored, and only its display string is logged.
        val newStateString = AppSessionState.getDisplayString(newState)
        val oldStateString = AppSessionState.getDisplayString(currentState)
        Timber.d("State Change: [$oldStateString] --> [$newStateString]")
        currentState = newState
    }
}
