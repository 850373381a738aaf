/*
 * Shows a piece of text to copy next to a copy button, both coloured from the model. The whole
 * field is made tappable: a tap goes through only while the model is enabled, not busy and not
 * suspending events. It is then forwarded to a ComponentClickListener fired on the root view.
 * Rendering paints the background and sets the text, colour and button styling. A gradient view
 * blends from transparent into the field colour. render lets callers redraw after changing the
 * model.
 */
package com.syrino.android.features.invite.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import app.ui.events.ComponentClickListener
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ClipboardFieldComponent(model: ClipboardFieldModel) : BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(model) {
    val b by AutoComponentViewBinding(this) { ComponentClipboardFieldBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_clipboard_field

    override fun onInitializeLayout(view: View) {
        // The default root listener is detached first, so the custom listener below is the only
        // root click handler.
        detachRootViewClickListener()
        rootView.setOnClickListener {
            // Taps while disabled or busy are ignored here, before the suspension check in
            // handleClickedEvent.
            if (canExecuteOnClick) handleClickedEvent(model)
        }
    }

    override fun onPopulateView() {
    }

    /** Taps count while the field is enabled and not busy. */
    private val canExecuteOnClick: Boolean
        get() = model.isEnabled && !model.isBusy

    /** Copies the field's text and tells the user, as the copy button does. */
    private fun handleClickedEvent(model: ClipboardFieldModel) {
        if (model.areEventsSuspended()) return
        ComponentClickListener(this, 2).onClick(rootView)
    }

    override fun onRenderLayout() {
        // The gradient view's background is cast to GradientDrawable, so its layout must use one.
        // Its colours run from transparent to the same colour as the field background.
        b.root.background.paintColor(viewContext, model.fieldBackgroundColor)
        (b.gradientEffectView.background as GradientDrawable).colors = intArrayOf(
            MNColor.transparent.get(this),
            model.fieldBackgroundColor.get(this)
        )
        b.textToCopy.apply {
            text = model.textToCopy
            setTextColor(model.textColor.get(viewContext))
        }
        b.clipboardButton.apply {
            setText(model.copyButtonText)
            // The icon is set only when copyButtonIcon is non-null, so a null leaves the button's
            // existing icon in place.
            model.copyButtonIcon?.toInt()?.let { setIcon(it) }
            setTextStyle(4391200)
            setColor(model.buttonColor)
        }

    }

    /** Shows the model's current text and colours again, e.g. once a fetched link has arrived. */
    fun render() = renderAndPopulate()

}
