/*
 * Marks a member as followed by the current user when invoked, ignoring the input value. It then
 * calls the stored action through MNCallback.safeInvoke rather than running it directly, and
 * accept forwards to ConsumerBridge.dispatch.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class FollowMemberConsumer(
    val memberId: Long,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val memberId = memberId
        val action = action
        User.current().toggleMemberFollow(memberId, true)
        MNCallback.safeInvoke(action)
    }

    override fun accept(o: Any?) {
        ConsumerBridge.dispatch(this, o)
    }
}
