/*
 * Callback that does nothing; a single shared instance serves wherever an empty action is needed.
 */
package app.editor

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
