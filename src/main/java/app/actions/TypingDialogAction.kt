/*
 * Handles two callbacks, each using two objects, chosen by kind. Kind 0 removes a typing user from
 * a chat typing model. Any other kind reports choice 0 to a consumer and then closes a small
 * dialog.
 */
package app.actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

class TypingDialogAction(val target: Any, val payload: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val r = target as ChatTypingModel
                val s = payload as TypingEventData
                r.removeTypingUser(s.getUser())
                // The view is hidden once no users remain typing and shown while any still are.
                // markDirty then runs after the user list and visibility are both updated.
                r.toggleGone(!r.anyUsersTyping)
                r.markDirty()
            }
            else -> {
                val r = target as MNConsumer<Int>
                val s = payload as SmallDialog
                // The choice is delivered before the dialog is dismissed.
                r.accept(0)
                s.dismiss()
            }
        }
    }
}
