/*
 * Builds and shows an options dialog with block and report entries for a member of a given space.
 * run hands the action to ActionDispatcher, and runThrows builds the dialog.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.MemberThinData
import com.syrino.android.data.models.Person
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class MemberMoreAction(
    val mMember: MemberThinData,
    val mSpaceId: Long,
    mOnSelectionTapped: MNConsumer<*>
) : MNAction, Serializable {
    /**
     * This cast consumer is what the block-member entry receives.
     */
    @Suppress("UNCHECKED_CAST") val mOnSelectionTapped = mOnSelectionTapped as MNConsumer<Any?>

    @Throws(Exception::class)
    override fun runThrows() {
        Timber.d("More Selected")
        val person = Person.create(mMember)
        // The space id is compared with the current network's id. The report gets the space id and
        // the label "Space" only when the two differ; otherwise both are null.
        val isCurrentSpace = mSpaceId == Network.current().id

        val builder = SmallDialog.SmallDialogBuilder()
        DialogUtil.addBlockMemberAction(person, builder, mOnSelectionTapped)
        DialogUtil.addReportMemberAction(
            builder, person,
            if (!isCurrentSpace) mSpaceId else null,
            if (!isCurrentSpace) "Space" else null)
        // Requests a cancel entry for the case where the helpers added no gutter.
        builder.withCancelIfGutterEmpty(true)
        builder.show()
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
