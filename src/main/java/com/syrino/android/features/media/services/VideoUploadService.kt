/*
 * Runs video uploads as a service: parseMessage moves the intent's FileInfo parcel into the
 * message, and handleMessage hands it to VideoAssetHandler, reporting success, error and progress
 * through the base class. The running upload command goes to setCommandRequest, and cancelling a
 * request also stops the service.
 */
package com.syrino.android.features.media.services

import android.app.Service
import android.content.Intent
import android.os.Message
import android.os.Parcelable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.features.media.video.VideoAssetHandler

class VideoUploadService : MNUploadService() {
    companion object {
        const val FILE_INFO_EXTRA = "fileInfo"
    }

    override fun parseMessage(msg: Message, intent: Intent?) {
        // A missing intent or extra falls back to FileInfo.empty.
        msg.obj = intent?.getParcelableExtra<Parcelable>(FILE_INFO_EXTRA) ?: FileInfo.empty
    }

    override fun handleMessage(msg: Message) {
        // The space id is read when the message is handled, and no subscription handler is passed.
        VideoAssetHandler.uploadVideoAsset(
            handler = null,
            spaceId = Network.current().id,
            fileInfo = msg.obj as LocalFileInfo,
            onNext = { asset -> handleSuccess(msg, asset) },
            onError = { error -> handleError(msg, error) },
            onProgress = { progress -> handleProgress(progress) },
            onCommandSet = { command -> setCommandRequest(command) }
        )
    }

    /**
     * START_REDELIVER_INTENT asks Android to restart the service with its last intent if the
     * process is killed before the service finishes.
     */
    override val startCommandFlag: Int get() = Service.START_REDELIVER_INTENT

    override fun cancelRequest(commandRequest: Command<*>) {
        super.cancelRequest(commandRequest)

        stopSelf()
    }
}
