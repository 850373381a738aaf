package com.syrino.android.features.media.services

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import actions.TaggedDispatchConsumer
import app.callbacks6.MultiCaseConsumer2
import app.dispatch.UiCallbackConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.services.MNUploadService
import com.syrino.android.features.content.shared.data.BaseDraft

/**
 * A draft's side of a video upload in the background service (AppUtil.startVideoUpload): once
 * bound, the service's outcome reaches the draft as an upload through NetworkPresenter would, and
 * the connection is let go when the upload ends.
 */
class VideoUploadConnection(
    private val draft: BaseDraft,
    private val onSuccess: MNAction,
    private val onError: MNConsumer<CommandError>
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        val service = (binder as MNUploadService.UploadBinder).service
        service.onSuccessHandler = MNConsumer { asset ->
            AppUtil.activity.unbindService(this)
            MultiCaseConsumer2(draft, onSuccess, 3).accept(asset)
        }
        service.onErrorHandler = MNConsumer { error ->
            AppUtil.activity.unbindService(this)
            TaggedDispatchConsumer(draft, onError, 4).accept(error)
        }
        service.onProgressUpdateHandler = MNConsumer { draft.setUploadAssetProgressPercentage(it) }
        service.onCommandSetHandler = MNConsumer { UiCallbackConsumer(draft, 4).accept(it) }
    }

    override fun onServiceDisconnected(name: ComponentName?) = Unit
}
