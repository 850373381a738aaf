package com.syrino.android.features.content.gifs.screens

import com.syrino.android.ui.fragments.MBFragment

/**
 * The screen that a dialog opened from it works for: the dialog runs its commands (requests,
 * closing the screen) on behalf of [host], and only while [host] is still shown.
 */
class CommandQueue(val host: MBFragment) {

    fun run(command: Runnable) {
        if (host.isAdded) command.run()
    }
}
