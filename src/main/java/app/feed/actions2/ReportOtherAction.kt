/*
 * Serializable action that, once dispatched through ActionDispatcher, opens the report
 * confirmation for a person with the reason "other" and an optional space id and name.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ReportOtherAction(
    val mPerson: Person,
    val mSpaceId: Long?,
    val mSpaceName: String?
) : MNAction, Serializable {

    override fun runThrows() {
        DialogUtil.showReportMemberConfirmation(mPerson, "other", mSpaceId,
            mSpaceName)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
