/*
 * Uploads a local video in three steps run by a ChainedExecutor: get a Kaltura session grant for
 * the space, pre-upload the file with that grant, then store the upload to get the asset. The
 * grant and the asset sit in local variables that one task writes and a later task reads, so the
 * steps depend on running in order. Task errors go to onError, and after the last step onNext
 * receives the stored asset.
 */
package com.syrino.android.features.media.video

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler

class VideoAssetHandler : AssetHandler() {
    companion object {
        fun uploadVideoAsset(
            handler: SubscriptionHandler?,
            spaceId: Long,
            fileInfo: LocalFileInfo,
            onNext: MNConsumer<AssetData>,
            onError: MNConsumer<CommandError>,
            onProgress: MNConsumer<Int>,
            onCommandSet: MNConsumer<Command<*>>
        ) {
            var grantData = KalturaGrantData()
            // Read only by the final success callback, after the store task has set it.
            var assetData = AssetData()

            // onProgress and onCommandSet go straight to the pre-upload call, whose own result is
            // discarded; only its completion matters.
            ChainedExecutor()
                .addTask(ChainedExecutor.ChainedTask("Request Kaltura Session", true) { onComplete, onTaskError ->
                    NetworkPresenter.requestKalturaSession(handler, spaceId, { grant ->
                        grantData = grant
                        // Completing only after the grant is stored lets the pre-upload and store
                        // tasks read it.
                        onComplete.run()
                    }, onTaskError)
                })
                .addTask(ChainedExecutor.ChainedTask("Pre Upload Video", true) { onComplete, onTaskError ->
                    NetworkPresenter.preUploadVideo(handler, fileInfo, grantData, onProgress, onCommandSet,
                        { onComplete.run() }, onTaskError)
                })
                .addTask(ChainedExecutor.ChainedTask("Kaltura Store Upload", true) { onComplete, onTaskError ->
                    NetworkPresenter.storeKalturaUpload(handler, spaceId, grantData, { asset ->
                        assetData = asset
                        // Stored before completing, so the executor's success callback passes the
                        // real asset to onNext.
                        onComplete.run()
                    }, onTaskError)
                })
                .execute({ onNext.accept(assetData) }, onError)
        }
    }
}
