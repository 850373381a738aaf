/*
 * Runs action after a request succeeds. Type 0 ignores the result, while any other type first
 * stores the returned saved post IDs on the current user, so arg must be SavedPostsData.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SavedPostsData
import com.syrino.android.data.models.User
import java.io.Serializable

class SuccessActionConsumer(
    private val action: MNAction,
    private val type: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        when (type) {
            0 -> {
                action.run()
            }
            else -> {
                val dto = arg as SavedPostsData
                User.current().setSavedPosts(dto.savedPostIds)
                action.run()
            }
        }
    }
}
