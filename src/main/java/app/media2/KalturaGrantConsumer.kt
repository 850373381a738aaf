/*
 * Requests an upload grant for a group when it is invoked with a follow-up action and an error
 * consumer, and passes the shared grant reference on so that later steps can read the grant.
 */
package app.media2

import app.dispatch.ActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable

class KalturaGrantConsumer(
    val handler: SubscriptionHandler,
    val groupId: Long,
    val kalturaGrantData: Ref.ObjectRef<Any?>
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(action: Any?, onTaskError: Any?) {
        // Both arguments are cast without checks, so a wrong type throws before the request
        // starts.
        action as MNAction
        onTaskError as MNConsumer<Any?>
        NetworkPresenter.getKalturaUploadGrant(
            handler,
            groupId,
            ActionConsumer(kalturaGrantData, action, 2),
            onTaskError
        )
    }
}
