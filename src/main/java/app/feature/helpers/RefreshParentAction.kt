package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction

/**
 * Default success action of a parent-space refresh: nothing runs after it.
 */
object RefreshParentAction {
    @JvmField
    val DEFAULT: MNAction = MultiAction.NO_OP
}
