package ui.listeners

import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import tasks.DispatchRunnable as DelayedAction

/** Runnable shared by several screens; [__descriptor] selects the action run on [target]. */
class DispatchRunnable(val target: Any, val __descriptor: Int) : Runnable {
    override fun run() {
        // Any value other than 0 selects the fragment branch.
        when (__descriptor) {
            // exoplayer-ui's StyledPlayerControlView internals (its shrunk runnable) stood here
            0 -> throw IllegalStateException("outside library code, not part of this app")
            else -> {
                val fragment = target as ForgotPasswordSendingFragment
                fragment.viewModel.spinnerViewModel.transition()
                fragment.viewModel.requestSentViewModel.show()
                // Both view-model updates happen before this, and DelayedAction 4 on the fragment
                // follows 2000 ms later.
                fragment.runWithDelay(DelayedAction(fragment, 4), 2000L)
            }
        }
    }
}
