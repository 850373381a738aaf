/*
 * Builds a fresh snapshot state from a saved one, restoring its value through saver and keeping
 * its mutation policy. A null value stays null without calling restore. A state that is not a
 * SnapshotMutableState fails require.
 */
package compose.state.saver

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotMutableState

class MutableStateRestorer(
    private val saver: Saver<Any, Any>
) : (MutableState<Any?>) -> MutableState<Any?> {

    override fun invoke(state: MutableState<Any?>): MutableState<Any?> {
        require(state is SnapshotMutableState)

        return mutableStateOf(
            value = state.value?.let { saver.restore(it) },
            policy = state.policy
        )
    }

}
