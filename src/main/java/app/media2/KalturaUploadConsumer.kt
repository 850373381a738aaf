/*
 * Starts the store-upload request for a group using the grant already placed in the shared grant
 * reference, and hands the asset reference, follow-up action and error consumer on to the
 * request's callbacks.
 */
package app.media2

import app.dispatch.ActionConsumer as RefActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable

class KalturaUploadConsumer(
    val handler: SubscriptionHandler,
    val groupId: Long,
    val grantRef: Ref.ObjectRef<Any?>,
    val assetData: Ref.ObjectRef<Any?>
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(action: Any?, onTaskError: Any?) {
        action as MNAction
        onTaskError as MNConsumer<Any?>
        // Must run after the grant step has filled the reference, because an empty or differently
        // typed element throws here.
        val grantData = grantRef.element as KalturaGrantData
        NetworkPresenter.kalturaStoreUpload(
            handler,
            groupId,
            grantData.uploadId,
            grantData.uploadUrl,
            grantData.kalturaSession,
            RefActionConsumer(assetData, action, 4),
            onTaskError
        )
    }
}
