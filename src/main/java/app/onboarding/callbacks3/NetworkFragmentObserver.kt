/*
 * Observer that dispatches each value by fragmentNumber. Number 0 treats the value as a Boolean
 * flag for a NetworkListSendingFragment.
 */
package app.onboarding.callbacks3

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.syrino.android.features.onboarding.screens.NetworkListSendingFragment

public class NetworkFragmentObserver(
    private val target: Fragment,
    private val fragmentNumber: Int
) : Observer<Any?> {
    private fun onSendingFlagChanged(showFlower: Boolean) {
        val frag = target
        // Both runnables are queued in this one call with delays of 2000ms and 4000ms, so
        // goForward follows the spinner transition by about 2000ms. A false value schedules
        // nothing.
        if (showFlower) {
            (frag as NetworkListSendingFragment).runWithDelay(Runnable { frag.viewModel.spinnerViewModel.transition() }, 2000L)
            (frag as NetworkListSendingFragment).runWithDelay(Runnable { frag.viewModel.goForward() }, 4000L)
        }
    }

    private fun onTranscriptProgressChanged(progress: Int?) {
        // the Zoom meeting SDK's internals (PBXLiveTranscriptFragment's shrunk progress observer) stood here
        throw IllegalStateException("outside library code, not part of this app")
    }

    public override fun onChanged(t: Any?) {
        when (fragmentNumber) {
            0 -> onSendingFlagChanged(
                t as Boolean
            )
            else -> onTranscriptProgressChanged(t as Int?)
        }
    }
}
