package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor

/**
 * Plays a live stream (the broadcast to viewers, the live-now previews) sized to an aspect ratio,
 * optionally muted. Playback errors go to [onVideoErrorHandler].
 */
class LiveVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Loads a stream into the view's player. */
    inner class LivePlayer internal constructor(private val videoView: VideoView) {
        fun load(uri: Uri) {
            videoView.setVideoURI(uri)
            videoView.start()
        }
    }

    private val videoView = VideoView(context)

    var player: LivePlayer? = LivePlayer(videoView)
        private set

    var aspectRatio: Float = 16f / 9f
    var mediaUri: Uri? = null
    var shouldUseLowDefinition: Boolean = false
    var surfaceBackgroundColor: MNColor = MNColor.black
    var mute: Boolean = false
    /** The height to fit; 0 fits the width. */
    var fixedHeight: Int = 0
    var onVideoErrorHandler: MNConsumer<Any?>? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        videoView.setOnPreparedListener { mediaPlayer ->
            val volume = if (mute) 0f else 1f
            mediaPlayer.setVolume(volume, volume)
            mediaPlayer.isLooping = false
        }
        videoView.setOnErrorListener { _, what, _ ->
            onVideoErrorHandler?.accept(what)
            true
        }
    }

    /** Applies size, background and sound, and (re)starts the stream. */
    fun updateLayout() {
        setBackgroundColor(surfaceBackgroundColor.get(context))
        val ratio = if (aspectRatio > 0f) aspectRatio else 16f / 9f
        if (fixedHeight > 0) {
            layoutParams = (layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, fixedHeight)).also {
                it.height = fixedHeight
                it.width = (fixedHeight * ratio).toInt()
            }
        }
        mediaUri?.let { player?.load(it) }
    }

    companion object {
        /**
         * A view for the stream at [url] that fits a [maxHeight] by [maxWidth] area while keeping
         * [aspectRatio].
         */
        @JvmStatic
        fun createWithBestMatch(context: Context, url: String, aspectRatio: Float, maxHeight: Int, maxWidth: Int): LiveVideoView =
            LiveVideoView(context).apply {
                this.aspectRatio = if (aspectRatio > 0f) aspectRatio else 16f / 9f
                val heightForWidth = (maxWidth / this.aspectRatio).toInt()
                fixedHeight = if (heightForWidth <= maxHeight) heightForWidth else maxHeight
                mediaUri = Uri.parse(url)
                updateLayout()
            }
    }
}
