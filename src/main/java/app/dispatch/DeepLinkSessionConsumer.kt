/*
 * Continues a deep link after the app tries to activate a session for it, and opens a member list
 * for list results. For a session result it first clears any muat parameter, then takes one of
 * three paths. Success sets the manager to state 4 and completes onboarding. A failure with a
 * saved target network switches to that network, and DeepLinkNetworkSwitchConsumer variant 0
 * receives the outcome. Otherwise an intermediate network is set, and DeepLinkNetworkConsumer
 * variant 0 starts sign-up.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberList
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.models.Onboarding
import timber.log.Timber
import java.io.Serializable

class DeepLinkSessionConsumer<T> : MNConsumer<T>, Serializable {
    // Selects which callback this instance performs
    @JvmField
    val variant: Int
    @JvmField
    val context: DeepLinkContext

    constructor(context: DeepLinkContext, variant: Int) {
        this.variant = variant
        this.context = context
    }
    override fun acceptThrows(value: T) {
        when (variant) {
            0 -> {
                val result = value as AppSessionResult
                // The parameter is cleared before the result is checked, so every path below runs
                // without it.
                if (context.hasMuatParam()) {
                    Timber.d("MUAT processed from Deep Link. Removing.")
                    context.clearMuat()
                }

                if (result.isSuccess) {
                    Timber.d("Successfully activated session. Performing Network Load...")
                    DeepLinkManager.setCurrentState(4)
                    context.signalSuccess()
                    Onboarding.navigator.beginCompletion()
                } else if (AppConfig.hasSavedNetwork(context.networkId)) {
                    Timber.d("Could not activate session, but target network is available. Switching...")
                    App.switchToNetwork(MBApplication.getMainActivity(), context.networkId, DeepLinkNetworkSwitchConsumer(context, 0))
                } else {
                    Timber.d("Could not activate session. Starting Onboarding...")
                    AppSession.setIntermediateNetwork(MBApplication.getMainActivity(), context.networkId, DeepLinkNetworkConsumer(context, 0))
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val data = value as ListData<MemberData>
                FragmentNavigator.showFragment(GeneralMembersListFragment.fromPreFetchedList(MemberList(data.items), ""))
                context.signalSuccess()
            }
        }
    }
}
