/*
 * Shows the signed-in email address next to a label and a right arrow. onPopulateView copies
 * model.email into the email view. onRenderLayout resolves the label and email colors from the
 * model's component style against themeContext. onInitializeLayout does nothing.
 */
package com.syrino.android.features.onboarding.component

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSignedInAsBinding
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class SignedInAsComponent(model: SignedInAsModel) :
    BaseComponent<SignedInAsComponent, SignedInAsModel>(model) {

    /**
     * The delegate builds the binding by binding rootView, so rootView must hold the views of the
     * layout returned by getLayoutResource.
     */
    val binding by AutoComponentViewBinding(this) {
        ComponentSignedInAsBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_signed_in_as

    override fun onPopulateView() {
        binding.email.text = model.email
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onRenderLayout() {
        binding.label.setTextColor(model.componentStyle.computeLabelTextColor(themeContext).get(this))
        // The color is resolved once and applied to both the email text and the right arrow, so
        // the two always share a color.
        val emailColor = model.componentStyle.computeEmailColor(themeContext).get(this)
        binding.email.setTextColor(emailColor)
        binding.rightArrow.setTextColor(emailColor)
    }
}
