/*
 * Sets whether the fragment's live broadcast is recorded when a checkbox responder fires.
 */
package app.dispatch6

import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.CheckBoxModel

class RecordingToggleAdapter(
    val owner: Any,
    val argument: Any
) : SynchronizationGuard.CriticalSection<Any?>, MNResponder<Any?, Any?> {

    override fun accept(t: Any?): Any? {
        val checkBoxModel = t as CheckBoxModel?
        (owner as ReadyToGoFragment).liveBroadcast.shouldRecord = !(argument as CheckBoxModel).isChecked
        // Returns true on every call.
        return true
    }

    // Google datatransport's Uploader internals (its shrunk success record) stood here
    override fun execute(): Any? = throw IllegalStateException("outside library code, not part of this app")
}
