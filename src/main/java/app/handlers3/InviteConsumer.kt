/*
 * Groups invite-related callbacks in one MNConsumer class whose integer kind picks the action in
 * acceptThrows, while accept passes every value unchanged to ConsumerBridge.dispatch. Error kinds
 * show either a generic error dialog or a boost-specific contextual one, and the fallback kind
 * opens the invite screen. One shared instance per kind sits in the companion object.
 */
package app.handlers3

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Shared MNConsumer whose behaviour is selected by [kind].
 */
class InviteConsumer(@JvmField val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Kind 0 takes any value, including null; kinds 1 to 5 throw at the cast on a null or wrongly
     * typed value.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                //NO OP
            }
            1 -> {
                val error = data as CommandError
            }
            2 -> {
                val response = data as List<*>
            }
            3 -> {
                val error = data as CommandError
                DialogUtil.showError(error)
            }
            4 -> {
                val error = data as CommandError
            }
            5 -> {
                val error = data as CommandError
                // Passes true as the second argument to the boost error dialog; kind 3 uses the
                // plain DialogUtil.showError instead.
                DialogUtil.showBoostContextualError(error, true)
            }
            else -> {
                // Kind 6 (inviteClicked) and any unlisted kind land here.
                val labelModel = data as LegacyButtonModel
                Timber.d("Invite Clicked")
                InviteFragment().show()
            }
        }
    }

    override fun accept(data: Any?) {
        when (kind) {
            0 -> ConsumerBridge.dispatch(this, data)
            1 -> ConsumerBridge.dispatch(this, data)
            2 -> ConsumerBridge.dispatch(this, data)
            3 -> ConsumerBridge.dispatch(this, data)
            4 -> ConsumerBridge.dispatch(this, data)
            5 -> ConsumerBridge.dispatch(this, data)
            else -> ConsumerBridge.dispatch(this, data)
        }
    }

    companion object {
        @JvmField val noOp = InviteConsumer(0)
        @JvmField val errorChecked = InviteConsumer(1)
        @JvmField val listReceived = InviteConsumer(2)
        @JvmField val containerError = InviteConsumer(3)
        @JvmField val COMMAND_ERROR_CHECKED = InviteConsumer(4)
        @JvmField val boostError = InviteConsumer(5)
        @JvmField val inviteClicked = InviteConsumer(6)
    }
}
