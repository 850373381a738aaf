package tasks

import com.syrino.android.features.onboarding.screens.forgotpassword.ForgotPasswordSendingFragment
import com.syrino.android.ui.fragments.BaseInfoFragment

/**
 * Runs one of several tasks, chosen by [type], against [target].
 */
internal class DispatchRunnable(val target: Any, val type: Int) : Runnable {
    public override fun run(): Unit {
        // Types 0 to 3 and above 5 were outside library code. A target of the wrong class
        // fails the cast with ClassCastException.
        when (type) {
            // Lottie (0), Facebook (1) and ExoPlayer (2, 3) internals stood here.
            0, 1, 2, 3 -> throw IllegalStateException("outside library code, not part of this app")

            4 -> {
                val forgotPasswordSendingFragment =
                    target as ForgotPasswordSendingFragment
                forgotPasswordSendingFragment.strategy.goForward()
                return@run
            }

            5 -> {
                val model = (target as BaseInfoFragment<*>).tableOfContentsComponent.model
                model.setForceHeightRecalculation(true)
                model.markDirty()
                return@run
            }

            // commons-lang3's TimedSemaphore internals stood here.
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
