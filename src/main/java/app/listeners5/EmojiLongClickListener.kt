/*
 * Copies a chat emoji message's text to the clipboard on long click and returns true so the long
 * click counts as handled.
 */
package app.listeners5

import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent

class EmojiLongClickListener(@JvmField val component: ChatEmojiComponent) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        AppUtil.setClipboardText(component.binding.messageText.text.toString(), null, true)
        return true
    }
}
