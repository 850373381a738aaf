/*
 * A function object that writes a fixed content description into a Compose semantics receiver, for
 * use wherever a semantics lambda is expected.
 */
package semantics

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SetContentDescriptionSemantics(
    private val contentDescription: String
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = contentDescription
    }
}
