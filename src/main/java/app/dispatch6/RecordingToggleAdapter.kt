package app.dispatch6

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.CheckBoxModel

class RecordingToggleAdapter(
    val owner: Any,
    val argument: Any
) : SynchronizationGuard.CriticalSection<Any?>, MNResponder<Any?, Any?> {

    /**
     * This sets shouldRecord from the captured checkbox, not from t. A checked box gives false and
     * an unchecked box gives true. It always returns true.
     */
    override fun accept(t: Any?): Any? {
        val checkBoxModel = t as CheckBoxModel?
        (owner as ReadyToGoFragment).liveBroadcast.shouldRecord = !(argument as CheckBoxModel).isChecked
        return true
    }

    /**
     * The cast fails only if argument is not an Iterable at all. Element types are not checked at
     * run time.
     */
    override fun execute(): Any? {
        (owner as Uploader).c.recordSuccess(argument as Iterable<PersistedEvent?>)
        return null
    }
}
