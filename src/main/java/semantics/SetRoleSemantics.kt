/*
 * A function object that sets a fixed accessibility role on a Compose semantics receiver each time
 * it is invoked.
 */
package semantics

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role

class SetRoleSemantics(
    private val role: Role
): (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = role
    }
}
