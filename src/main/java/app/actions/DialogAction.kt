/*
 * Runs one of six dialog and draft steps chosen by kind, each pairing a payload with a target
 * whose expected types differ by branch. The secondary constructor fixes kind at 2 and stores a
 * possibly null action as target and the SmallDialog as payload. That matches the only branch that
 * tolerates a null target. Kinds above 4, or below 0, take the share-confirmation branch.
 */
package app.actions

import android.content.Context

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import app.runnables2.ToolbarRunnable

import java.io.Serializable

class DialogAction(val payload: Any, val target: Any?, val kind: Int) : MNAction, Serializable {
    constructor(target: MNAction?, payload: SmallDialog) : this(payload, target, 2)

    override fun runThrows() {
        when (kind) {
            0 -> {
                val fragment = payload as BaseConversationDetailFragment
                val action = target as MNAction
                // The order matters: the sequencer is rebuilt and the draft cleared before the
                // composer is marked dirty and the title refreshed. The chained action runs last,
                // through MNCallback.safeInvoke.
                fragment.sequencer.rebuild()
                fragment.conversation.clearDraft()
                val model = fragment.composer.model
                model.markDirty()
                fragment.updateTitle()
                fragment.post(ToolbarRunnable(fragment, 3))
                MNCallback.safeInvoke(action)
            }
            1 -> (payload as BaseContainerDialog).dismiss(target as MNAction)
            2 -> {
                val action = target as MNAction?
                val dialog = payload as SmallDialog
                // A null action is skipped, but the dialog is dismissed in both cases; when an
                // action is present, it runs before the dismissal.
                if (action != null) {
                    action.run()
                }
                dialog.dismiss()
            }
            3 -> {
                val draftPost = payload as DraftMiveRo
                val callback = target as MNConsumer<Boolean?>
                draftPost.saveToSharedPrefs()
                // The callback gets true right after the save call returns; this branch never
                // passes false.
                callback.accept(true)
            }
            4 -> {
                val onTypeChoiceListener = payload as MNConsumer<Int>
                val dialog = target as SmallDialog
                // Reports choice 4 to the listener, then closes the dialog.
                onTypeChoiceListener.accept(4)
                dialog.dismiss()
            }
            else -> {
                val context = payload as Context
                val card = target as PostCard
                DialogUtil.showShareConfirmationDialog(context, card, true)
            }
        }
    }
}
