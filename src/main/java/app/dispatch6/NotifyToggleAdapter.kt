package app.dispatch6

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.CheckBoxModel

class NotifyToggleAdapter(
    val owner: Any,
    val argument: Any
) : SynchronizationGuard.CriticalSection<Any?>, MNResponder<Any?, Any?> {

    /**
     * This sets shouldNotifyMembers from the captured checkbox, not from t. A checked box gives
     * false. It always returns true.
     */
    override fun accept(t: Any?): Any? {
        val checkBoxModel = t as CheckBoxModel?
        (owner as ReadyToGoFragment).liveBroadcast.shouldNotifyMembers = !(argument as CheckBoxModel).isChecked
        return true
    }

    override fun execute(): Any? {
        val uploader = owner as Uploader
        val map = argument as Map<String?, Int>
        // There is one record per entry, with the count widened to Long and the key passed last.
        // For example, {"k"=3} records 3 for "k". A null value throws at !!.
        for ((key, value) in map.entries) {
            uploader.i.recordLogEventDropped(
                value!!.toLong(),
                LogEventDropped.Reason.INVALID_PAYLOD,
                key
            )
        }
        return null
    }
}
