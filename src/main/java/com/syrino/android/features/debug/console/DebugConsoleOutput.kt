package com.syrino.android.features.debug.console

import com.syrino.android.app.models.colors.MNColor

/**
 * Where the debug console writes: colored text, whole lines, or a clean slate.
 */
interface DebugConsoleOutput {
    fun clear()

    fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)

    fun writeLine()

    fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
}
