/*
 * Serializable action that, once dispatched through ActionDispatcher, opens the list of report
 * reasons for a person, with an optional space id and name.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Person
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class ReportPersonAction(
    val mPerson: Person,
    val mSpaceId: Long?,
    val mSpaceName: String?
) : MNAction, Serializable {

    override fun runThrows() {
        DialogUtil.showReportMemberReasons(mPerson, mSpaceId, mSpaceName)
    }

    override fun run() {
        ActionDispatcher.dispatch(this)
    }
}
