/*
 * Wrappers around DebugConsoleOutput's write and writeLine that accept a nullable message. A null
 * message becomes an empty string, and the colors default to white text on a transparent
 * background.
 */
package app.console

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.debug.console.DebugConsoleOutput

public inline fun DebugConsoleOutput.write(
    message: String?,
    textColor: MNColor = MNColor.white,
    backgroundColor: MNColor = MNColor.transparent
): Unit = write(message.orEmpty(), textColor, backgroundColor)

public inline fun DebugConsoleOutput.writeLine(
    message: String?,
    textColor: MNColor = MNColor.white,
    backgroundColor: MNColor = MNColor.transparent
): Unit = writeLine(message.orEmpty(), textColor, backgroundColor)
