/*
 * Submits a draft post, choosing between an update and a new post from the draft's editing flag.
 * Both calls receive the same subscription handler and the two consumers, which are cast from star
 * projections to accept Any?. run sends the object to ActionDispatcher.dispatch.
 */
package app.content.callbacks

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class PostDraftSubmit(
    val draft: DraftMiveRo,
    val handler: SubscriptionHandler,
    onPostSuccess: MNConsumer<*>,
    onError: MNConsumer<*>
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val onPostSuccess = onPostSuccess as MNConsumer<Any?>
    @Suppress("UNCHECKED_CAST") val onError = onError as MNConsumer<Any?>
    override fun run() = ActionDispatcher.dispatch(this)

    override fun runThrows() {
        // Only the request type changes with isEditing; the callbacks are identical on both paths.
        if (draft.isEditing) {
            NetworkPresenter.updatePost(handler, draft, onPostSuccess, onError)
        } else {
            NetworkPresenter.post(handler, draft, onPostSuccess, onError)
        }
    }
}
