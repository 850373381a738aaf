/*
 * Two-argument callback with an untyped target, chosen by kind. Kind 0 treats the target as the
 * invite-speaker screen. When the received avatar is a live attendee, it deselects that attendee
 * and refreshes the attendee list. Any other kind treats the target as a link edit component. It
 * stores the resolved embedded link, or flags an error when the result is empty.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class ResolvedAvatarOrLinkCallback(
    private val target: Any,
    private val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as InviteSpeakerFragment
                val view = arg0 as AvatarBarModel?
                val data = arg1 as Avatar?
                val attendee = (data as? LiveAttendeeAvatar)
                attendee?.let {
                    fragment.deselectAttendee(it.id)
                    fragment.attendeeAdapter?.notifyDataSetChanged()
                }
            }
            else -> {
                val component = target as LinkEditComponent
                val link = arg0 as String?
                val resolvedData = arg1 as EmbeddedLinkData
                // An empty result sets hasError but leaves any earlier resolvedLink in place. Both
                // outcomes then call markIdle and markDirty on the same model.
                if (resolvedData.isEmpty)
                    (component.model as LinkEditModel).hasError = true
                else {
                    val model = component.model as LinkEditModel
                    model.resolvedLink = resolvedData
                }
                (component.model as LinkEditModel).markIdle()
                component.model.markDirty()
            }
        }
    }
}
