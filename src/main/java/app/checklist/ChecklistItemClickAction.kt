package app.checklist

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import java.io.Serializable

/**
 * Body of a checklist row's debounced click: runs the row's own click, then hands back the unlock
 * action so the next click goes through.
 */
class ChecklistItemClickAction(val item: ChecklistItemComponent<*, *>) : (MNAction) -> Unit, Serializable {
    override fun invoke(unlock: MNAction) {
        item.onItemClick()
        unlock.run()
    }
}
