/*
 * Implements MNAction as one Serializable class whose form picks one of three bodies, each casting
 * the untyped handler and value fields to the types that body needs. The bodies store a device
 * token, clear a conversation draft, or re-add a live-space participant as a viewer and announce
 * it on the application event bus. If the constructor arguments do not match the form, the casts
 * throw ClassCastException.
 */
package app.callbacks6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.messages.Message
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.live.api.LiveSpaceAttendeeDemotedEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.io.Serializable

// Shared action wrapper; form selects which callback body runs.
class ActionHandler(
    val handler: Any?,
    val value: Any?,
    val form: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (form) {
            0 -> {
                // Form 0 expects handler to be the token string and value a non-null MNAction. The
                // token is saved before the callback is invoked.
                val token = handler as String
                val onSuccess = value as MNAction
                Timber.d("Successfully updated the device token")
                AppConfig.setDeviceToken(token)
                MNCallback.safeInvoke(onSuccess)
            }

            1 -> {
                val fragment = handler as BaseConversationDetailFragment
                val action = value as MNAction?
                fragment.composer.clearDraft()
                action?.run()
            }

            else -> {
                // Every form other than 0 and 1 takes this path, so value must be a
                // LiveAttendeeAvatar.
                val fragment = handler as LiveSpaceParticipantsFragment
                val participant = value as LiveAttendeeAvatar
                fragment.broadcastLazy.value.liveSpace.participantPresence.addWithRole(participant, LiveBroadcastRole.VIEWER)
                val eventBus: Message.Bus<Event> = MBApplication.getEventBus()
                val event = LiveSpaceAttendeeDemotedEvent(participant.id)
                val scope: CoroutineScope = MBApplication.getScope()
                // The demoted event carries only the participant id and is sent on the scope
                // obtained from MBApplication.
                eventBus.send(event, scope)
            }
        }
    }
}
