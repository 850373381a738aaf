/*
 * Handles two post-menu choices for a PostCard, selected by mType; each sets the shared result
 * code to 100 first. Type 0 shows a hide-post confirmation whose Hide gutter runs MoreMenuAction
 * type 1. Any other type toggles mute: it either shows a mute confirmation or runs
 * BlacklistPostAction at once. When the mute dialog closes, the mute result goes to mOnDismiss.
 */
package app.feed.actions2

import app.dispatch4.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.mb.R
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class PostMenuAction : MNAction, Serializable {

    // mType selects which of the bundled actions runs
    val mType: Int
    /**
     * The caller shares this counter. A value of 100 means the result is handled, so a
     * ResultCodeDismissListener on the same counter reports nothing.
     */
    val mResultCode: AtomicInteger
    val mCard: PostCard
    val mOnDismiss: MNConsumer<Any?>

    constructor(resultCode: AtomicInteger,
                card: PostCard,
                onDismiss: MNConsumer<Any?>,
                type: Int) {
        mType = type
        mResultCode = resultCode
        mCard = card
        mOnDismiss = onDismiss
    }

    override fun run() {
        // Both branches make the same dispatch call.
        when (mType) {
            0 -> ActionDispatcher.dispatch(this)
            else -> ActionDispatcher.dispatch(this)
        }
    }

    @Throws(Exception::class)
    override fun runThrows() {
        when (mType) {
            0 -> {
                mResultCode.set(100)
                val builder = SmallDialog.SmallDialogBuilder()
                builder.withTitle(MNString.fromStringRes(R.string.hide_post_question_template, mCard.postTypeFriendly))
                builder.withSubtitle(MNString.fromStringRes(R.string.no_longer_see_post_template, mCard.postTypeFriendly))
                builder.withGutters(DialogUtil.createCancelAction(mOnDismiss),
                        ActionWithTitle(R.string.hide, MoreMenuAction(mCard, mOnDismiss, 1)))
                builder.show()
            }
            else -> {
                Timber.d("Toggle Mute Selected")
                mResultCode.set(100)
                // The target state is the opposite of the card's current mute flag.
                val willBeMuted = !mCard.hasCurrentUserMuted
                // A counter separate from mResultCode that starts at 0. The dismiss listener below
                // reads it.
                val mMuteResultCode = AtomicInteger(0)
                val muteDialog = SmallDialog()

                // When the mute dialog closes, report the pending result unless it is 100
                muteDialog.addOnDismissListener {
                    val muteResult = mMuteResultCode.get()
                    if (muteResult != 100) {
                        MNCallback.safeInvoke(mOnDismiss, MoreMenuResult.create(muteResult))
                    }
                }

                // The confirmation appears only when muting a post that was never muted before.
                // For example, willBeMuted=true with mutedBefore=false shows the dialog; unmuting
                // or re-muting runs the action directly.
                val shouldMute = willBeMuted && !mCard.hasCurrentUserMutedBefore
                // mMuteResultCode is local to this call, and only the BlacklistPostAction built
                // here sets it.
                val mutePost = BlacklistPostAction(mMuteResultCode, mCard, willBeMuted, mOnDismiss)
                if (shouldMute) {
                    val builder = SmallDialog.SmallDialogBuilder(muteDialog)
                    builder.withTitle(MNString.fromStringRes(R.string.mute_this_post_template, mCard.postTypeFriendly))
                    builder.withSubtitle(MNString.fromStringRes(R.string.stop_receive_notifications_post_template, mCard.postTypeFriendly))
                    // The cancel gutter has no action. Cancelling leaves mMuteResultCode at 0, so
                    // the dismiss listener reports MoreMenuResult 0.
                    builder.withGutters(ActionWithTitle(R.string.cancel),
                            ActionWithTitle(R.string.mute, mutePost))
                    builder.show()
                } else {
                    // muteDialog is never shown on this path. BlacklistPostAction already holds
                    // mOnDismiss and the mute counter.
                    MNCallback.safeInvoke(mutePost)
                }
            }
        }
    }
}
