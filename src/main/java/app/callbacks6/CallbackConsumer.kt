/*
 * Turns an incoming value into a reply for a wrapped MNConsumer, with kind choosing the branch.
 * Kind 0 installs a newly created network and user into AppSession and finalizes the session
 * before reporting success. Kinds 1 to 3 turn a CommandError into the error itself, an empty
 * CustomerData or an empty list. Kinds 4 and up forward a typed model unchanged.
 */
package app.callbacks6

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.models.User
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import timber.log.Timber

class CallbackConsumer(callback: MNConsumer<*>, val kind: Int) : MNConsumer<Any>, Serializable {
    /**
     * The unchecked cast lets every branch hand values of different types to the one stored
     * callback, so a mismatch with what that callback really takes shows up only where it reads
     * the value.
     */
    @Suppress("UNCHECKED_CAST") val callback = callback as MNConsumer<Any>

    override fun acceptThrows(o: Any) {
        when (kind) {
            0 -> {
                val data = o as CommunityCreationData
                // The current network and user are set before the log lines read them back and
                // before finalizeNewSession receives the new user's token.
                AppSession.currentNetwork = Network.from(data.community)
                AppSession.currentUser = User.from(data.user)
                Timber.d("New Network Created: ${AppSession.currentNetwork.name} (${AppSession.currentNetwork.id})")
                Timber.d("New Network Host: ${AppSession.currentUser.email} (${AppSession.currentUser.id})")
                AppSession.finalizeNewSession(data.user.newUserToken)
                Analytics.logNetworkCreation()
                AppSession.setState(100)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }

            1 -> {
                val error = o as CommandError
                Timber.w("Base64 Image Upload Failure: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }

            2 -> {
                val error = o as CommandError
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", error.message)
                MNCallback.safeInvoke(callback, CustomerData())
            }

            3 -> {
                val error = o as CommandError
                Timber.w("Could not obtain bundle list: ${error.message}")
                // Unlike the other branches, this one calls accept directly instead of going
                // through MNCallback.safeInvoke.
                callback.accept(ArrayList<Any>())
            }

            4 -> {
                val model = o as BadgeModel
                MNCallback.safeInvoke(callback, model)
            }

            else -> {
                val model = o as TextGutterModel
                MNCallback.safeInvoke(callback, model)
            }
        }
    }
}
