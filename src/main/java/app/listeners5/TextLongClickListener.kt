/*
 * Copies a chat text message's shown text to the clipboard on long click, returning true to
 * consume the event.
 */
package app.listeners5

import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent

class TextLongClickListener(@JvmField val component: ChatTextComponent) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        AppUtil.setClipboardText(component.binding.messageText.text.toString(), null, true)
        return true
    }
}
