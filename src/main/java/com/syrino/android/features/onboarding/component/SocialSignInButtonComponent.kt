/*
 * Renders a social sign-in button from a SocialSignInButtonModel: label, text color, icon,
 * optional icon tint and container background. onInitializeLayout paints the root white.
 * onPopulateView pushes every model field into the bound views. onRenderLayout is empty, so
 * nothing is recomputed when the layout is rendered.
 */
package com.syrino.android.features.onboarding.component

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.databinding.ComponentSocialSigninButtonBinding
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class SocialSignInButtonComponent(model: SocialSignInButtonModel) :
    BaseComponent<SocialSignInButtonComponent, SocialSignInButtonModel>(model) {

    val binding by AutoComponentViewBinding(this) {
        ComponentSocialSigninButtonBinding.bind(rootView)
    }

    override fun getLayoutResource() = R.layout.component_social_signin_button

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
        binding.root.paintBackground(R.color.white)
    }

    override fun onPopulateView() {
        binding.socialButtonText.run {
            setText(model.label)
            setTextColor(model.textColor)
        }
        binding.socialButtonIcon.setImageResource(model.icon)

        // An empty iconColor means no tint, and clearColorFilter removes any filter left by an
        // earlier populate. The Google model, for example, leaves iconColor empty and so gets an
        // untinted icon.
        if(model.iconColor.isNotEmpty())
            binding.socialButtonIcon.paintColor(model.iconColor)
        else
            binding.socialButtonIcon.clearColorFilter()

        // The background drawable is set first, so paintBackground then acts on that drawable
        // rather than on the one it replaces.
        binding.buttonContainer.run {
            setBackgroundResource(model.buttonBackgroundRes)
            paintBackground(model.buttonBackgroundTint)
        }
    }
}
