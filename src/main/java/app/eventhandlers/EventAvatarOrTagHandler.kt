/*
 * Handles click callbacks by a fixed kind. Kind 0 treats the second argument as an avatar and
 * opens its person's profile, and every other kind does nothing; the companion holds one shared
 * instance of each.
 */
package app.eventhandlers

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment

import java.io.Serializable

class EventAvatarOrTagHandler(private val kind: Int) : MNBiConsumer<Any, Any>, Serializable {
    override fun accept(a0: Any?, a1: Any?) {
        when (kind) {
            0 -> {
                // A null avatar, or an avatar with no person, ends the call without navigating.
                val avatar = a1 as Avatar?
                if (avatar != null) {
                    val person = avatar.person
                    if (person != null) {
                        ProfileFragment.createForUser(person.id).show()
                    }
                }
            }
            else -> {
                // Tag clicks are ignored here
            }
        }
    }

    companion object {
        val AVATAR_CLICK = EventAvatarOrTagHandler(0)
        val NO_OP_TAG = EventAvatarOrTagHandler(1)
    }
}
