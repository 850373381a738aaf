/*
 * Shows a placeholder message with an optional dismiss icon, and sends icon clicks to the model's
 * signalDismissClick. Each render sets the model's visibility to VISIBLE when Config.isDebug() is
 * true and to GONE otherwise. The companion create function builds the component and its model in
 * one call.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class UnimplementedComponent(model: UnimplementedModel) : BaseComponent<UnimplementedComponent, UnimplementedModel>(model)
{
    override fun onInitializeLayout(view: View)
    {
        // The listener is attached once, when the layout is set up. It does nothing when no
        // dismiss action has been set on the model.
        b.dismissIcon.setOnClickListener { model.signalDismissClick() }
    }

    val b: ComponentUnimplementedBinding by AutoComponentViewBinding(this) { ComponentUnimplementedBinding.bind(this.rootView) }

    override fun onPopulateView()
    {
        b.dismissIcon.visible(model.allowDismiss)
        b.debugMessage.setText(model.message)
    }

    override fun onRenderLayout()
    {
        // triggerEvent = false sets the visibility without firing the model's change event.
        model.setVisibilityFlag(if(Config.isDebug()) View.VISIBLE else View.GONE, triggerEvent = false)
    }

    override fun getLayoutResource(): Int = R.layout.component_unimplemented

    companion object
    {
        // The default message is an empty string, and the dismiss icon is shown unless
        // allowDismiss is false.
        fun create(message: String = "", allowDismiss: Boolean = true) =
            UnimplementedComponent(UnimplementedModel().apply {
                this.message = MNString.fromString(message)
                this.allowDismiss = allowDismiss
            })
    }
}
