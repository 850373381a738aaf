package app.members

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * Success of blocking a member from the contact search: the loading dialog closes and feeds are
 * marked stale before the toast names the blocked member; the selection consumer then hears
 * "block", as for a block chosen from the member menu.
 */
class BlacklistSuccessCallback(
    val person: Person,
    val onSelectionTapped: MNConsumer<*>
) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.close()
        Feed.markAllStale()
        ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, person.fullName))
        (onSelectionTapped as MNConsumer<String>).accept("block")
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
