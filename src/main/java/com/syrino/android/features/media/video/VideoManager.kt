/*
 * Starts video playback in MediaActivity from a VideoSource. All three launch functions go through
 * startPlayback, which opens unsupported types in the browser, stops with a store prompt when a
 * YouTube video has no YouTube app, and otherwise fetches progress and resolves the streaming URI
 * before running the launch action. That action builds an intent carrying the source and the
 * observers picked by createObservers; the variants differ only in how the caller hears back.
 */
package com.syrino.android.features.media.video

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.CourseObserver
import com.syrino.android.features.media.video.observers.ProgressObserver
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.players.YouTubePlayerProxy
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import android.content.Intent
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import timber.log.Timber

object VideoManager {
    const val ARGUMENT_SOURCE = "argument_source"
    const val ARGUMENT_OBSERVERS = "argument_observers"

    const val RESULT_STATUS = "result_status"

    @JvmStatic
    fun launch(handler: SubscriptionHandler, source: VideoSource) {
        Timber.d("Launching Video. Source: $source")
        startPlayback(handler, source) {
            // If there is no main activity, nothing starts and no error is reported.
            MBApplication.getMainActivity()?.startActivity(createLaunchIntent(source, createObservers(source)))
        }
    }

    @JvmStatic
    fun launchForFragmentResult(handler: SubscriptionHandler, source: VideoSource, onLaunched: MNConsumer<String>) {
        Timber.d("Launching Video for Result (Fragment Handler). Source: $source")
        startPlayback(handler, source) {
            MBApplication.getMainActivity()?.startActivity(createLaunchIntent(source, createObservers(source)))
            // Runs right after startActivity, even when the main activity is null, and passes the
            // RESULT_STATUS key rather than a status.
            onLaunched.accept(RESULT_STATUS)
        }
    }

    @JvmStatic
    fun launchForResult(handler: SubscriptionHandler, source: VideoSource, onResult: MNConsumer<MNOptional<VideoStatus>>) {
        Timber.d("Launching Video for Result. Source: $source")
        startPlayback(handler, source) {
            // The result comes through the main activity's callback; a null result, a missing
            // extra or a value that is not a VideoStatus gives an empty MNOptional.
            MBApplication.getMainActivity()?.launchForResult(createLaunchIntent(source, createObservers(source))) { data ->
                onResult.accept(MNOptional.ofNullable(data?.getSerializableExtra(RESULT_STATUS) as? VideoStatus))
            }
        }
    }

    private fun startPlayback(handler: SubscriptionHandler, source: VideoSource, action: MNAction) {
        // Both early exits return without running action, so the caller's callback is not invoked
        // on these paths.
        if (!source.isTypeSupported) {
            Timber.w("Video type is not supported by any native player. Launching in browser...")
            AppUtil.launchBrowser(source.uri)
            return
        }

        if (source.type == "video/youtube" && !YouTubePlayerProxy.isYouTubeInstalled()) {
            Timber.w("YouTube Player required for video. Showing error prompt...")
            SmallDialog
                .SmallDialogBuilder()
                .withTitle(R.string.error_youtube_not_installed)
                .withGutters(
                    ActionWithTitle(R.string.cancel),
                    ActionWithTitle(R.string.go_to_app_store) { YouTubePlayerProxy.openYouTubeInPlayStore() }
                ).show()
            return
        }

        // Progress is fetched before the streaming URI is resolved; the flag passed with each task
        // is handled by ChainedExecutor, and errors are shown through DialogUtil.showError.
        ChainedExecutor()
            .addTask(ChainedExecutor.ChainedTask("Fetch Progress", false) { onComplete, onTaskError ->
                source.fetchProgress(handler, { onComplete.run() }, onTaskError)
            })
            .addTask(ChainedExecutor.ChainedTask("Resolve Streaming URL (If Needed)", true) { onComplete, onTaskError ->
                source.resolveStreamingUri(handler, { onComplete.run() }, onTaskError)
            })
            .execute({ action.run() }, { error -> DialogUtil.showError(error) })
    }

    internal fun createLaunchIntent(source: VideoSource, observers: ArrayList<VideoObserver>): Intent {
        // Uses the main activity as context; the source and the observer list travel as extras
        // under the ARGUMENT_ keys.
        return Intent(MBApplication.getMainActivity(), MediaActivity::class.java)
            .putExtra(ARGUMENT_SOURCE, source)
            .putExtra(ARGUMENT_OBSERVERS, observers)
    }

    internal fun createObservers(source: VideoSource): ArrayList<VideoObserver> {
        return arrayListOf<VideoObserver>().apply {
            // ProgressObserver needs all three: a post id, trackProgress and a tracking id, so a
            // source with a post and trackProgress but no tracking id gets none. The list may end
            // up empty or hold both observers.
            if (source.hasPostId && source.trackProgress && source.hasVideoTrackingId) {
                add(ProgressObserver(source))
            }

            if (source.hasCourseId && source.completionTrigger) {
                add(CourseObserver(source))
            }
        }
    }
}
