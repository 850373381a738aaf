/*
 * Runs when a user fetch succeeds for a saved session. It installs the captured network and the
 * fetched user as current in AppSession, clears the intermediate network, finalizes the session
 * with the token for userId, sets state 100 and reports success to onComplete. Unlike the other
 * consumers, it has no caseIndex.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import timber.log.Timber
import java.io.Serializable

class SessionActivationConsumer(val networkData: NetworkData, val userId: Long, val onComplete: MNConsumer<*>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(x: Any?) {
        val userData = x as UserData
        AppSession.run {
            Timber.d("User Fetch Successful ${userData.email} (${userData.id})")
            Timber.d("Activating Saved Session...")
            currentNetwork = Network.from(networkData)

            currentUser = User.from(userData)

            clearIntermediateNetwork()

            // This runs after the current network and user are set; the token is looked up by the
            // captured userId, not the fetched user's id.
            finalizeNewSession(getUserToken(userId))

            setState(100)

            // Only success is reported; nothing in this consumer reports failure.
            MNCallback.safeInvoke(onComplete as MNConsumer<AppSessionResult>, AppSessionResult.success())
        }
    }
}
