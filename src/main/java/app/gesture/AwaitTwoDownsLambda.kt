/*
 * Suspends until two pointers are down, via awaitTwoDowns(false).
 */
package app.gesture

import androidx.compose.foundation.gestures.awaitTwoDowns
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

suspend fun AwaitPointerEventScope.awaitTwoDownsLambda() {
    awaitTwoDowns(false)
}
