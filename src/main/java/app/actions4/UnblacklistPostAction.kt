/*
 * Removes a post id from the user's blacklisted-post map, then runs onComplete whether or not the
 * id was present; run goes through ActionDispatcher.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import app.dispatch4.ActionDispatcher
import java.io.Serializable

class UnblacklistPostAction(
    private val user: User,
    private val postId: Long,
    private val onComplete: MNAction
) : MNAction, Serializable {

    override fun runThrows() {
        user.data.blacklistedPostsMap.remove(postId)
        onComplete.run()
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
