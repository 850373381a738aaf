/*
 * Wraps a rotary scroll handler as a focus-aware event callback: any other event type throws
 * IllegalStateException, and otherwise the handler's result is returned.
 */
package app.focus

import androidx.compose.ui.input.focus.FocusAwareEvent
import androidx.compose.ui.input.rotary.RotaryScrollEvent

internal class RotaryEventWrapper(
    private val handler: (RotaryScrollEvent) -> Boolean
) : (FocusAwareEvent) -> Boolean {
    override fun invoke(event: FocusAwareEvent): Boolean {
        check(event is RotaryScrollEvent) {
            "FocusAwareEvent is dispatched to the wrong FocusAwareParent."
        }
        return handler(event)
    }
}
