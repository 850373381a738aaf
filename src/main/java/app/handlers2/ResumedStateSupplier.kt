package app.handlers2

import androidx.lifecycle.Lifecycle
import com.syrino.android.contexts.MBApplication

/**
 * Reads, on the UI thread, whether the main activity is resumed (MBApplication.isResumed hands it
 * to AppUtil.runOnUiThreadWithResult).
 */
class ResumedStateSupplier : () -> Boolean {
    override fun invoke(): Boolean =
        MBApplication.getMainActivity()?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true

    companion object {
        @JvmField
        val INSTANCE = ResumedStateSupplier()
    }
}
