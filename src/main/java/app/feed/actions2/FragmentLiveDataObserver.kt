/*
 * Observes LiveData for a kind fixed at construction. Only kind 0 is handled: target must be an
 * AutoClearedValue, and each emitted LifecycleOwner gets an observer bound to that value added to
 * its lifecycle. Any other kind throws IllegalStateException.
 */
package app.feed.actions2

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.syrino.android.ui.utils.AutoClearedValue
import com.syrino.android.ui.utils.`AutoClearedValue$1$onCreate$1$1`

class FragmentLiveDataObserver(
    val target: Any,
    val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // A null emission is skipped by the safe calls, so no observer is added for it.
                val property: AutoClearedValue<Any> = target as AutoClearedValue<Any>
                (t as LifecycleOwner?)?.lifecycle?.addObserver(
                    `AutoClearedValue$1$onCreate$1$1`(property)
                )
            }

            // the Zoom meeting SDK's internals (MMSessionFilesFragment and PBXLiveTranscriptFragment's
            // shrunk observers) stood here
            else -> throw IllegalStateException("outside library code, not part of this app")
        }
    }
}
