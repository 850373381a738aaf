/*
 * Marks the current user as a member of spaceId, and also as its host when the returned role is
 * exactly "host", then passes the UserData on to onSuccess.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import java.io.Serializable

class FlexSpaceMemberConsumer(
    private val spaceId: Long,
    onSuccess: MNConsumer<*>
) : MNConsumer<Any?>, Serializable {
    @Suppress("UNCHECKED_CAST") private val onSuccess = onSuccess as MNConsumer<Any?>
    override fun acceptThrows(arg: Any?) {
        val data = arg as UserData

        User.current().toggleFlexSpaceMember(spaceId, true)

        val role = data.role
        if ("host" == role) {
            User.current().toggleFlexSpaceHost(spaceId, true)
        }

        onSuccess.accept(data)
    }
}
