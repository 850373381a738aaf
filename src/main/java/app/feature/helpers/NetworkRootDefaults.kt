package app.feature.helpers

import com.syrino.android.app.callbacks.MNAction

/**
 * Default callbacks of the network-root navigation: nothing runs after the pop.
 */
object NetworkRootDefaults {
    @JvmField
    val DEFAULT_ACTION: MNAction = MultiAction.NO_OP
}
