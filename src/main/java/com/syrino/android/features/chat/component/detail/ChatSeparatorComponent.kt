/*
 * Draws the centred date-and-time line that the chat adapter places between two runs of messages.
 * It builds its own TextView in code instead of inflating a layout. It colours the text by the
 * model's shadow flag and fills it from the model's timestamp through formatChatTimestamp.
 */
package com.syrino.android.features.chat.component.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The date and time between two runs of messages, centred.
 */
class ChatSeparatorComponent(model: ChatSeparatorModel) :
    BaseComponent<ChatSeparatorComponent, ChatSeparatorModel>(model) {

    /**
     * Relies on createView having set rootView to the TextView built there.
     */
    private val textView: TextView get() = rootView as TextView

    override fun getLayoutResource(): Int = 0

    /**
     * The TextView is built only on the first call; later calls keep it and go straight to the
     * base class.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!hasRootView()) {
            rootView = TextView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                gravity = Gravity.CENTER_HORIZONTAL
                textSize = 12f
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {}

    /**
     * Grey on the light background of an ordinary chat.
     */
    override fun onRenderLayout() {
        // white over a dark background (the live chat), as the attribution line
        textView.setTextColor(ContextCompat.getColor(viewContext, if (model.hasShadow) R.color.white else R.color.grey_2))
    }

    /**
     * A timestamp that does not parse is shown unchanged.
     */
    override fun onPopulateView() {
        textView.text = formatChatTimestamp(model.timestamp)
    }
}
