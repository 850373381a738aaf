/*
 * Receives a fetched page of child comments as an untyped object, casts it to ListData of
 * CommentData, logs its size and swaps it in as the replies of parentId on postDetail. onSuccess
 * runs only after that replacement. accept forwards to ConsumerBridge.dispatch instead of calling
 * acceptThrows directly.
 */
package app.content.callbacks

import com.syrino.android.data.json.CommentData
import app.conference.ConfHelper
import app.dispatch4.ConsumerBridge
import app.dispatch4.MessageFormatter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable
import timber.log.Timber

class ChildCommentsLoader(
    val postDetail: PostDetail,
    val parentId: Long,
    val onSuccess: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        val list = obj as ListData<CommentData>
        Timber.d(MessageFormatter.format(list, ConfHelper.newBuilder("Fetched "), " children comments"))
        // Any existing children stored under parentId are replaced, not merged.
        postDetail.replaceChildComments(parentId, list)
        MNCallback.safeInvoke(onSuccess)
    }

    override fun accept(obj: Any?) = ConsumerBridge.dispatch(this, obj)
}
