package com.syrino.android.features.media.video.players

import androidx.fragment.app.Fragment
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Picks the player for a video source: YouTube videos play through the YouTube player, every other
 * supported type (the network's own videos, HLS, DASH, MP4) through ExoPlayer.
 */
object PlayerFactory {
    @JvmStatic
    fun createPlayer(handler: SubscriptionHandler, fragment: Fragment, source: VideoSource, listener: PlayerListener): BasePlayer =
        when (source.type) {
            "video/youtube" -> YouTubePlayerProxy(handler, fragment, source, listener)
            else -> ExoPlayerProxy(handler, fragment, source, listener)
        }
}
