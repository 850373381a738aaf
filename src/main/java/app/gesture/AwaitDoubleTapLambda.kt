/*
 * Waits for the next pointer down at or after the first change's uptime plus the double-tap
 * minimum time; earlier downs are skipped and the loop waits again.
 */
package app.gesture

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

suspend fun AwaitPointerEventScope.awaitDoubleTapLambda(firstChange: PointerInputChange): PointerInputChange {
    val minUpTime = firstChange.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis
    while (true) {
        val change = awaitFirstDown()
        // A down exactly at minUpTime is accepted; only strictly earlier ones are dropped.
        if (change.uptimeMillis < minUpTime) {
            continue
        }
        return change
    }
}
