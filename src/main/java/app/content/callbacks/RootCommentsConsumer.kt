/*
 * Inserts a fetched page of root comments into the PostDetail at the given page, logs the count,
 * then fires onSuccess.
 */
package app.content.callbacks

import com.syrino.android.data.json.CommentData
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.PostDetail
import java.io.Serializable
import timber.log.Timber

class RootCommentsConsumer(
    private val postDetail: PostDetail,
    private val page: Int,
    private val onSuccess: MNAction
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(item: Any) {
        // Only ListData is checked at runtime; the CommentData element type is erased.
        item as ListData<CommentData>
        Timber.d("Fetched ${item.size()} root comments")
        postDetail.insertRootComments(item, page)
        MNCallback.safeInvoke(onSuccess)
    }
}
