/*
 * Removes all three flex space roles from a member when invoked, ignoring the input. The host,
 * moderator and member flags are set to false in that order on the current user, each through a
 * separate User.current() call, and the action runs last.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class RemoveFlexSpaceRolesConsumer(
    val memberId: Long,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val memberId = memberId
        val action = action
        User.current().toggleFlexSpaceHost(memberId, false)
        User.current().toggleFlexSpaceModerator(memberId, false)
        User.current().toggleFlexSpaceMember(memberId, false)
        action.run()
    }

    override fun accept(o: Any?) {
        ConsumerBridge.dispatch(this, o)
    }
}
