package app.payments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/**
 * A showFragment request made while the activity is missing or inactive, or for a child of the main fragment
 * while that isn't showing: FragmentNavigator queues it and replays it (resumeCachedActivityUIActions,
 * resumeCachedMainFragmentUIActions) with the same arguments.
 */
class PendingActivityShow(
    val fragment: MBFragment,
    val clearBackStack: Boolean,
    val animationId: Int,
    val containerId: Int,
    val skipOnBack: Boolean,
    val forceDismiss: Boolean,
    val fullScreenDialogDismissListener: OnDialogDismissListener?,
) : MNAction {
    override fun runThrows() {
        FragmentNavigator.showFragment(fragment, clearBackStack, animationId, containerId, skipOnBack, forceDismiss,
            fullScreenDialogDismissListener)
    }
}
