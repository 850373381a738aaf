/*
 * Runs a stored MNAction in reply to a value, with the int kind picking one of five branches that
 * each first cast the value to the type that branch expects. Kinds 1 to 3 only run the action,
 * while kind 0 and every other kind also change session, dialog or invite state around it.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.onboarding.models.Onboarding
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class ActionConsumer2(val action: MNAction, val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when (kind) {
            0 -> {
                // The cast only checks the type, so a value of another type throws
                // ClassCastException before any dialog closes or the network changes.
                o as AppSessionResult
                AppUtil.closeGlobalLoadingDialogs()
                AppSession.setIntermediateNetwork(AppSession.previousNetwork)
                Onboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }

            1 -> action.run()

            2 -> action.run()

            3 -> {
                o as TextGutterModel
                action.run()
            }

            else -> {
                ExternalServiceHelper.invite(o as OwnableSpace, action)
                LoadingDialog.close()
            }
        }
    }
}
