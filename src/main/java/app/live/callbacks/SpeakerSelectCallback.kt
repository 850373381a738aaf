/*
 * Toggles one attendee's selection in the invite-speaker list. It decides from the selectable
 * model captured at construction and flips its state only when enabled. It tells the fragment to
 * add or remove the attendee as a speaker, then refreshes the whole adapter.
 */
package app.live.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import java.io.Serializable

class SpeakerSelectCallback(
    private val selectable: SelectableMemberModel,
    private val fragment: InviteSpeakerFragment,
    private val attendeeModel: LiveSelectableAttendeeModel,
    private val adapter: ComponentAdapter<*>
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val member = o as SelectableMemberModel
        // Disabled rows ignore the event entirely, so neither the fragment nor the adapter
        // changes.
        if (selectable.isEnabled) {
            val isSelected = !selectable.isSelected
            if (isSelected) {
                // Select Speaker
                val avatar = LiveAttendeeAvatar.create(attendeeModel.attendeeData, Avatar.UpdateTrackingMode.ALL_STATUS, true)
                fragment.handleSelectAction(avatar)
            } else {
                // Deselect Speaker
                fragment.deselectAttendee(attendeeModel.attendeeData.attendeeId)
            }
            // The new state is written after the fragment call, so handleSelectAction and
            // deselectAttendee still see the model's old state.
            selectable.isSelected = isSelected
            adapter.notifyDataSetChanged()
        }
    }
}
