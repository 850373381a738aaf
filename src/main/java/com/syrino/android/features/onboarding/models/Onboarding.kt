/*
 * Holds onboarding's shared models (navigator, network, registration, request access and
 * credentials) in one object, plus the flows that use them. The models are created once with the
 * object and reused across onboarding runs. clear resets credentials, the strategy stack and
 * request access, but leaves network and networkRegistration unchanged.
 */
package com.syrino.android.features.onboarding.models

import app.callbacks6.CallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.data.NetworkRegistration
import com.syrino.android.features.onboarding.data.UserCredentials
import com.syrino.android.features.onboarding.models.constants.OnboardingStrategy
import com.syrino.android.features.onboarding.screens.OnboardingContainerFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

object Onboarding {
    val navigator: OnboardingNavigator = OnboardingNavigator()
    val network: OnboardingNetwork = OnboardingNetwork()
    val networkRegistration: NetworkRegistration = NetworkRegistration()
    val requestAccess: RequestAccessModel = RequestAccessModel()
    val userCredentials: UserCredentials = UserCredentials()

    @JvmStatic
    fun isActive(): Boolean {
        // Onboarding counts as active while a strategy is still stacked, even if the container
        // fragment is not showing.
        return FragmentNavigator.isShowingFragment(OnboardingContainerFragment::class.java) ||
                navigator.hasStrategy
    }

    @JvmStatic
    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")
        userCredentials.clear()
        navigator.clearStrategyStack()
        requestAccess.clear()
    }

    fun checkStrictPrivacy(onSuccess: MNAction, onError: MNAction) {
        // The popup appears only when strict privacy is on and the prime strategy is a sign-up
        // strategy. A null result Intent or a missing extra counts as refusal and calls onError.
        if (AppConfig.hasStrictPrivacy() && navigator.currentPrimeStrategyType.isSignUpStrategy()) {
            val fragment = StrictPrivacyPopup.create(StrictPrivacyPopup.Type.ONBOARDING)
            // The popup's confirm button returns an Intent carrying "Key::accepted_tos".
            FragmentNavigator.showFragment(fragment) { data ->
                if (data?.getBooleanExtra("Key::accepted_tos", false) == true) onSuccess.run() else onError.run()
            }
        } else {
            onSuccess.run()
        }
    }

    fun createNetwork(
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Taken before the asynchronous call and reused for commitChanges, so the commit is tied
        // to the fragment that started creation.
        val fragment: MBFragment = FragmentNavigator.getCurrentFragment()
        // On failure, onError gets the original error. With no picked avatar, onSuccess runs at
        // once. Otherwise onSuccess waits for the avatar commit to finish.
        AppSession.createNetwork(fragment, userCredentials, networkRegistration) { result ->
            if (!result.isSuccess) onError.accept(result.originalError)
            else if (!userCredentials.hasAvatarBitmap()) onSuccess.run()
            else User.current().run {
                // the creator's picked photo is uploaded once the network and its host exist, as their avatar
                setNewAvatar(userCredentials.avatarBitmap!!)
                commitChanges(fragment, onSuccess, CallbackConsumer(onError, 1))
            }
        }
    }

    fun fetchCreatorCategories(
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        networkRegistration.fetchCreatorCategories(onSuccess, onError)
    }

    /**
     * CREATE_NETWORK checks the locally picked bitmap. Other strategies check the existing user's
     * avatar and return false while an intermediate network exists.
     */
    fun isUserAvatarPresent(strategy: OnboardingStrategy): Boolean {
        return if (strategy == OnboardingStrategy.CREATE_NETWORK) {
            userCredentials.hasAvatarBitmap()
        } else {
            !Network.hasIntermediate() && !User.current().isDefaultAvatar
        }
    }
}
