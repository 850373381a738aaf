package app.payments.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/**
 * A showFragment request for a child of the main fragment while the main fragment isn't showing:
 * FragmentNavigator queues it and replays it (resumeCachedMainFragmentUIActions) with the same arguments.
 */
class PendingFragmentShow(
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
