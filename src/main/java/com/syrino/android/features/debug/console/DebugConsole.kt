/*
 * Keeps a fixed table of console commands keyed by lowercase name, and execute runs the one a
 * typed line names, writing its result to the given output. setup and shutdown only flip the
 * active flag.
 */
package com.syrino.android.features.debug.console

import android.content.Context
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import timber.log.Timber

/**
 * The debug builds' command console: runs a typed command and writes its result to the output.
 */
object DebugConsole {

    private var active = false

    /**
     * linkedMapOf keeps insertion order, so help lists the names as help, clear, version.
     */
    private val commands: Map<String, (DebugConsoleOutput) -> Unit> = linkedMapOf(
        "help" to { output -> commandNames().forEach { output.writeLine(it, MNColor.white, MNColor.transparent) } },
        "clear" to { output -> output.clear() },
        "version" to { output -> output.writeLine(AppUtil.fullVersionInfo, MNColor.grey_7, MNColor.transparent) },
    )

    private fun commandNames() = commands.keys

    @JvmStatic
    fun setup() {
        Timber.d("Debug Console Ready")
        active = true
    }

    @JvmStatic
    fun shutdown() {
        active = false
    }

    @JvmStatic
    fun execute(context: Context?, input: String, output: DebugConsoleOutput) {
        // The input is trimmed and lowercased before the lookup, so " Help " finds help; an empty
        // or unknown line gets the unknown-command message, which echoes the raw input.
        val command = commands[input.trim().lowercase()]
        if (command == null) {
            output.writeLine("Unknown command: $input", MNColor.grey_7, MNColor.transparent)
            return
        }
        command(output)
    }
}
