/*
 * Syncs the current user's flex space roles from a fetched list, then forwards the same list to
 * the wrapped onSuccess consumer.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.FlexSpaceMicroWithRoleData
import java.io.Serializable

class FlexSpaceRoleSyncConsumer(
    val userId: Long,
    val onSuccess: MNConsumer<ListData<FlexSpaceMicroWithRoleData>>
) : MNConsumer<ListData<FlexSpaceMicroWithRoleData>>, Serializable {
    override fun acceptThrows(data: ListData<FlexSpaceMicroWithRoleData>) {
        // Flags are updated only when userId matches User.current(); otherwise the list is
        // forwarded to onSuccess untouched.
        if (User.current().id == userId) {
            for (flexSpaceData in data.items) {
                // Each item sets host and moderator from its role string, so a role of "moderator"
                // clears host and "host" clears moderator. Membership is set to true for every
                // listed item.
                User.current().toggleFlexSpaceHost(flexSpaceData.id, flexSpaceData.role == "host")
                User.current().toggleFlexSpaceModerator(flexSpaceData.id, flexSpaceData.role == "moderator")
                User.current().toggleFlexSpaceMember(flexSpaceData.id, true)
            }
        }
        onSuccess.accept(data)
    }
}
