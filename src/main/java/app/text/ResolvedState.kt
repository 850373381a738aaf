/*
 * Pairs a Compose State with the value it held when this object was built.
 */
package app.text

import androidx.compose.runtime.State

class ResolvedState(resolveResult: State<Any>) {
    val state: State<Any> = resolveResult
    val value: Any = resolveResult.value
}
