/*
 * Sets the follow flag for a member to false on the current user when invoked, ignoring the input,
 * and then runs the action directly, whereas FollowMemberConsumer routes its action through
 * safeInvoke.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class UnfollowMemberConsumer(
    val memberId: Long,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val memberId = memberId
        val action = action
        User.current().toggleMemberFollow(memberId, false)
        action.run()
    }

    override fun accept(o: Any?) {
        ConsumerBridge.dispatch(this, o)
    }
}
