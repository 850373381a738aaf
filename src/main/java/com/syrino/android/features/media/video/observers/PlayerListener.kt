package com.syrino.android.features.media.video.observers

/** The screen hosting a player: told of every status change, and asked to close. */
interface PlayerListener {
    fun onStatusUpdate()

    fun onRequestExit()
}
