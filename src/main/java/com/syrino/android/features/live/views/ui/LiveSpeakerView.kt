package com.syrino.android.features.live.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView

/**
 * One speaker's video in a live broadcast, with a spinner while their video connects.
 */
class LiveSpeakerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    lateinit var video: DefaultVideoRenderView
        private set

    private val spinner = ProgressBar(context).apply { visibility = View.GONE }

    /** Puts [videoRenderView] in the view at the given size (the whole view by default). */
    @JvmOverloads
    fun initialize(
        videoRenderView: DefaultVideoRenderView,
        width: Int = LayoutParams.MATCH_PARENT,
        height: Int = LayoutParams.MATCH_PARENT
    ) {
        removeAllViews()
        video = videoRenderView
        addView(videoRenderView, LayoutParams(width, height, Gravity.CENTER))
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun markBusy() {
        spinner.visibility = View.VISIBLE
    }

    fun markIdle() {
        spinner.visibility = View.GONE
    }
}
