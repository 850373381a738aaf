/*
 * Shows a single grey line under the messages that names the members currently typing. It is a
 * TextView built in code, and its text is rebuilt from the model's typingUsers each time the view
 * is populated.
 */
package com.syrino.android.features.chat.component.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * "Name is typing…" under the messages, for each member that is typing.
 */
class ChatTypingComponent(model: ChatTypingModel) :
    BaseComponent<ChatTypingComponent, ChatTypingModel>(model) {

    private val textView: TextView get() = rootView as TextView

    override fun getLayoutResource(): Int = 0

    /**
     * The TextView is built once per component; later calls reuse it.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!hasRootView()) {
            rootView = TextView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textSize = 12f
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    override fun onRenderLayout() {
        textView.setTextColor(ContextCompat.getColor(viewContext, R.color.grey_2))
    }

    /**
     * First names are joined with commas, and the verb follows the number of members. For example,
     * two members Ann and Bo give "Ann, Bo are typing…", one gives "Ann is typing…", and none give
     * empty text.
     */
    override fun onPopulateView() {
        textView.text = model.typingUsers.joinToString(", ") { it.firstName }.let { names ->
            if (names.isEmpty()) "" else if (model.typingUsers.size == 1) "$names is typing…" else "$names are typing…"
        }
    }
}
