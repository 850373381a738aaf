/*
 * Requests an invite token for the deep link's network and sends the outcome to two mode-0
 * callbacks. On success, a MultiStepCallback stores the received InviteData on the context and
 * then runs onSuccess. On failure, an ActionConsumer receives the context and onError.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication

import java.io.Serializable

class InviteTokenFetcher(val context: DeepLinkContext) : MNBiConsumer<MNAction?, MNConsumer<CommandError>?>, Serializable
{
    override fun accept(onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        // The caller's handlers are passed on to the callbacks here, not called directly.
        NetworkPresenter.getInviteToken(MBApplication.mainActivity,
                context.networkId,
                context.getInviteTokenParam(),
                MultiStepCallback(context, onSuccess, 0),
                ActionConsumer(context, onError, 0))
    }
}
