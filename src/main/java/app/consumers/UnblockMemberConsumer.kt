/*
 * Clears the blacklist flag for a member on the current user when invoked, ignoring the input, and
 * then runs the action. Unlike BlockMemberConsumer, it leaves conversations untouched.
 */
package app.consumers

import app.dispatch4.ConsumerBridge
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import java.io.Serializable

class UnblockMemberConsumer(
    val memberId: Long,
    val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        val memberId = memberId
        val action = action
        User.current().toggleMemberBlacklist(memberId, false)
        action.run()
    }

    override fun accept(o: Any?) {
        ConsumerBridge.dispatch(this, o)
    }
}
