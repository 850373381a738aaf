package app.completions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R
import app.dispatch4.ActionDispatcher
import java.io.Serializable

/**
 * Success of blocking a post's creator: as for a block from a profile, the loading dialog closes
 * and feeds are marked stale before the toast names the blocked member; onDismiss then hears that
 * the menu is done.
 */
class BlockMemberCallback(
    val postCard: PostCard,
    val onDismiss: MNConsumer<*>
) : MNAction, Serializable {

    override fun runThrows() {
        LoadingDialog.close()
        Feed.markAllStale()
        ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_blocked_member_template, postCard.creator.fullName))
        (onDismiss as MNConsumer<Any?>).accept(null)
    }

    override fun run() = ActionDispatcher.dispatch(this)
}
