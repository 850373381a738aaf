package com.syrino.android.features.chat.component.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listeners4.ClickActionListener
import com.syrino.android.R
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * The sender's name and the time above a run of their messages. A tap opens the sender (through
 * the model's profile handler).
 */
class ChatAttributionComponent(model: ChatAttributionModel) :
    BaseComponent<ChatAttributionComponent, ChatAttributionModel>(model) {

    private val textView: TextView get() = rootView as TextView

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!hasRootView()) {
            rootView = TextView(inflater.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textSize = 14f
                // ChatDecoration pulls the first message up by 12dp (8dp for media) under this line.
                setPadding(0, 0, 0, inflater.context.resources.getDimensionPixelSize(R.dimen.pixel_12dp))
            }
        }
        return super.createView(inflater, container, savedInstanceState)
    }

    override fun onInitializeLayout(rootView: View) {
        rootView.setOnClickListener(ClickActionListener(this, 0))
    }

    override fun onRenderLayout() {
        textView.setTextColor(ContextCompat.getColor(viewContext, if (model.hasShadow) R.color.white else R.color.grey_1))
    }

    override fun onPopulateView() {
        textView.text = "${model.member.fullName}  ${formatChatTimestamp(model.timestamp)}"
    }
}
