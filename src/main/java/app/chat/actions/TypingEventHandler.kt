/*
 * Passes a typing event to the conversation's typing handler through MNCallback.safeInvoke; both
 * values are nullable, but the conversation is asserted non-null.
 */
package app.chat.actions

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.Conversation

class TypingEventHandler(private val conversation: Conversation?,
                         private val typingData: TypingEventData?) : () -> Unit {
    override fun invoke() {
        MNCallback.safeInvoke(conversation!!.onTypingEventHandler, typingData)
    }
}
