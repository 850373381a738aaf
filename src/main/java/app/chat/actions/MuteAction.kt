/*
 * Serializable action that completes a mute or unmute, in one of two forms chosen by which
 * constructor built it. The conversation form hands the flag and success action to
 * Conversation.onMuteUpdated; the post form closes the loading dialog and shows a toast naming the
 * post's type.
 */
package app.chat.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.mb.R

import java.io.Serializable

/**
 * opCode is 0 for the conversation form and 1 for the post form; payload and callback stay typed
 * Any so both forms share one serializable shape, and runThrows casts them back.
 */
class MuteAction private constructor(
        private val opCode: Int,
        private val mute: Boolean,
        private val payload: Any,
        private val callback: Any
) : MNAction, Serializable {

    /**
     * Applies a mute change to a conversation.
     */
    constructor(conversation: Conversation, mute: Boolean, onSuccess: MNAction) : this(0, mute, conversation, onSuccess)

    /**
     * Shows the result of muting or unmuting a post.
     */
    constructor(mute: Boolean, feedCard: PostCard, onDismiss: MNConsumer<*>) : this(1, mute, feedCard, onDismiss)

    override fun runThrows() {
        when (opCode) {
            0 -> Conversation.onMuteUpdated(payload as Conversation, mute, callback as MNAction)
            else -> {
                val card = payload as PostCard
                val onDismiss = callback as MNConsumer<Any?>

                LoadingDialog.close()
                if (mute) {
                    User.current().markFirstMute()
                    ToastUtil.showDefault(MNString.fromStringRes(R.string.mute_success_toast_template, card.postTypeFriendly))
                    // Only a mute records the user's first mute and calls onDismiss with a
                    // more-menu result; an unmute shows a neutral toast and leaves onDismiss
                    // uncalled.
                    MNCallback.safeInvoke(onDismiss, MoreMenuResult.create(4))
                } else {
                    ToastUtil.showNeutral(MNString.fromStringRes(R.string.unmute_success_toast_template, card.postTypeFriendly))
                }
            }
        }
    }
}
