/*
 * Shows a dialog with block and report entries for a person. run hands the action to
 * ActionDispatcher, and runThrows builds the dialog.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class PersonOptionsAction(
    val mPerson: Person,
    mOnSelectionTapped: MNConsumer<*>,
    val mSpaceId: Long
) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST") val mOnSelectionTapped = mOnSelectionTapped as MNConsumer<Any?>

    override fun runThrows() {
        val builder = SmallDialog.SmallDialogBuilder()
        DialogUtil.addBlockMemberAction(mPerson, builder, mOnSelectionTapped)
        // A space id of zero or less means no space, so the report gets a null id and label. For
        // example, 42 sends 42 with "Space", and 0 sends null for both.
        DialogUtil.addReportMemberAction(builder, mPerson,
            if (mSpaceId > 0) mSpaceId else null,
            if (mSpaceId > 0) "Space" else null)
        builder.show()
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
