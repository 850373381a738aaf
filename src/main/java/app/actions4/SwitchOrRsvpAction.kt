/*
 * Chooses by kind between writing "maybe" into a shared RSVP reference and applying a notification
 * switch to a space. run passes the action to dispatch. owner and callback change type with kind,
 * and any kind other than 0 takes the switch branch.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import app.dispatch4.dispatch
import java.io.Serializable
import kotlin.jvm.internal.Ref

/** Answers an RSVP with "maybe", or applies a space's notification switch. */
class SwitchOrRsvpAction(
    val owner: Any,
    val callback: Any,
    val enabled: Boolean,
    val kind: Int,
) : MNAction, Serializable {

    override fun run() {
        dispatch(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (kind) {
            0 -> {
                val finalResponse = owner as Ref.ObjectRef<String>
                val updateRsvpAction = callback as MNConsumer<Boolean>
                finalResponse.element = "maybe"
                updateRsvpAction.accept(enabled)
            }
            else -> {
                val switchModel = owner as SwitchModel
                val fragment = callback as SpaceManagementFragment
                // The switch is marked idle before the space's notification setting takes the
                // value of enabled.
                switchModel.markIdle()
                fragment.space.receiveNotifications = enabled
            }
        }
    }
}
